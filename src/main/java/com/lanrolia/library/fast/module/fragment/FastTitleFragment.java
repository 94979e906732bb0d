package com.lanrolia.library.fast.module.fragment;

import android.os.Bundle;
import android.view.View;

import com.aries.ui.view.title.TitleBarView;
import com.lanrolia.library.fast.basis.BasisFragment;
import com.lanrolia.library.fast.delegate.FastRefreshDelegate;
import com.lanrolia.library.fast.delegate.FastTitleDelegate;

import unnamed.FragmentContract;

/**
 * A fragment with a title bar: the layout's titleBar_headFastLib, or a bar added above the
 * content. {@link #beforeSetTitleBar(TitleBarView)} and {@link #setTitleBar(TitleBarView)} run
 * before initView. A subclass that implements {@link FragmentContract} also gets its content view
 * (or the whole content) put in a refresh layout.
 */
public abstract class FastTitleFragment extends BasisFragment {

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
        super.beforeInitView(savedInstanceState);
        beforeSetTitleBar(mTitleBar);
        setTitleBar(mTitleBar);
        if (this instanceof FragmentContract) {
            FragmentContract contract = (FragmentContract) this;
            View content = contract.getContentView();
            FastRefreshDelegate.attach(content != null ? content : mContentView, contract);
        }
    }
}
