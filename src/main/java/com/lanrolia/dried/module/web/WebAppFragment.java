/*
 * Shows a list screen with a title bar that lays items out in a three-column grid, and opens
 * WebAppActivity with a tapped item's url and color. Refresh and load-more are both turned off.
 * loadData ignores the page number and passes an empty list, as a successful result, to the shared
 * request helper.
 */
package com.lanrolia.dried.module.web;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.util.StatusBarUtil;
import com.aries.ui.view.title.TitleBarView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrolia.dried.R;
import com.lanrolia.dried.adapter.WebAppAdapter;
import com.lanrolia.dried.entity.WebAppEntity;
import com.lanrolia.dried.module.WebAppActivity;
import com.lanrolia.library.fast.module.fragment.FastTitleRefreshLoadFragment;

import java.util.ArrayList;

import unnamed.HttpManager;

public class WebAppFragment extends FastTitleRefreshLoadFragment<WebAppEntity> {

    /**
     * The empty Bundle still gives the fragment a non-null arguments object.
     */
    public static WebAppFragment newInstance() {
        Bundle args = new Bundle();
        WebAppFragment fragment = new WebAppFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the adapter from the latest getAdapter call, because each call creates a new
     * WebAppAdapter.
     */
    public BaseQuickAdapter mAdapter;

    @Override
    public BaseQuickAdapter<WebAppEntity, BaseViewHolder> getAdapter() {
        mAdapter = new WebAppAdapter();
        return mAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Three equal columns that scroll vertically.
        return new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public int getContentLayout() {
        return R.layout.fast_layout_title_refresh_recycler;
    }

    @Override
    public void loadData(int page) {
        ArrayList<WebAppEntity> data = new ArrayList<>();
        // The refresh indicator is ended before the result is reported.
        mRefreshLayout.finishRefresh();
        // The list is always empty and the third argument is null, whatever page is asked for.
        HttpManager.getInstance()
                .getRequestHelper()
                .httpRequestSuccess(getIHttpRequestControl(), data, null);
    }

    @Override
    public void onItemClicked(BaseQuickAdapter<WebAppEntity, BaseViewHolder> adapter, View view, int position) {
        // getItem's result is dereferenced right away, so position must fall within the adapter's
        // data.
        WebAppEntity data = adapter.getItem(position);
        WebAppActivity.start(mContext, data.url, data.color);
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        // Light status bar mode is set only when the fragment becomes visible, and nothing is
        // changed when it is hidden.
        if (isVisible) {
            StatusBarUtil.setStatusBarLightMode(mContext);
        }
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public void setTitleBar(TitleBarView titlebar) {
        titlebar.setTitleMainText(R.string.web_app);
    }
}
