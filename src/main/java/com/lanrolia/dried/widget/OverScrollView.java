/*
 * Lets the first child be dragged past the scroll limits. Each move at an edge adds half the
 * finger's travel to the child's translationY, and moves made while the child is displaced are
 * consumed so ScrollView does not also scroll. Release animates the offset back to zero, and
 * mLastY carries the previous touch Y between events.
 */
package com.lanrolia.dried.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView with an elastic edge: dragging on past the top or the bottom pulls the content along
 * at half the finger's speed, and it springs back on release.
 */
public class OverScrollView extends ScrollView {

    private static final float DAMPING = 0.5f;
    private static final long SPRING_BACK_MS = 300;

    public float mLastY;

    public OverScrollView(Context context) {
        super(context);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no child there is nothing to displace, so plain ScrollView handling applies.
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                // Stops a running spring-back so a new drag starts from the current offset.
                content.animate().cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                float translation = content.getTranslationY();
                boolean atTop = getScrollY() <= 0;
                boolean atBottom = getScrollY() + getHeight() >= content.getHeight();
                if (translation != 0 || (atTop && dy > 0) || (atBottom && dy < 0)) {
                    // Example: pulling 20 px down at the top moves the child from 0 to 10.
                    float next = translation + dy * DAMPING;
                    // The pull never crosses back over the resting position.
                    if ((translation > 0 && next < 0) || (translation < 0 && next > 0)) {
                        next = 0;
                    }
                    content.setTranslationY(next);
                    // Once the offset is back at zero the event falls through, so normal scrolling
                    // resumes within the same gesture.
                    if (next != 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content.getTranslationY() != 0) {
                    content.animate().translationY(0).setDuration(SPRING_BACK_MS).start();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
