/*
 * Wraps one Agora RtmClient in a lazily created singleton. Construction tries to create the
 * client, and login fetches an RTM token from the API asynchronously before signing in with the
 * returned uid and token. A successful sign-in starts SingleCallManager through TaskRunner. logout
 * keeps the client for reuse, while release frees it so the next login creates a new one.
 */
package com.lanrolia.dried.agora;

import com.lanrolia.dried.agora.call.SingleCallManager;
import com.lanrolia.dried.retrofit.repository.ApiRepository;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallManager;
import io.agora.rtm.RtmClient;

import unnamed.AppHelper;
import unnamed.ApiSubscriber;
import unnamed.Logger;
import unnamed.TaskRunner;

public class IRtmClient {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public volatile static IRtmClient instance = null;
    public RtmClient rtmClient;
    public boolean isInitRtm = false;

    public IRtmClient() {
        initRtm();
    }

    public static IRtmClient getInstance() {
        if (instance == null) {
            synchronized (IRtmClient.class) {
                if (instance == null) {
                    instance = new IRtmClient();
                }
            }
        }
        return instance;
    }

    private void initRtm() {
        try {
            rtmClient = RtmClient.createInstance(AppHelper.getInstance().getContext(), "YOUR_AGORA_APP_ID",
                    null);
            // Set only if createInstance returned without throwing; on failure the flag stays
            // false and rtmClient keeps its previous value.
            isInitRtm = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void login() {
        if (!isInitRtm) {
            initRtm();
        }
        // Without a client there is nothing to sign in with; the next login tries to create it again.
        if (isInitRtm) {
            requestToken();
        }
    }

    private void realLogin(String token, String uid) {
        rtmClient.login(token, uid, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Logger.log("RtmClient", "login success");
                // SingleCallManager is fetched through TaskRunner only after sign-in succeeds; a
                // failed login is only logged.
                TaskRunner.getInstance().post(SingleCallManager::getInstance);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Logger.log("RtmClient", "login error=" + errorInfo.getErrorDescription());
            }
        });
    }

    public void logout() {
        rtmClient.logout(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Logger.log("RtmClient", "logout onSuccess=");
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Logger.log("RtmClient", "logout error=" + errorInfo.getErrorDescription());
            }
        });
        // Not released: SingleCallManager keeps this client's call manager, so the next login
        // must reuse the client for calls to reach the new account.
    }

    public void release() {
        rtmClient.release();
        // Clearing the flag makes the next login call initRtm again to get a fresh client.
        isInitRtm = false;
    }

    /**
     * 请求得到 rtm token
     */
    private void requestToken() {
        ApiRepository.getInstance().getRtmConfig()
                .subscribe(new ApiSubscriber<AgoraRespone>() {
                    @Override
                    public void _onNext(AgoraRespone respone) {
                        // Only code 0 with a data body leads to sign-in; any other response ends
                        // the attempt without logging in.
                        if (respone.code == 0) {
                            if (null != respone.data) {
                                String uid = respone.data.uid;
                                String token = respone.data.token;
                                realLogin(token, uid);
                            }
                        }
                    }
                });
    }

    public RtmClient getRtmClient() {
        return rtmClient;
    }

    public RtmCallManager getCallManager() {
        // Requires a created client: until initRtm succeeds, rtmClient is null and this throws
        // NullPointerException.
        return rtmClient.getRtmCallManager();
    }
}
