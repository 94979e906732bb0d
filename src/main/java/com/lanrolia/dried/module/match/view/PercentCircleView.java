/*
 * Draws a faint full circle as a track, then a rounded arc on top of it whose sweep is the stored
 * percent of 360 degrees. setProgress clamps the value and redraws.
 */
package com.lanrolia.dried.module.match.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top as the progress goes from 0 to 100.
 */
public class PercentCircleView extends View {

    public Paint mTrackPaint;
    public Paint mProgressPaint;
    public RectF mArcRect = new RectF();
    public int mProgress;

    public PercentCircleView(Context context) {
        this(context, null);
    }

    public PercentCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 4 dp stroke is converted to px and shared by both paints, so the progress arc lies
        // exactly over the track.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.argb(60, 255, 255, 255));
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.rgb(228, 93, 188));
    }

    /** Progress in percent; values outside 0..100 are held at the nearest end. */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the square is inset by half the stroke on each side
        // to keep the ring inside the view. Example: a 100x80 px view with an 8 px stroke gives an
        // 80 px square centred horizontally, inset to a 72 px box from (14,4).
        float half = mProgressPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        mArcRect.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(mArcRect, 0, 360, false, mTrackPaint);
        // Angle -90 is twelve o'clock, so 25 percent sweeps 90 degrees clockwise to three o'clock.
        canvas.drawArc(mArcRect, -90, 360f * mProgress / 100, false, mProgressPaint);
    }
}
