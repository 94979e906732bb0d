package com.lanrolia.library.fast.module.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolia.library.fast.delegate.FastRefreshLoadDelegate;
import com.lanrolia.library.fast.i.IFastRefreshLoadView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * A title screen around a paged list (see {@link FastRefreshLoadDelegate}). Its first load, a
 * refresh and a tap on the empty or error state load page 0; load-more loads the next page.
 */
public abstract class FastRefreshLoadActivity<T> extends FastTitleActivity implements IFastRefreshLoadView<T> {

    public FastRefreshLoadDelegate<T> mFastRefreshLoadDelegate;
    /**
     * The page being loaded.
     */
    public int mDefaultPage = 0;

    @Override
    protected void beforeInitView(Bundle savedInstanceState) {
        super.beforeInitView(savedInstanceState);
        mFastRefreshLoadDelegate = new FastRefreshLoadDelegate<>(getWindow().getDecorView(), this);
    }

    @Override
    public void loadData() {
        loadData(mDefaultPage);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mDefaultPage = 0;
        loadData(mDefaultPage);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadData(++mDefaultPage);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }
}
