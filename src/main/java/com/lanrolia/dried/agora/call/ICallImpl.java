/*
 * Tracks one call at a time over RTM invitations. Status moves from INIT to WAIT when an
 * invitation is sent or taken, and to CALL when it is accepted. The class registers itself as the
 * call manager's event listener and keeps the outgoing peer's invitation in callee and the
 * incoming one in caller. Events for any other peer are dropped by comparing ids. Ending paths
 * notify the listener through localHandUp or remoteHandUp, then destroy resets status and both
 * invitations, while isCaller keeps its last value until the next invitation sets it.
 */
package com.lanrolia.dried.agora.call;

import android.util.Log;

import com.lanrolia.dried.login.user.User;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmCallManager;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;

public class ICallImpl implements RtmCallEventListener, ICall {
  public static final int INIT = 0;
  public static final int WAIT = 1;
  public static final int CALL = 2;

  public RtmCallManager callManager;
  public int status = INIT;//0 初始，1 等待，2 通中
  /**
   * True once our own invitation reaches the peer and false once an incoming one is taken;
   * SingleCallManager uses it to pick which invitation holds the other party's id.
   */
  public boolean isCaller = false;
  public CallListener listener;
  public RemoteInvitation caller;
  public LocalInvitation callee;

  public ICallImpl(RtmCallManager callManager) {
    this.callManager = callManager;
    // From here on, the overrides below receive every RTM call event of this client.
    this.callManager.setEventListener(this);
  }

  /**
   * Returns to idle so that the next invitation in either direction is taken as new; isCaller and
   * listener are left as they are.
   */
  private void destroy() {
    status = INIT;
    callee = null;
    caller = null;
  }

  /**
   * Matches by callee id only, so another invitation object for the same peer counts as the
   * current call; false whenever no outgoing invitation is stored.
   */
  private boolean isCallee(LocalInvitation localInvitation) {
    return callee != null && callee.getCalleeId().equals(localInvitation.getCalleeId());
  }

  private boolean isCaller(RemoteInvitation remoteInvitation) {
    return caller != null && caller.getCallerId().equals(remoteInvitation.getCallerId());
  }

  /**
   * The listener is told first, while callee and caller are still set, and state is cleared after.
   */
  private void localHandUp(boolean sendMessage, boolean showAlert) {
    if (listener != null) {
      listener.onHandUp(sendMessage, showAlert);
    }
    destroy();
  }

  /**
   * Incoming-side counterpart of localHandUp, with the same order: notify, then reset.
   */
  private void remoteHandUp(boolean sendMessage, boolean showAlert) {
    if (listener != null) {
      listener.onReceiveHandUp(sendMessage, showAlert);
    }
    destroy();
  }

