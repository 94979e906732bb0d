/*
 * Shows a matched candidate's avatar, name and age and animates a circular progress timer. The
 * constructor fills the views and starts a chain of handler messages. Each message advances
 * mProgress by one and schedules the next after 100 ms, and onStop cancels the chain.
 */
package com.lanrolia.dried.widget.dialog.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.module.match.view.PercentCircleView;
import com.lanrolia.dried.widget.dialog.LIkeMeDialog;

import unnamed.ImageLoader;

public class MatchAnchorDialog extends LIkeMeDialog {
    @BindView(R.id.avatar_img)
    public SimpleDraweeView avatarImg;
    @BindView(R.id.anchor_name_tv)
    public AppCompatTextView anchorNameTv;
    @BindView(R.id.anchor_age_tv)
    public AppCompatTextView anchorAgeTv;
    @BindView(R.id.dialog_match_timer)
    public PercentCircleView matchTimer;
    /**
     * Tick counter, starting at 0 and drawn as the timer's progress.
     */
    public int mProgress;

    public MatchAnchorDialog(@NonNull Context context, String name, String avatar, String age) {
        super(context);
        ImageLoader.load(avatarImg, avatar);
        anchorNameTv.setText(name);
        anchorAgeTv.setText(age);
        // mHandler is already set here, because field initializers run after super and before the
        // rest of the constructor body. Removing pending ticks first keeps a single chain running.
        mHandler.removeMessages(MSG_CIRCLE);
        mHandler.sendEmptyMessage(MSG_CIRCLE);
    }

    /**
     * No Looper is passed, so the handler runs on the thread that creates the dialog.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CIRCLE:
                    mProgress++;
                    // Ticks 1 to 100 draw progress and schedule the next tick, about 10 seconds in
                    // all. Tick 101 raises mProgress to 101, draws nothing and ends the chain.
                    if (mProgress <= 100) {
                        matchTimer.setProgress(mProgress);
                        mHandler.sendEmptyMessageDelayed(MSG_CIRCLE, 100);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A compile-time constant, so it can label the switch case above.
     */
    public static final int MSG_CIRCLE = 0x1001;

    /**
     * Dismissing the dialog ends the progress ticks, so the handler no longer holds it.
     */
    @Override
    protected void onStop() {
        mHandler.removeMessages(MSG_CIRCLE);
        super.onStop();
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_anchor_match;
    }

}
