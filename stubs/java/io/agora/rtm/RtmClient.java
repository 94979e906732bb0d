/*
 * Stand-in for Agora RTM's RtmClient (io.agora.rtm:rtm-sdk 1.x, not served; the real one needs
 * native code and Agora's servers): signs in to the in-process signalling server RtmServer under a
 * user id, and carries that client's RtmCallManager.
 */
package io.agora.rtm;

import android.content.Context;
import android.text.TextUtils;

public class RtmClient {
    final RtmCallManager callManager = new RtmCallManager(this);
    /** The signed-in user id, null when signed out. */
    String userId;
    boolean released;

    private RtmClient() {
    }

    /** @throws Exception for a null context or an empty app id */
    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new Exception("RtmClient: context and app id are required");
        }
        return new RtmClient();
    }

    /** Succeeds for any non-empty user id; the token is not checked. */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        RtmServer.login(this, userId, callback);
    }

    public void logout(ResultCallback<Void> callback) {
        RtmServer.logout(this, callback);
    }

    /** Signs out at once; the client must not be used afterwards. */
    public void release() {
        RtmServer.logout(this, null);
        released = true;
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }
}
