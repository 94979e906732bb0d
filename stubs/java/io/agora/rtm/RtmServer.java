/*
 * Stand-in for Agora's RTM signalling servers (the RTM SDK, io.agora.rtm:rtm-sdk 1.x, is not
 * served): one in-process registry of signed-in RtmClients keyed by user id. A local invitation
 * goes to the client signed in under the callee id; when there is none, the callee is an anchor
 * and the in-process anchor side answers it after ANCHOR_ANSWER_DELAY_MS (accepts, or refuses when
 * setAnchorRefuses(true)). An anchor that accepts joins the invitation's RTC channel (RtcChannels).
 * Every callback runs on the main looper (a paused Robolectric looper must be idled).
 *
 * Test hooks: setAnchorRefuses(..), injectRemoteInvitation(..), anchorCancel(..), anchorHangUp(),
 * isSignedIn(..), wasRefused(..), reset().
 */
package io.agora.rtm;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.agora.rtc.RtcChannels;

import java.util.HashMap;
import java.util.Map;

public final class RtmServer {
    /** How long the anchor side takes to accept or refuse an invitation, in ms. */
    public static final long ANCHOR_ANSWER_DELAY_MS = 3000;

    static final int ERR_INVALID_ARGUMENT = 1;
    static final int ERR_NOT_LOGGED_IN = 2;
    static final int ERR_ALREADY_LOGGED_IN = 3;
    static final int ERR_INVITATION_STATE = 4;
    static final int ERR_RELEASED = 5;

    /** Where an invitation stands. */
    enum State { IDLE, SENT, RECEIVED, ACCEPTED, REFUSED, CANCELED }

    private static final Object LOCK = new Object();
    private static Handler handler;
    private static final Map<String, RtmClient> clients = new HashMap<>();
    private static boolean anchorRefuses;

    private RtmServer() {
    }

    // ---- test hooks ----

    /** Makes the anchor side refuse (true) or accept (false, the default) the invitations it gets. */
    public static void setAnchorRefuses(boolean refuses) {
        synchronized (LOCK) {
            anchorRefuses = refuses;
        }
    }

    /**
     * An anchor (callerId, not signed in here) invites the client signed in as calleeId. Accepting
     * it makes the anchor join channelId. Returns the invitation, or null when nobody is signed in
     * as calleeId.
     */
    public static RemoteInvitation injectRemoteInvitation(String callerId, String calleeId, String content,
                                                          String channelId) {
        RemoteInvitation invitation;
        synchronized (LOCK) {
            RtmClient callee = clients.get(calleeId);
            if (callee == null) {
                return null;
            }
            invitation = new RemoteInvitation(callee, callerId, content, channelId, null);
        }
        post(() -> {
            RtmCallEventListener listener = invitation.callee.callManager.listener;
            if (listener != null) {
                listener.onRemoteInvitationReceived(invitation);
            }
        });
        return invitation;
    }

    /** The anchor withdraws an injected invitation that is still unanswered. */
    public static void anchorCancel(RemoteInvitation invitation) {
        synchronized (LOCK) {
            if (invitation.local != null || invitation.state != State.RECEIVED) {
                return;
            }
            invitation.state = State.CANCELED;
        }
        post(() -> {
            RtmCallEventListener listener = invitation.callee.callManager.listener;
            if (listener != null) {
                listener.onRemoteInvitationCanceled(invitation);
            }
        });
    }

    /** Every anchor in a call leaves its RTC channel; the users there get onUserOffline. */
    public static void anchorHangUp() {
        RtcChannels.anchorLeaveAll();
    }

    /** Whether a client is signed in under this user id. */
    public static boolean isSignedIn(String userId) {
        synchronized (LOCK) {
            return clients.containsKey(userId);
        }
    }

    /** Whether the callee refused this invitation. */
    public static boolean wasRefused(RemoteInvitation invitation) {
        synchronized (LOCK) {
            return invitation.state == State.REFUSED;
        }
    }

    /** Signs every client out, drops pending answers and anchors, and resets the hooks. */
    public static void reset() {
        synchronized (LOCK) {
            handler().removeCallbacksAndMessages(null);
            for (RtmClient client : clients.values()) {
                client.userId = null;
            }
            clients.clear();
            anchorRefuses = false;
        }
        RtcChannels.reset();
    }

    // ---- used by RtmClient and RtmCallManager ----

    private static void post(Runnable runnable) {
        handler().post(runnable);
    }

    private static Handler handler() {
        synchronized (LOCK) {
            Looper main = Looper.getMainLooper();
            if (handler == null || handler.getLooper() != main) {
                handler = new Handler(main);
            }
            return handler;
        }
    }

    private static void succeed(ResultCallback<Void> callback) {
        if (callback != null) {
            post(() -> callback.onSuccess(null));
        }
    }

    private static void fail(ResultCallback<Void> callback, int code, String description) {
        if (callback != null) {
            ErrorInfo error = new ErrorInfo(code, description);
            post(() -> callback.onFailure(error));
        }
    }

    static void login(RtmClient client, String userId, ResultCallback<Void> callback) {
        synchronized (LOCK) {
            if (client.released) {
                fail(callback, ERR_RELEASED, "client released");
                return;
            }
            if (TextUtils.isEmpty(userId)) {
                fail(callback, ERR_INVALID_ARGUMENT, "empty user id");
                return;
            }
            if (client.userId != null) {
                fail(callback, ERR_ALREADY_LOGGED_IN, "already logged in");
                return;
            }
            client.userId = userId;
            RtmClient previous = clients.put(userId, client);
            if (previous != null && previous != client) {
                // Signing in under the same id elsewhere signs the earlier client out.
                previous.userId = null;
            }
        }
        succeed(callback);
    }

