/*
 * Coordinates one-to-one video calls: it takes ICallImpl's invitation events, joins and leaves the
 * RTC channel, opens the call screen, charges coins per minute and uploads a call record.
 * Outgoing: call, realCall, createLocalInvitation, onCall, onAccepted. Incoming: onReceiveCall,
 * accept, onReceiveAccepted. Both end in joinChannel with a token carried in the invitation.
 * Joining starts a one-second display timer; leaving triggers a last charge, the record upload and
 * the ICall reset. The handler, both duration counters and the status callback are shared by the
 * timer, the RTC handler and the public actions.
 */
package com.lanrolia.dried.agora.call;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lanrolia.dried.App;
import com.lanrolia.dried.R;
import com.lanrolia.dried.agora.AgoraRespone;
import com.lanrolia.dried.agora.IRtcEngine;
import com.lanrolia.dried.agora.IRtmClient;
import com.lanrolia.dried.entity.CallConsumeCoin;
import com.lanrolia.dried.entity.InitBean;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.login.util.LemonRemoteData;
import com.lanrolia.dried.module.JumpHelper;
import com.lanrolia.dried.retrofit.repository.ApiRepository;
import com.lanrolia.dried.stat.util.StatEntity;
import com.lanrolia.dried.stat.util.StatHelper;
import com.lanrolia.dried.util.TimeUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmCallManager;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityStack;
import unnamed.ApiSubscriber;
import unnamed.Logger;
import unnamed.ToastUtil;

public class SingleCallManager implements CallListener {
  public static SingleCallManager instance;
  public ICall iCall;
  public TimerRunnable timerRunnable;
  public CallStatusCallback callback;
  /**
   * Made with new Handler() in the constructor, so it uses the looper of the thread that first
   * builds the singleton; the timer, charges and leave-time work run there.
   */
  public Handler handler;
  /**
   * Billing counter in seconds, advanced by RTC stats reports and reset on leave.
   */
  public long duration = 0;
  /**
   * Displayed call time, grown by 1000 per one-second timer tick and reset on each channel join.
   */
  public long callDuration = 0;

  public static SingleCallManager getInstance() {
    if (instance == null) {
      synchronized (SingleCallManager.class) {
        if (instance == null) {
          instance = new SingleCallManager();
        }
      }
    }
    return instance;
  }

