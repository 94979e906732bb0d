package com.lanrolia.dried.module.match.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Countdown bar that shrinks from both sides towards its centre. A run covers a total time (the
 * match uses 10 s); it can start part-way, with some seconds left and the bar at a given width, and
 * shrinks that width to nothing over the seconds left. The listener hears the time used each
 * whole second and {@code onFinished} when the bar is empty. {@link #stopProgress()} halts the bar
 * where it is without finishing, so {@link #getUseTime()} and {@link #getNowWidth()} give the
 * point to resume from.
 */
public class BothLineProgress extends View {

    public interface OnBothLineProgressFinishListener {
        void onFinished();

        /** Time used so far in the run, in ms. */
        void onUseTime(long time);
    }

    public Paint mPaint;
    public ValueAnimator mAnimator;
    public float mNowWidth;
    public long mUseTime;
    public OnBothLineProgressFinishListener mListener;

    public BothLineProgress(Context context) {
        this(context, null);
    }

    public BothLineProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BothLineProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.rgb(228, 93, 188));
    }

    public void setOnBothLineProgressFinishListener(OnBothLineProgressFinishListener listener) {
        this.mListener = listener;
    }

    /**
     * Starts a run of {@code totalTime} ms with {@code seconds} left, the bar shrinking from
     * {@code width} px to 0 over those seconds. A run already going is stopped first.
     */
    public void startRunProgress(int totalTime, int seconds, float width) {
        stopProgress();
        final long remaining = Math.max(0, Math.min(totalTime, seconds * 1000L));
        final long usedBefore = totalTime - remaining;
        mNowWidth = width;
        mUseTime = usedBefore;
        invalidate();

        final ValueAnimator animator = ValueAnimator.ofFloat(width, 0f);
        animator.setDuration(remaining);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            long lastSecond = mUseTime / 1000;
            mNowWidth = (float) animation.getAnimatedValue();
            mUseTime = Math.min(totalTime, usedBefore + animation.getCurrentPlayTime());
            invalidate();
            if (mListener != null && mUseTime / 1000 != lastSecond) {
                mListener.onUseTime(mUseTime);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                mAnimator = null;
                mNowWidth = 0;
                mUseTime = totalTime;
                invalidate();
                if (mListener != null) {
                    mListener.onFinished();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    /** Halts the bar where it is; the listener is not told. */
    public void stopProgress() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.cancel();
        }
    }

    public void setNowWidth(float width) {
        this.mNowWidth = width;
        invalidate();
    }

    public float getNowWidth() {
        return mNowWidth;
    }

    /** Time used in the current (or last) run, in ms. */
    public long getUseTime() {
        return mUseTime;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopProgress();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = (getWidth() - mNowWidth) / 2f;
        canvas.drawRect(left, 0, left + mNowWidth, getHeight(), mPaint);
    }
}
