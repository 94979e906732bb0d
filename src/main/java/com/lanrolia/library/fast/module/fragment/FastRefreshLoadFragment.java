package com.lanrolia.library.fast.module.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.lanrolia.library.fast.basis.BasisFragment;
import com.lanrolia.library.fast.delegate.FastRefreshLoadDelegate;
import com.lanrolia.library.fast.i.IFastRefreshLoadView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import unnamed.IHttpRequestControl;
import unnamed.MultiStatusView;

/**
 * A fragment around a paged list (see {@link FastRefreshLoadDelegate}). Its first load, a
 * refresh and a tap on the empty or error state load page 0; load-more loads the next page.
 */
public abstract class FastRefreshLoadFragment<T> extends BasisFragment implements IFastRefreshLoadView<T> {

    public FastRefreshLoadDelegate<T> mFastRefreshLoadDelegate;
    public RecyclerView mRecyclerView;
    public SmartRefreshLayout mRefreshLayout;
    /**
     * The page being loaded: 0 for the first page or a refresh.
     */
    public int mDefaultPage = 0;
    /**
     * Items per page; a shorter page ends load-more.
     */
    public int mDefaultPageSize = 10;

    @Override
    protected void beforeInitView(Bundle savedInstanceState) {
        super.beforeInitView(savedInstanceState);
        mFastRefreshLoadDelegate = new FastRefreshLoadDelegate<>(mContentView, this);
        mRecyclerView = mFastRefreshLoadDelegate.recyclerView;
        mRefreshLayout = mFastRefreshLoadDelegate.refreshLayout;
    }

    /**
     * The list parts that a request result updates, for ApiSubscriber and HttpManager.
     */
    public IHttpRequestControl getIHttpRequestControl() {
        return new IHttpRequestControl() {
            @Override
            public SmartRefreshLayout getRefreshLayout() {
                return mRefreshLayout;
            }

            @Override
            public BaseQuickAdapter getAdapter() {
                return mFastRefreshLoadDelegate == null ? null : mFastRefreshLoadDelegate.mAdapter;
            }

            @Override
            public MultiStatusView getStatusView() {
                return mFastRefreshLoadDelegate == null ? null : mFastRefreshLoadDelegate.multiStatusView;
            }

            @Override
            public int getCurrentPage() {
                return mDefaultPage;
            }

            @Override
            public int getPageSize() {
                return mDefaultPageSize;
            }
        };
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFastRefreshLoadDelegate = null;
    }
}
