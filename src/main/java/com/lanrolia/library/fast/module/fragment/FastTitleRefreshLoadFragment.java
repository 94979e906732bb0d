/*
 * Adds a title bar to the paged-list fragment. Unlike FastTitleFragment, the bar is set up before
 * super.beforeInitView builds the list delegate.
 */
package com.lanrolia.library.fast.module.fragment;

import android.os.Bundle;

import com.aries.ui.view.title.TitleBarView;
import com.lanrolia.library.fast.delegate.FastTitleDelegate;

/**
 * A {@link FastRefreshLoadFragment} with a title bar, set up (as in {@link FastTitleFragment})
 * before the list parts.
 */
public abstract class FastTitleRefreshLoadFragment<T> extends FastRefreshLoadFragment<T> {

    public TitleBarView mTitleBar;

    public abstract void setTitleBar(TitleBarView titleBar);

    public void beforeSetTitleBar(TitleBarView titleBar) {
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        mTitleBar = FastTitleDelegate.findOrAddTitleBar(mContentView);
    }

    @Override
    protected void beforeInitView(Bundle savedInstanceState) {
        // mTitleBar was found or added in afterSetContentView, so both hooks receive the bar
        // before the list, refresh and status views exist.
        beforeSetTitleBar(mTitleBar);
        setTitleBar(mTitleBar);
        super.beforeInitView(savedInstanceState);
    }
}