    static void logout(RtmClient client, ResultCallback<Void> callback) {
        synchronized (LOCK) {
            if (client.userId == null) {
                fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (clients.get(client.userId) == client) {
                clients.remove(client.userId);
            }
            client.userId = null;
        }
        succeed(callback);
    }

    static void send(RtmClient client, LocalInvitation invitation, ResultCallback<Void> callback) {
        RemoteInvitation remote = null;
        synchronized (LOCK) {
            if (invitation == null || invitation.caller != client) {
                fail(callback, ERR_INVALID_ARGUMENT, "invalid invitation");
                return;
            }
            if (client.userId == null) {
                fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (invitation.state != State.IDLE) {
                fail(callback, ERR_INVITATION_STATE, "invitation already sent");
                return;
            }
            invitation.state = State.SENT;
            RtmClient peer = clients.get(invitation.getCalleeId());
            if (peer != null && peer != client) {
                remote = new RemoteInvitation(peer, client.userId, invitation.getContent(),
                        invitation.getChannelId(), invitation);
                invitation.remote = remote;
            }
        }
        succeed(callback);
        RemoteInvitation peerInvitation = remote;
        post(() -> {
            RtmCallEventListener listener = client.callManager.listener;
            if (listener != null) {
                listener.onLocalInvitationReceivedByPeer(invitation);
            }
            if (peerInvitation != null) {
                RtmCallEventListener peerListener = peerInvitation.callee.callManager.listener;
                if (peerListener != null) {
                    peerListener.onRemoteInvitationReceived(peerInvitation);
                }
            } else {
                handler().postDelayed(() -> anchorAnswer(invitation), ANCHOR_ANSWER_DELAY_MS);
            }
        });
    }

    /** The anchor side answers an invitation that is still pending. */
    private static void anchorAnswer(LocalInvitation invitation) {
        boolean accept;
        synchronized (LOCK) {
            if (invitation.state != State.SENT) {
                return;
            }
            accept = !anchorRefuses;
            invitation.state = accept ? State.ACCEPTED : State.REFUSED;
        }
        if (accept) {
            RtcChannels.anchorJoin(invitation.getChannelId(), rtcUid(invitation.getCalleeId()));
        }
        RtmCallEventListener listener = invitation.caller.callManager.listener;
        if (listener != null) {
            if (accept) {
                listener.onLocalInvitationAccepted(invitation, "");
            } else {
                listener.onLocalInvitationRefused(invitation, "");
            }
        }
    }

    static void cancel(RtmClient client, LocalInvitation invitation, ResultCallback<Void> callback) {
        RemoteInvitation remote;
        synchronized (LOCK) {
            if (invitation == null || invitation.caller != client) {
                fail(callback, ERR_INVALID_ARGUMENT, "invalid invitation");
                return;
            }
            if (invitation.state != State.SENT) {
                fail(callback, ERR_INVITATION_STATE, "invitation not pending");
                return;
            }
            invitation.state = State.CANCELED;
            remote = invitation.remote;
            if (remote != null) {
                remote.state = State.CANCELED;
            }
        }
        succeed(callback);
        post(() -> {
            RtmCallEventListener listener = client.callManager.listener;
            if (listener != null) {
                listener.onLocalInvitationCanceled(invitation);
            }
            if (remote != null) {
                RtmCallEventListener peerListener = remote.callee.callManager.listener;
                if (peerListener != null) {
                    peerListener.onRemoteInvitationCanceled(remote);
                }
            }
        });
    }

    static void answer(RtmClient client, RemoteInvitation invitation, boolean accept, ResultCallback<Void> callback) {
        LocalInvitation local;
        synchronized (LOCK) {
            if (invitation == null || invitation.callee != client) {
                fail(callback, ERR_INVALID_ARGUMENT, "invalid invitation");
                return;
            }
            if (invitation.state != State.RECEIVED) {
                fail(callback, ERR_INVITATION_STATE, "invitation not pending");
                return;
            }
            invitation.state = accept ? State.ACCEPTED : State.REFUSED;
            local = invitation.local;
            if (local != null) {
                local.state = invitation.state;
            }
        }
        if (accept && local == null) {
            // The anchor who called joins the channel it invited to.
            RtcChannels.anchorJoin(invitation.getChannelId(), rtcUid(invitation.getCallerId()));
        }
        succeed(callback);
        post(() -> {
            RtmCallEventListener listener = client.callManager.listener;
            if (listener != null) {
                if (accept) {
                    listener.onRemoteInvitationAccepted(invitation);
                } else {
                    listener.onRemoteInvitationRefused(invitation);
                }
            }
            if (local != null) {
                RtmCallEventListener callerListener = local.caller.callManager.listener;
                if (callerListener != null) {
                    if (accept) {
                        callerListener.onLocalInvitationAccepted(local, invitation.getResponse());
                    } else {
                        callerListener.onLocalInvitationRefused(local, invitation.getResponse());
                    }
                }
            }
        });
    }

    /** The RTC uid of a signalling user id: the number itself when it is one. */
    static int rtcUid(String userId) {
        try {
            return Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            return userId.hashCode() & 0x7fffffff;
        }
    }
}