  public SingleCallManager() {
    RtmCallManager callManager = IRtmClient.getInstance().getCallManager();
    iCall = new ICallImpl(callManager);
    // Routes every invitation event of the shared RTM call manager into the CallListener methods
    // below.
    iCall.setCallListener(this);
    //1. 定时器
    handler = new Handler();
    //2. agora call back
    IRtcEngine.addHandler(new IRtcEngineEventHandler() {
      @Override
      public void onUserJoined(int uid, int elapsed) {
        if (callback != null) {
          callback.onRemoteUserJoin(uid);
        }
        StatHelper.onEvent("video_chat", new StatEntity("start", "","",""+uid));
      }

      /**
       * 远端发过来的第一帧图像 去除黑屏page
       */
      @Override
      public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        if (callback != null) {
          callback.onRemoteVideoLoad(uid);
        }
      }

      @Override
      public void onUserOffline(int uid, int reason) {
        // The remote user leaving ends the call locally too, which leads to onLeaveChannel and its
        // last charge.
        handUp();
      }
      @Override
      public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        //start call
        callDuration = 0;

        // The screen gets zero right away; the timer's first tick comes one second later.
        if (callback != null) {
          callback.onCalling();
          callback.onCallDuration(TimeUtil.getFormatHMS(callDuration));
        }
        timerRunnable = new TimerRunnable();
        handler.postDelayed(timerRunnable, 1000);
      }
      @Override
      public void onLeaveChannel(RtcStats stats) {
        long totalDuration = stats.totalDuration;
        // The remainder of a started minute is charged once: totalDuration 125 leaves 5 and
        // charges, 120 leaves 0 and does not.
        boolean consume = totalDuration % 60 != 0;

        // Resetting here lets the next call's per-minute count start from zero.
        duration = 0;

        handler.post(() -> {
          if (consume) {//余留不够一分钟的消费
            requestConsume();
          }

          // Runs before iCall.handUpCall() because destroy clears callee and caller, after which
          // getOppositeId returns empty and the upload is skipped.
          uploadCallRecord(totalDuration);
          //reset state
          iCall.handUpCall();

        });
      }
      @Override
      public void onRtcStats(RtcStats stats) {
        // Each stats report adds 2, so after 30 reports duration is 60 and a charge is posted; the
        // next one comes at 120.
        duration += 2;
        boolean isSixty = duration % 60 == 0;

        if (isSixty) {
          handler.post(() -> requestConsume());
        }
      }
      @Override
      public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
      }
    });
  }

  private void realCall(String calleeId, String calleeName, String calleeAvatar) {
    String channelId = "";
    ApiRepository.getInstance().getRtcConfig(calleeId, channelId)
      .subscribe(new ApiSubscriber<AgoraRespone>() {
        @Override
        public void onError(Throwable t) {
          super.onError(t);
          ToastUtil.showToast(R.string.network_error);
        }

        @Override
        public void _onNext(AgoraRespone respone) {
          // Only a success code with a non-empty token starts an invitation; the returned cname
          // becomes its channel.
          if (respone.code == 0 && respone.data != null && !TextUtils.isEmpty(respone.data.token)) {
            iCall.createLocalInvitation(calleeId, calleeName, calleeAvatar, respone.data.token, respone.data.cname);
          } else {
            ToastUtil.showToast(R.string.network_error);
          }
        }
      });
  }

  /**
   * Picks the other party by role: the stored callee when we called, the stored caller otherwise;
   * empty once that invitation has been cleared.
   */
  private String getOppositeId() {
    String uid = "";
    if (iCall.isCaller()) {
      if (iCall.getCallee() != null) {
        uid = iCall.getCallee().getCalleeId();
      }
    } else {
      if (iCall.getCaller() != null) {
        uid = iCall.getCaller().getCallerId();
      }
    }
    return uid;
  }

  /**
   * Charges for the current peer and ends the call whenever the charge cannot be confirmed.
   */
  private void requestConsume() {
    String oppositeId = "";
    if (iCall.isCaller() && iCall.getCallee() != null) {
      oppositeId = iCall.getCallee().getCalleeId();
    } else if (!iCall.isCaller() && iCall.getCaller() != null){
      oppositeId = iCall.getCaller().getCallerId();
    }

    if (!TextUtils.isEmpty(oppositeId)) {
      ApiRepository.getInstance().callConsume(oppositeId).subscribe(new ApiSubscriber<CallConsumeCoin>() {
        @Override
        public void _onNext(CallConsumeCoin callConsumeCoin) {
          // On success the balance is stored and the call ends once it no longer covers
          // a_level_1.m_coin; a non-zero code, a request error or a missing peer id also ends it.
          if (callConsumeCoin.code == 0) {
            validMinute(callConsumeCoin.data.valid_minute);
            User.getInstance().setGoldNum(callConsumeCoin.data.balance_coin);
            if (!User.getInstance().isEnough(InitBean.getInstance().a_level_1.m_coin)) {
              handUp();
            }
          } else {
            handUp();
          }
        }

        @Override
        public void onError(Throwable t) {
          super.onError(t);
          handUp();
        }
      });
    } else {
      handUp();
    }
  }

  private void startSingleCall(Activity activity, boolean calling, String content) {
    JumpHelper.jumpCallActivity(activity, calling, true, content);
  }

  private void uploadCallRecord(long totalDuration) {
    String uid = getOppositeId();
    if (!TextUtils.isEmpty(uid)) {
      StatHelper.onEvent("video_chat", new StatEntity("time", totalDuration + "","",uid));
      // Role code sent with the record: 0 when we placed the call, 1 when we received it.
      int type = iCall.isCaller() ? 0 : 1;
      ApiRepository.getInstance().handUp(totalDuration, uid,type)
        .subscribe(
          new ApiSubscriber<LemonRemoteData>() {
            @Override
            public void onError(Throwable throwable) {
              Log.i("getHangUp", "onError");
            }
            @Override
            public void _onNext(LemonRemoteData data) {
              Log.i("getHangUp", "getHangUp");
            }
          }
        );
    }
  }

  /**
   * Warns only at 1, 3 or 5 remaining minutes: valid_minute 3 shows the toast and opens the coin
   * dialog over the top activity, while 2 or 4 do nothing.
   */
  private void validMinute(int validMinute) {
    if (validMinute == 1 || validMinute == 3 || validMinute == 5) {
      ToastUtil.showToast(App.getContext().getString(R.string.coin_call_valid_minute, validMinute));
      Activity activity = ActivityStack.getInstance().getTopActivity();
      if (activity != null) {
        JumpHelper.jumpGoldDialogActivity(activity, "video");
      }

    }
  }

  /*主叫者的逻辑处理*/
  public void cancel() {
    // Uses the callee stored when the peer received the invitation; the screen closes at once
    // without waiting for the cancel event.
    iCall.cancelLocalInvitation(iCall.getCallee());
    if (callback != null) {
      callback.onCallFinish();
    }
  }

  /*通话中挂电话的处理*/
  public void handUp() {
    // onLeaveChannel does the final charge, the record upload and the state reset, so the queue
    // is cleared before leaving and that work cannot be dropped with it.
    //shuts down all tasks and messages queued to the handler.
    handler.removeCallbacksAndMessages(null);
    IRtcEngine.leaveChannel();
    if (callback != null) {
      callback.onCallFinish();
    }
  }

  /*判断当前是否处于通话中*/
  public boolean isCalling() {
    // True only after acceptance; ringing in either direction is WAIT and does not count.
    return iCall.getCallStatus() == ICallImpl.CALL;
  }

  @Override
  /*自己是主叫者---> 对方通话 -->自己*/
  public void onAccepted(LocalInvitation localInvitation) {
    try {
      if (callback != null) {
        callback.onLocalVideoLoad();
      }
      // Content is the JSON built in createLocalInvitation; its callerToken and the invitation's
      // channel id are used to join the channel.
      JSONObject obj = new JSONObject(localInvitation.getContent());
      String callerToken = obj.optString("callerToken");
      int uid = Integer.parseInt(User.getInstance().getId());
      String channelName = localInvitation.getChannelId();
      IRtcEngine.joinChannel(uid, callerToken, channelName);
    } catch (JSONException e) {
      e.printStackTrace();
      cancel();
    }
  }

  @Override
  /*自己是主叫者---> 自己发起通话*/
  public void onCall(LocalInvitation localInvitation) {
    Activity activity = ActivityStack.getInstance().getTopActivity();
    // With no foreground activity the call cannot be shown, so the invitation is withdrawn.
    if (activity == null) {
      iCall.cancelLocalInvitation(iCall.getCallee());
      return ;
    }
    startSingleCall(activity, true, localInvitation.getContent());
  }

  @Override
  /*自己是主叫者---> --cancel or connect faild --->自己*/
  public void onHandUp(boolean sendMessage, boolean showAlert) {
    // Only the timer is removed, unlike handUp which clears the whole queue, so a charge already
    // posted still runs; leaving then triggers onLeaveChannel.
    handler.removeCallbacks(timerRunnable);
    IRtcEngine.leaveChannel();
    if (callback != null) {
      callback.onCallFinish();
    }
  }

  @Override
  /*自己是被叫者---回复主叫------->自己*/
  public void onReceiveAccepted(RemoteInvitation remoteInvitation) {
    try {
      if (callback != null) {
        callback.onLocalVideoLoad();
      }
      // The response holds the calleeToken and channel that acceptRemoteInvitation put there
      // before accepting.
      JSONObject obj = new JSONObject(remoteInvitation.getResponse());
      String calleeToken = obj.optString("calleeToken");
      String channel = obj.optString("channel");
      int uid = Integer.parseInt(User.getInstance().getId());
      IRtcEngine.joinChannel(uid, calleeToken, channel);
    } catch (JSONException e) {
      e.printStackTrace();
      refuse();
    }
  }

  @Override
  /*自己是被叫者----> 收到邀请呼叫 ---->自己*/
  public void onReceiveCall(RemoteInvitation remoteInvitation) {
    Activity activity = ActivityStack.getInstance().getTopActivity();
    // With no foreground activity the incoming call is refused instead of shown.
    if (activity == null) {
      iCall.refuseRemoteInvitation(iCall.getCaller());
      return ;
    }
    Logger.i("RtmClient", "onReceiveCall=" + remoteInvitation.getContent());
    startSingleCall(activity, false, remoteInvitation.getContent());
  }

  @Override
  /*自己是被叫者---挂断--->自己*/
  public void onReceiveHandUp(boolean sendMessage, boolean showAlert) {
    // Same teardown as onHandUp, for an incoming call ended by the other side or by the signalling
    // layer.
    handler.removeCallbacks(timerRunnable);
    IRtcEngine.leaveChannel();
    if (callback != null) {
      callback.onCallFinish();
    }
  }

  /*自己是被叫者---被拒绝--->自己*/
  public void refuse() {
    // Refuses the stored caller; the refused event that follows resets ICallImpl state.
    iCall.refuseRemoteInvitation(iCall.getCaller());
    if (callback != null) {
      callback.onCallFinish();
    }
  }

  public void accept() {
    // Without a stored caller there is nothing to accept, so the screen is closed through refuse.
    if (iCall.getCaller() == null) {
      refuse();
      return;
    }
    String uid = iCall.getCaller().getCallerId();
    String channelName = iCall.getCaller().getChannelId();

    /*每次呼叫需到应用服务器获取token和cname*/
    ApiRepository.getInstance().getRtcConfig(uid, channelName)
      .subscribe(new ApiSubscriber<AgoraRespone>() {
        @Override
        public void onError(Throwable t) {
          super.onError(t);
          refuse();
          ToastUtil.showToast(R.string.network_error);
        }

        @Override
        public void _onNext(AgoraRespone respone) {
          // Accepts with the server-issued token and cname; any failure refuses the invitation and
          // shows a network error.
          if (respone.code == 0 && respone.data != null && !TextUtils.isEmpty(respone.data.token)) {
            iCall.acceptRemoteInvitation(respone.data.token, respone.data.cname, iCall.getCaller());
          } else {
            refuse();
            ToastUtil.showToast(R.string.network_error);
          }
        }
      });
  }

  public void call(Context context, String uid, String uname, String faceUrl) {
    if (context == null) {
      return ;
    }

    if (TextUtils.isEmpty(uid)) {
      return ;
    }

    // Gates in order: non-VIP users go to the VIP page, and users without a_level_1.m_coin go to
    // the coin dialog, before any request is made.
    if (!User.getInstance().isVip()) {
     JumpHelper.jumpVipActivity(context, "video");
     return;
    }

    if (!User.getInstance().isEnough(InitBean.getInstance().a_level_1.m_coin)) {
      JumpHelper.jumpGoldDialogActivity(context, "video");
      return;
    }

    realCall(uid, uname, faceUrl);
  }

  public void setCallStatusCallback(CallStatusCallback callback) {
    this.callback = callback;
  }

  /**
   * Adds one second per tick and reposts itself until the call is hung up on either side.
   */
  public class TimerRunnable implements Runnable {
    @Override
    public void run() {
      // Example: after 65 ticks callDuration is 65000; the self-repost goes on until handUp,
      // onHandUp or onReceiveHandUp removes it.
      callDuration +=1000;
      handler.postDelayed(this, 1000);
      if (callback != null) {
        callback.onCallDuration(TimeUtil.getFormatHMS(callDuration));
      }
    }
  }
}
