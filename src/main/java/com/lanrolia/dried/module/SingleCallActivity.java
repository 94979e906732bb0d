/*
 * Shows a one-to-one video call screen for either the caller or the callee, and registers itself
 * with SingleCallManager to receive remote-join, video-surface, call-start, elapsed-time and
 * call-end events. initView reads isCaller, isReal and a JSON user payload from the launching
 * intent, inflates the matching info layout and starts a looping ring sound. In a real call the
 * buttons pass refuse, accept, hang-up or cancel on to the manager. In a simulated call they close
 * the screen or open the VIP page, and a 40-second timer closes it as well. When the call starts,
 * onCalling stops the ring, swaps the buttons and animates the info panel into the in-call layout.
 */
package com.lanrolia.dried.module;

import android.content.Intent;
import android.os.Bundle;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.agora.IRtcEngine;
import com.lanrolia.dried.agora.call.CallStatusCallback;
import com.lanrolia.dried.agora.call.SingleCallManager;
import com.lanrolia.dried.entity.InitBean;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.stat.util.StatEntity;
import com.lanrolia.dried.stat.util.StatHelper;
import com.lanrolia.dried.util.MediaPlayer;
import com.lanrolia.library.fast.basis.BasisActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityLifecycleHelper;
import unnamed.ApiSubscriber;
import unnamed.CountdownTimer;
import unnamed.ImageLoader;
import unnamed.ResourceUtil;
import unnamed.ToastUtil;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class SingleCallActivity extends BasisActivity implements CallStatusCallback {

    @BindView(R.id.root_view)
    public ConstraintLayout rootView;
    @BindView(R.id.bg_img)
    public SimpleDraweeView bgImg;
    @BindView(R.id.handup_call_btn)
    public AppCompatImageButton handUpCallBtn;
    @BindView(R.id.refuse_call_btn)
    public AppCompatImageButton refuseCallBtn;
    @BindView(R.id.accpted_call_btn)
    public AppCompatImageButton accptedCallBtn;
    @BindView(R.id.opposite_frame)
    public FrameLayout oppositeFrame;
    @BindView(R.id.self_frame)
    public FrameLayout selfFrame;
    @BindView(R.id.info_layout)
    public ConstraintLayout infoLayout;
    @BindView(R.id.anchor_price_tv)
    public AppCompatTextView anchorPriceTv;

    /**
     * Overwritten in initView by the intent extra, which defaults to false, so this initial true
     * holds only until the intent is read.
     */
    public boolean isCaller = true;
    /**
     * When false the call is simulated: the buttons never reach SingleCallManager, and a timer
     * ends the screen.
     */
    public boolean isReal = false;
    /**
     * This and the following views come from the inflated info layout through setInfoView, not
     * from ButterKnife; matchImg, matchTv and heartImg stay null on the caller side.
     */
    public SimpleDraweeView oppositeAvatarImg;
    public AppCompatTextView oppositeNameTv;
    public ConstraintLayout userInfoLayout;
    public AppCompatImageView matchImg;
    public AppCompatTextView matchTv;
    public AppCompatImageView heartImg;
    public AppCompatTextView callStatusTip;
    /**
     * Plays the ring sound; playerVoice releases any previous instance before replacing it, and
     * onDestroy releases the last one.
     */
    public SimpleExoPlayer exoPlayer;
    /**
     * Built in setTranslation from layout_calling_info and applied to userInfoLayout when the call
     * starts.
     */
    public ConstraintSet constraintSet;

    @Override
    public int getContentLayout() {
        return R.layout.activity_single_call;
    }

    @Override
    public boolean isEventBusEnable() {
        return ActivityLifecycleHelper.needEventBus(this);
    }

    @Override
    public void beforeSetContentView() {
        ActivityLifecycleHelper.preInit(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // Registers this activity so the manager's status events arrive in the callback methods
        // below.
        SingleCallManager.getInstance().setCallStatusCallback(this);
        // isCaller must be read before parseJSon, which picks the caller or callee layout from it.
        isCaller = intent.getBooleanExtra("isCaller", false);
        isReal = intent.getBooleanExtra("isReal", false);
        String userJSon = intent.getStringExtra("userInfo");
        parseJSon(userJSon);
        handUpCallBtn.setOnClickListener(v -> {
            handUpCancel();
        });
        refuseCallBtn.setOnClickListener(v -> {
            // Any nonzero VIP value is reported as "1", so the stat only distinguishes VIP from
            // non-VIP.
            String isVip = User.getInstance().getIsVip() == 0 ? "0" : "1";
            StatHelper.onEvent("video_chat", new StatEntity("answer_click", "refuse", isVip));
            refuse();
        });
        accptedCallBtn.setOnClickListener(v -> {
            String isVip = User.getInstance().getIsVip() == 0 ? "0" : "1";
            StatHelper.onEvent("video_chat", new StatEntity("answer_click", "answer", isVip));
            accptedCall();
        });

        // The timer is bound to DESTROY, so it does not fire once the activity has been destroyed.
        if (!isReal) {
            // a simulated call ends by itself after 40 seconds
            CountdownTimer.create()
                    .delay(40 * 1000)
                    .bindLifecycle(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiSubscriber<Long>() {
                        @Override
                        public void _onNext(Long tick) {
                            // A simulated caller is told the other side refused, while a simulated
                            // callee is told the other side hung up.
                            if (isCaller) {
                                ToastUtil.show(R.string.opposite_refuse);
                            } else {
                                ToastUtil.show(R.string.opposite_hand_up);
                            }
                            supportFinishAfterTransition();
                        }
                    });
        }
        // The caller hears an outgoing ring and the callee an incoming one; both loop until
        // stopVoice or release.
        if (isCaller) {
            playerVoice(R.raw.call_voice, true);
            String isVip = User.getInstance().getIsVip() == 0 ? "0" : "1";
            StatHelper.onEvent("video_chat", new StatEntity("wait_show", "", isVip));
        } else {
            playerVoice(R.raw.call_receive_voice, true);
            String isVip = User.getInstance().getIsVip() == 0 ? "0" : "1";
            StatHelper.onEvent("video_chat", new StatEntity("answer_show", "", isVip));
        }

    }

    /**
     * In a real call this only tells the manager and does not close the screen itself; in a
     * simulated call the user is sent to the VIP page and the screen closes.
     */
    private void refuse() {
        if (isReal) {
            SingleCallManager.getInstance().refuse();
        } else {
            JumpHelper.jumpVipActivity(this, "video");
            supportFinishAfterTransition();
        }
    }

    /**
     * In a simulated call a VIP user sees "opposite hung up" and the screen closes, while a
     * non-VIP user is sent to the VIP page and the screen stays open until the 40-second timer
     * ends it.
     */
    private void accptedCall() {
        if (isReal) {
            SingleCallManager.getInstance().accept();
        } else {
            if (User.getInstance().isVip()) {
                ToastUtil.show(R.string.opposite_hand_up);
                supportFinishAfterTransition();
            } else {
                JumpHelper.jumpVipActivity(this, "video");
            }
        }
    }


    /**
     * In a real call it hangs up if the manager reports an ongoing call and otherwise cancels; in
     * a simulated call it just closes the screen.
     */
    private void handUpCancel() {
        if (isReal) {
            if (SingleCallManager.getInstance().isCalling()) {
                SingleCallManager.getInstance().handUp();
            } else {
                SingleCallManager.getInstance().cancel();
            }
        } else {
            supportFinishAfterTransition();
        }
    }

    /**
     * rootInfo was inflated without a parent, so its XML layout params were dropped; they are
     * replaced with MATCH_PARENT on both axes. The match and heart views exist only in the
     * callee layout, so they stay null on the caller side.
     */
    private void setInfoView(View rootInfo, boolean isCaller, String callerName) {
        rootInfo.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        userInfoLayout = rootInfo.findViewById(R.id.user_info_layout);
        oppositeAvatarImg = rootInfo.findViewById(R.id.opposite_avatar_img);
        oppositeNameTv = rootInfo.findViewById(R.id.opposite_name_tv);
        callStatusTip = rootInfo.findViewById(R.id.call_status_tip);
        if (!isCaller) {
            matchImg = rootInfo.findViewById(R.id.match_img);
            matchTv = rootInfo.findViewById(R.id.match_tv);
            heartImg = rootInfo.findViewById(R.id.heart_image);
            matchTv.setText(getString(R.string.match_text, callerName));
            callStatusTip.setText(getString(R.string.receive_call_tips, callerName));
        } else {
            callStatusTip.setText(getString(R.string.video_calling));
        }
    }

    /**
     * optString yields an empty string for missing keys, so absent names or avatars do not throw;
     * malformed JSON is only printed, and none of the info views are set up.
     */
    private void parseJSon(String userJSon) {
        try {
            JSONObject jsonObject = new JSONObject(userJSon);
            String callerName = jsonObject.optString("callerName");
            String callerAvatar = jsonObject.optString("callerAvatar");
            String calleeName = jsonObject.optString("calleeName");
            String calleeAvatar = jsonObject.optString("calleeAvatar");
            // The caller views the callee's details and the callee views the caller's, so each
            // side shows the opposite party.
            int rootId = isCaller ? R.layout.layout_caller_info : R.layout.layout_callee_info;
            // Inflated without a parent, which is why setInfoView replaces its layout params.
            View rootInfo = getLayoutInflater().inflate(rootId, null);

            // Clearing first keeps exactly one info layout inside infoLayout.
            infoLayout.removeAllViews();
            infoLayout.addView(rootInfo);

            setInfoView(rootInfo, isCaller, callerName);

            // The caller gets the callee's avatar as background and only the hang-up button; the
            // callee gets a white background and the refuse and accept buttons.
            if (isCaller) {
                ImageLoader.loadAvatar(oppositeAvatarImg, calleeAvatar);
                ImageLoader.loadBackground(calleeAvatar, bgImg);
                oppositeNameTv.setText(calleeName);
                handUpCallBtn.setVisibility(View.VISIBLE);
            } else {
                bgImg.setBackgroundColor(ResourceUtil.getColor(getResources(), R.color.white));
                ImageLoader.loadAvatar(oppositeAvatarImg, callerAvatar);
                oppositeNameTv.setText(callerName);
                refuseCallBtn.setVisibility(View.VISIBLE);
                accptedCallBtn.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing happens on join; the remote picture is attached later in onRemoteVideoLoad.
     */
    @Override
    public void onRemoteUserJoin(int uid) {

    }


    @Override
    public void onRemoteVideoLoad(int uid) {
        // The views are changed inside runOnUiThread, and the old surface is removed so the frame
        // holds only the newest remote view.
        runOnUiThread(() -> {
            oppositeFrame.removeAllViews();
            SurfaceView surfaceView = IRtcEngine.setRemoteVideo(this, uid);
            oppositeFrame.addView(surfaceView);
        });

    }

    @Override
    public void onLocalVideoLoad() {
        // Puts the local camera surface into selfFrame, replacing any earlier one.
        runOnUiThread(() -> {
            SurfaceView localView = IRtcEngine.setLocalVideo(this);
            selfFrame.removeAllViews();
            selfFrame.addView(localView);
        });

    }

    @Override
    public void onCalling() {
        // Runs on the UI thread because it changes views. The ring stops and only hang-up stays
        // visible. Example: if a_level_1.m_coin is 30, the price tip is shown for 1500 ms and then
        // hidden; if the level is null or the price is 0, the tip is never shown.
        runOnUiThread(() -> {
            stopVoice();
            accptedCallBtn.setVisibility(View.INVISIBLE);
            refuseCallBtn.setVisibility(View.INVISIBLE);
            handUpCallBtn.setVisibility(View.VISIBLE);
            setTranslation();
            int price = 0;
            if (InitBean.getInstance().a_level_1 != null) {
                price = InitBean.getInstance().a_level_1.m_coin;
            }
            if (price > 0) {
                anchorPriceTv.setVisibility(View.VISIBLE);
                anchorPriceTv.setText(getString(R.string.anchor_call_price_tips, price));
                anchorPriceTv.postDelayed(() -> {
                    anchorPriceTv.setVisibility(View.INVISIBLE);
                }, 1500);
            }
        });
    }

    /**
     * Resets the status tip to "00:00" in white 14sp, which onCallDuration then overwrites.
     * beginDelayedTransition must come before applyTo so the constraint change animates over 300
     * ms. The null checks cover views that the caller layout lacks.
     */
    private void setTranslation() {
        callStatusTip.setTextColor(ResourceUtil.getColor(getResources(), R.color.white));
        callStatusTip.setTextSize(14);
        callStatusTip.setText("00:00");
        if (userInfoLayout != null) {
            constraintSet = new ConstraintSet();
            constraintSet.clone(this, R.layout.layout_calling_info);
            Transition transition = new AutoTransition();
            transition.setDuration(300);
            TransitionManager.beginDelayedTransition(userInfoLayout, transition);
            constraintSet.applyTo(userInfoLayout);
        }
        if (matchImg != null) {
            matchImg.setVisibility(View.INVISIBLE);
        }
        if (matchTv != null) {
            matchTv.setVisibility(View.INVISIBLE);
        }
        if (heartImg != null) {
            heartImg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Releasing the old player first keeps at most one ring playing.
     */
    private void playerVoice(int id, boolean loop) {
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        exoPlayer = MediaPlayer.startPlay(this, id, loop);
    }

    /**
     * stop(true) resets the player without releasing it; the release happens in onDestroy.
     */
    private void stopVoice() {
        if (exoPlayer != null) {
            exoPlayer.stop(true);
        }
    }

    @Override
    public void onCallFinish() {
        supportFinishAfterTransition();
    }

    /**
     * The manager supplies the already formatted duration text, which replaces the "00:00" set in
     * setTranslation.
     */
    @Override
    public void onCallDuration(String second) {
        runOnUiThread(() -> {
            callStatusTip.setText(second);
        });
    }

    @Override
    public void onBackPressed() {
        // back is ignored on the call screen
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exoPlayer != null) {
            exoPlayer.release();
        }
    }

    @Override
    public void loadData() {
        ActivityLifecycleHelper.loadBaseData(this);
    }
}
