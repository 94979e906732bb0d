/*
 * Shows a start-match panel that, when its button is pressed, swaps to two pulsing ripple images
 * and tells an optional listener. Each constructor inflates layout_match_start into this view and
 * binds its children. A click hides the button area, shows the ripple layer and starts two looping
 * animators, stored in fields so stopAnim can end them later. stopAnim puts the children back to
 * their pre-click visibility and hides the whole view. Set the listener before the button is
 * pressed, since a null listener is skipped.
 */
package com.lanrolia.dried.module.match.view;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrolia.dried.R;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.stat.util.StatEntity;
import com.lanrolia.dried.stat.util.StatHelper;

import unnamed.DensityUtil;

public class MatchView extends ConstraintLayout {

    /**
     * Both animators stay null until the first click, which is why cancel checks them.
     */
    public ValueAnimator rippleAnimator1;
    public ValueAnimator rippleAnimator2;
    public MatchBtnListener listener;

    @BindView(R.id.match_layout)
    public LinearLayout matchLayout;
    @BindView(R.id.start_match_btn)
    public Button startMatchBtn;
    @BindView(R.id.ripper_layout)
    public FrameLayout ripperLayout;
    @BindView(R.id.ripper_img_1)
    public AppCompatImageView ripperImg1;
    @BindView(R.id.ripper_img_2)
    public AppCompatImageView ripperImg2;
    @BindView(R.id.matching_img)
    public AppCompatImageView matchingImg;

    public MatchView(Context context) {
        this(context, null);
    }

    public MatchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor path ends here, so inflation and binding happen however the view is
        // created.
        initView(context);
    }

    private void initView(Context context) {
        // Logs a stat event each time a MatchView is built, with "1" for a VIP user and "0"
        // otherwise.
        StatHelper.onEvent("choose", new StatEntity("start_show", "", User.getInstance().isVip() ? "1" : "0"));
        LayoutInflater.from(context).inflate(R.layout.layout_match_start, this);
        // Binding must follow inflation, since the bound fields are found among the newly inflated
        // children.
        ButterKnife.bind(this, this);
        startMatchBtn.setOnClickListener(v -> {
            // INVISIBLE, not GONE, keeps the button area's space so the layout does not shift.
            matchLayout.setVisibility(INVISIBLE);
            ripperLayout.setVisibility(VISIBLE);
            matchingImg.setVisibility(VISIBLE);
            // Both ripples start together here; the second waits 800 ms before its first cycle.
            rippleAnim1();
            rippleAnim2();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    private void rippleAnim1() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Growth factor is the 202dp size over the 80dp size in pixels; where both convert
        // exactly, at 2 px per dp that is 404 / 160 = 2.525.
        float ratio = (float) DensityUtil.dp2px(context, 202f) / (float) DensityUtil.dp2px(context, 80f);
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, ratio);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, ratio);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        rippleAnimator1 = ValueAnimator.ofPropertyValuesHolder(scaleXHolder, scaleYHolder, alphaHolder);
        // Each frame copies the animated scale and alpha onto ripperImg1 by hand, because a
        // ValueAnimator does not set view properties itself.
        rippleAnimator1.addUpdateListener(animation -> {
            float scaleX = (float) animation.getAnimatedValue("scaleX");
            float scaleY = (float) animation.getAnimatedValue("scaleY");
            float alpha = (float) animation.getAnimatedValue("alpha");
            ripperImg1.setScaleY(scaleY);
            ripperImg1.setScaleX(scaleX);
            ripperImg1.setAlpha(alpha);
        });
        // With INFINITE and RESTART each 2000 ms cycle jumps back to full size and alpha 1, and
        // the loop runs until end is called.
        rippleAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        rippleAnimator1.setRepeatMode(ValueAnimator.RESTART);
        rippleAnimator1.setDuration(2000);
        rippleAnimator1.start();
    }

    private void rippleAnim2() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        float ratio = (float) DensityUtil.dp2px(context, 202f) / (float) DensityUtil.dp2px(context, 80f);
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, ratio);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, ratio);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        rippleAnimator2 = ValueAnimator.ofPropertyValuesHolder(scaleXHolder, scaleYHolder, alphaHolder);
        rippleAnimator2.addUpdateListener(animation -> {
            float scaleX = (float) animation.getAnimatedValue("scaleX");
            float scaleY = (float) animation.getAnimatedValue("scaleY");
            float alpha = (float) animation.getAnimatedValue("alpha");
            ripperImg2.setScaleY(scaleY);
            ripperImg2.setScaleX(scaleX);
            ripperImg2.setAlpha(alpha);
        });
        rippleAnimator2.setRepeatCount(ValueAnimator.INFINITE);
        rippleAnimator2.setRepeatMode(ValueAnimator.RESTART);
        rippleAnimator2.setDuration(2000);
        // The 800 ms delay staggers the second ring so the two pulses do not overlap exactly.
        rippleAnimator2.setStartDelay(800);
        rippleAnimator2.start();
    }

    /**
     * Stored for the next click only; passing null just turns off the callback.
     */
    public void setMatchBtnClickListener(MatchBtnListener listener) {
        this.listener = listener;
    }

    /**
     * Null checks make this harmless when stopAnim runs before any click.
     */
    private void cancel() {
        if (rippleAnimator2 != null) {
            rippleAnimator2.end();
        }
        if (rippleAnimator1 != null) {
            rippleAnimator1.end();
        }
    }

    /**
     * Resets the panel to its button state so a later show starts from the button again, then
     * removes the whole view from layout with GONE.
     */
    public void stopAnim() {
        cancel();
        ripperLayout.setVisibility(INVISIBLE);
        matchLayout.setVisibility(VISIBLE);
        setVisibility(GONE);
    }

    /**
     * Called after the ripple animations have been started.
     */
    public interface MatchBtnListener {
        void onClick(View v);
    }
}