  @Override
  public void acceptRemoteInvitation(String token, String channel, RemoteInvitation remoteInvitation) {
    // The response travels back with the acceptance; onReceiveAccepted later reads calleeToken and
    // channel from it to join the media channel.
    JSONObject obj = new JSONObject();
    try {
      obj.put("calleeToken", token);
      obj.put("channel", channel);
      remoteInvitation.setResponse(obj.toString());
      // Both outcomes are ignored here; status moves to CALL only when onRemoteInvitationAccepted
      // arrives.
      callManager.acceptRemoteInvitation(remoteInvitation, new ResultCallback<Void>() {
        @Override
        public void onSuccess(Void aVoid) {
        }
        @Override
        public void onFailure(ErrorInfo errorInfo) {
        }
      });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void cancelLocalInvitation(LocalInvitation localInvitation) {
    callManager.cancelLocalInvitation(localInvitation, new ResultCallback<Void>() {
      @Override
      public void onSuccess(Void aVoid) {
        Logger.d("RtmClient", "cancelLocalInvitation success");
      }
      @Override
      public void onFailure(ErrorInfo errorInfo) {
        Logger.d("RtmClient", "errorInfo==" + errorInfo.getErrorDescription());
      }
    });
  }

  @Override
  public void createLocalInvitation(String uid, String calleeName, String calleeAvatar, String callerToken, String channel) {
    // A null invitation ends the attempt the same way a send failure does: onHandUp with an alert,
    // then reset.
    final LocalInvitation localInvitation = callManager.createLocalInvitation(uid);
    if (localInvitation == null) {
      if (listener != null) {
        listener.onHandUp(false, true);
      }
      destroy();
      return;
    }

        /*设置给被叫的信息*/
    JSONObject obj = new JSONObject();
    try {
      // Caller details come from the signed-in user and callee details from the arguments, so one
      // content string carries both sides' names and avatars.
      final String callerName = User.getInstance().getName();
      final String callerAvatar = User.getInstance().getAvatar();

      obj.put("callerName", callerName);
      obj.put("callerAvatar", callerAvatar);

      obj.put("calleeName", calleeName);
      obj.put("calleeAvatar", calleeAvatar);

      // onAccepted later reads callerToken back from this content, together with the channel id
      // set below, to join the media channel.
      obj.put("callerToken", callerToken);

      localInvitation.setContent(obj.toString());
      localInvitation.setChannelId(channel);
    } catch (JSONException e) {
      e.printStackTrace();
      if (listener != null) {
        listener.onHandUp(false, true);
      }
      destroy();
      return;
    }

    // callee is not stored here; onLocalInvitationReceivedByPeer stores it, and status becomes
    // WAIT only when the send succeeds.
    callManager.sendLocalInvitation(localInvitation, new ResultCallback<Void>() {
      @Override
      public void onSuccess(Void aVoid) {
        Logger.d("RtmClient", "sendLocalInvitation=" + localInvitation.getContent());
        status = WAIT;
        if (listener != null) {
          listener.onCall(localInvitation);
        }
      }

      @Override
      public void onFailure(ErrorInfo errorInfo) {
        Logger.d("RtmClient", "sendLocalInvitation error=" + errorInfo.getErrorDescription());
        if (listener != null) {
          listener.onHandUp(false, true);
        }
        destroy();
      }
    });
  }

  @Override
  public int getCallStatus() {
    return status;
  }

  @Override
  public LocalInvitation getCallee() {
    return callee;
  }

  @Override
  public RemoteInvitation getCaller() {
    return caller;
  }

  @Override
  public void handUpCall() {
    destroy();
  }

  @Override
  public boolean isCaller() {
    return isCaller;
  }

  @Override
  public void onLocalInvitationAccepted(LocalInvitation localInvitation, String response) {
    // Only the stored peer's acceptance while waiting starts the call; an acceptance in any other
    // state, or from another callee, ends the call with message and alert.
    if (isCallee(localInvitation) && status == WAIT) {
      status = CALL;
      if (listener != null) {
        listener.onAccepted(localInvitation);
      }
    } else {
      localHandUp(true, true);
    }
  }

  @Override
  public void onLocalInvitationCanceled(LocalInvitation localInvitation) {
    Logger.d("RtmClient", "onLocalInvitationCanceled");
    // An idle client has no call to end, so a cancel event arriving after a reset is ignored.
    if (status == INIT) {
      return;
    }

    if (isCallee(localInvitation)) {
      Logger.d("RtmClient", "onLocalInvitationCanceled=" + localInvitation.getCalleeId());
      localHandUp(true, false);
    }
  }

  @Override
  public void onLocalInvitationFailure(LocalInvitation localInvitation, int errorCode) {
    Logger.d("RtmClient", "onLocalInvitationFailure");
    // Any failure ends the call without checking which invitation failed.
    localHandUp(true, false);
  }

  @Override
  public void onLocalInvitationReceivedByPeer(LocalInvitation calleeInvitation) {
    Logger.d("RtmClient", "onLocalInvitationReceivedByPeer"+calleeInvitation.getCalleeId());
    //添加自己的callee变量
    if (null == callee) {
      callee = calleeInvitation;
    }
    // Example: callee null and status WAIT, so callee is set, isCallee is true and isCaller
    // becomes true; a receipt for a different callee during an active call ends it instead.
    if (!isCallee(calleeInvitation) && (status != INIT)) {
      localHandUp(true, true);
    } else {
      isCaller = true;
    }
  }

  @Override
  public void onLocalInvitationRefused(LocalInvitation localInvitation, String response) {
    Logger.d("RtmClient", "onLocalInvitationRefused");
    // A refusal before the call connects ends it quietly; any other case, such as another callee
    // or a refusal after CALL, shows the alert.
    if (isCallee(localInvitation) && status < CALL) {
      localHandUp(false, false);
    } else {
      localHandUp(false, true);
    }
  }

  @Override
  public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation) {
    // Mirrors onLocalInvitationAccepted for the incoming side: the stored caller moves WAIT to
    // CALL, anything else ends the call with an alert.
    if (isCaller(remoteInvitation) && status == WAIT) {
      status = CALL;
      if (listener != null) {
        listener.onReceiveAccepted(remoteInvitation);
      }
    } else {
      remoteHandUp(false, true);
    }
  }

  @Override
  public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation) {
    // Ignored when idle or when the cancel comes from someone other than the stored caller.
    if (isCaller(remoteInvitation) && status != INIT) {
      remoteHandUp(true, false);
    }
  }

  @Override
  public void onRemoteInvitationFailure(RemoteInvitation remoteInvitation, int errorCode) {
    // Unlike a cancel, a failure of the stored caller's invitation ends the call in any status.
    if (isCaller(remoteInvitation)) {
      remoteHandUp(true, false);
    }
  }

  @Override
  public void onRemoteInvitationReceived(RemoteInvitation remoteInvitation) {
    Log.d("RtmClient", "onRemoteInvitationReceived: "+remoteInvitation.getContent());
    // The first incoming invitation of an idle client is kept. Later ones, and any that arrive
    // while an outgoing call is under way, fail isCaller and are refused below.
    if (caller == null && status == INIT) {
      caller = remoteInvitation;
    }
    // status < WAIT means INIT, so a repeated event for a caller already waiting falls to the
    // refuse branch.
    if (isCaller(remoteInvitation) && status < WAIT) {
      isCaller = false;
      status = WAIT;
      if (listener != null) {
        listener.onReceiveCall(remoteInvitation);
      }
    } else {
      refuseRemoteInvitation(remoteInvitation);
    }
  }

  @Override
  public void onRemoteInvitationRefused(RemoteInvitation remoteInvitation) {
    // Refusals of other callers' invitations, which onRemoteInvitationReceived sends, leave the
    // active call alone.
    if ((status > INIT) && !isCaller(remoteInvitation)) {
      return;
    }
    // While we are the caller of an active outgoing call, no refusal on the incoming side touches
    // it.
    if ((status > INIT) && isCaller) {
      return;
    }

    // Example: an incoming call from A is in WAIT, refuse() for A is reported here, A matches and
    // status is not CALL, so the listener is told and state resets.
    if (isCaller(remoteInvitation) && status != CALL) {
      remoteHandUp(false, false);
    }
  }

  @Override
  public void refuseRemoteInvitation(RemoteInvitation remoteInvitation) {
    // Both outcomes are ignored; local state changes only through the refused event.
    callManager.refuseRemoteInvitation(remoteInvitation, new ResultCallback<Void>() {
      @Override
      public void onSuccess(Void aVoid) {
      }
      @Override
      public void onFailure(ErrorInfo errorInfo) {
      }
    });
  }

  @Override
  public void setCallListener(CallListener callListener) {
    this.listener = callListener;
  }
}
