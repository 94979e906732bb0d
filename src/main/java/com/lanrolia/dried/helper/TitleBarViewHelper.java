package com.lanrolia.dried.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;

import com.aries.ui.view.title.TitleBarView;
import com.lanrolia.dried.widget.OverScrollView;

/**
 * Fades a title bar in while a scroll view scrolls: over the first maxHeight px of scroll the bar's
 * background goes from transparent to opaque (and, with show-text enabled, the title from white
 * to black). Past the half-way point the bar counts as light, so the status bar switches
 * to dark icons; every scroll is reported to the listener with that state.
 */
public class TitleBarViewHelper {

    public Context mContext;
    public TitleBarView mTitleBarView;
    public OverScrollView mOverScrollView;
    public boolean mShowTextEnable;
    public int mMaxHeight;
    public OnScrollListener mOnScrollListener;
    public int mLastScrollY = -1;
    public boolean mIsLight;
    public ViewTreeObserver.OnScrollChangedListener mScrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (mOverScrollView != null) {
                        onScroll(mOverScrollView.getScrollY());
                    }
                }
            };

    public TitleBarViewHelper(Context context) {
        this.mContext = context;
    }

    public TitleBarViewHelper setTitleBarView(TitleBarView titleBarView) {
        this.mTitleBarView = titleBarView;
        return this;
    }

    /**
     * Starts following the scroll position of view (replacing any earlier view).
     */
    public TitleBarViewHelper setOverScrollView(OverScrollView view) {
        removeScrollListener();
        this.mOverScrollView = view;
        if (view != null) {
            view.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
        }
        return this;
    }

    public TitleBarViewHelper setShowTextEnable(boolean enable) {
        this.mShowTextEnable = enable;
        return this;
    }

    /**
     * Scroll distance in px over which the bar becomes fully opaque.
     */
    public TitleBarViewHelper setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
        return this;
    }

    public TitleBarViewHelper setOnScrollListener(OnScrollListener listener) {
        this.mOnScrollListener = listener;
        return this;
    }

    private void onScroll(int scrollY) {
        if (scrollY == mLastScrollY) {
            return;
        }
        mLastScrollY = scrollY;
        float fraction = mMaxHeight <= 0 ? 1f : Math.min(1f, Math.max(0, scrollY) / (float) mMaxHeight);
        int alpha = (int) (fraction * 255);
        boolean isLight = alpha > 255 / 2;
        if (mTitleBarView != null) {
            Drawable background = mTitleBarView.getBackground();
            if (background != null) {
                background.mutate().setAlpha(alpha);
            }
            if (mShowTextEnable) {
                // The title goes from white over the header to black on the opaque bar.
                int grey = 255 - alpha;
                mTitleBarView.setTitleMainTextColor(Color.rgb(grey, grey, grey));
            }
            if (isLight != mIsLight) {
                mTitleBarView.setStatusBarLightMode(isLight);
            }
        }
        mIsLight = isLight;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChange(scrollY, isLight);
        }
    }

    private void removeScrollListener() {
        if (mOverScrollView != null && mOverScrollView.getViewTreeObserver().isAlive()) {
            mOverScrollView.getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        }
    }

    /**
     * Stops following the scroll view and drops the references.
     */
    public void onDestroy() {
        removeScrollListener();
        mOverScrollView = null;
        mTitleBarView = null;
        mOnScrollListener = null;
    }

    public interface OnScrollListener {
        void onScrollChange(int scrollY, boolean isLight);
    }
}
