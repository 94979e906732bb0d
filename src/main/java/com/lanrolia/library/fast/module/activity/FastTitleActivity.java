package com.lanrolia.library.fast.module.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.aries.ui.view.title.TitleBarView;
import com.lanrolia.dried.R;
import com.lanrolia.library.fast.basis.BasisActivity;
import com.lanrolia.library.fast.delegate.FastTitleDelegate;

/**
 * A screen with a title bar: the layout's titleBar_headFastLib, or a bar added above the content.
 * The bar's left item goes back by default; then {@link #beforeSetTitleBar(TitleBarView)} and
 * {@link #setTitleBar(TitleBarView)} run, before initView.
 */
public abstract class FastTitleActivity extends BasisActivity {

    public TitleBarView mTitleBar;

    /**
     * Per-screen title bar setup.
     */
    public abstract void setTitleBar(TitleBarView titleBar);

    /**
     * Shared setup that runs before {@link #setTitleBar(TitleBarView)}.
     */
    public void beforeSetTitleBar(TitleBarView titleBar) {
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        mTitleBar = FastTitleDelegate.findOrAddTitleBar(content);
    }

    @Override
    protected void beforeInitView(Bundle savedInstanceState) {
        super.beforeInitView(savedInstanceState);
        mTitleBar.setLeftTextDrawable(R.drawable.author_back);
        mTitleBar.setOnLeftTextClickListener(v -> onBackPressed());
        beforeSetTitleBar(mTitleBar);
        setTitleBar(mTitleBar);
    }
}
