/*
 * Stand-in for Agora RTM's RtmCallManager (not served): call invitations of one RtmClient, carried
 * by the in-process signalling server RtmServer.
 */
package io.agora.rtm;

import android.text.TextUtils;

public class RtmCallManager {
    final RtmClient client;
    RtmCallEventListener listener;

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    /** Null for an empty callee id. */
    public LocalInvitation createLocalInvitation(String calleeId) {
        if (TextUtils.isEmpty(calleeId)) {
            return null;
        }
        return new LocalInvitation(client, calleeId);
    }

    /**
     * In this stub a callee not signed in here never gets a failure; the anchor side answers it
     * after ANCHOR_ANSWER_DELAY_MS.
     */
    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        RtmServer.send(client, invitation, callback);
    }

    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        RtmServer.cancel(client, invitation, callback);
    }

    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        RtmServer.answer(client, invitation, true, callback);
    }

    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        RtmServer.answer(client, invitation, false, callback);
    }
}
