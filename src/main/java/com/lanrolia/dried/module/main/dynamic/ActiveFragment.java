/*
 * Shows a paged feed of Dynamic posts in a RecyclerView inside a refresh layout that supports
 * pull-to-refresh and load-more. initView puts a vertical layout manager, a DynamicRecyclerAdapter
 * and a classic footer on the views held by the base class's delegate. loadData asks
 * ApiRepository.postSquare for the next page, using a timestamp cursor. The returned list replaces
 * the adapter's items on the first page and is appended on later pages. Most remaining overrides
 * pass this fragment to static provider helpers, so their behaviour lives there.
 */
package com.lanrolia.dried.module.main.dynamic;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lanrolia.dried.R;
import com.lanrolia.dried.retrofit.repository.ApiRepository;
import com.lanrolia.library.fast.module.fragment.FastRefreshLoadFragment;
import com.trello.rxlifecycle3.android.FragmentEvent;

import unnamed.ActivityLifecycleHelper;
import unnamed.ApiSubscriber;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import unnamed.LoadMoreViewProvider;
import unnamed.MultiStatusClickProvider;
import unnamed.MultiStatusView;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import unnamed.RefreshLayoutProvider;

public class ActiveFragment extends FastRefreshLoadFragment<Dynamic> {
    /**
     * Created in initView. loadData reads its last timestamp for every page after the first, so
     * initView must have run before load-more is triggered.
     */
    public DynamicRecyclerAdapter mAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mFastRefreshLoadDelegate.mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new DynamicRecyclerAdapter(mContext);
        mFastRefreshLoadDelegate.mRecyclerView.setAdapter(mAdapter);
        mFastRefreshLoadDelegate.mRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
    }

    @Override
    public void loadData(int defaultPage) {
        // The page to fetch is one past the page passed in, so a defaultPage of 0 requests page 1.
        int nextPage = defaultPage + 1;

        // The first page sends ts 0. Later pages send the add_ts of the last item already shown,
        // e.g. defaultPage 2 gives nextPage 3 and a ts equal to that item's add_ts.
        long ts = 0;
        if (nextPage != 1){
            ts = mAdapter.getLastItemTs();
        }

        // bindUntilEvent(DESTROY) ends the subscription when the fragment is destroyed, so a late
        // reply never reaches the callback after that.
        ApiRepository.getInstance().postSquare(ts, nextPage).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new ApiSubscriber<Dynamic>() {
            @Override
            public void _onNext(Dynamic response) {
                // Both the refresh and load-more indicators are stopped before any check, so they
                // also end on an empty reply.
                mFastRefreshLoadDelegate.mRefreshLayout.finishRefresh();
                mFastRefreshLoadDelegate.mRefreshLayout.finishLoadMore();
                // A missing response, data or list shows the empty state and leaves the adapter's
                // items unchanged. A list that exists but has no items still goes on to
                // showContent.
                if (response == null || response.data == null || response.data.list == null) {
                    mFastRefreshLoadDelegate.mStatusManager.showEmpty();
                    return;
                }
                mFastRefreshLoadDelegate.mStatusManager.showContent();
                // This test reads the page counter mDefaultPage inherited from the base class, not
                // this call's argument. Past the first page it appends through loadData; otherwise
                // setData replaces the whole list.
                if (mDefaultPage + 1 > 1){
                    mAdapter.loadData(response.data.list);
                }else {
                    mAdapter.setData(response.data.list);
                }
            }
        });
    }

    @Override
    public BaseQuickAdapter<Dynamic, BaseViewHolder> getAdapter() {
        return null;
    }

    /**
     * This and the following overrides each call a static helper with this fragment as the
     * argument. Any change to their behaviour is made in those helpers.
     */
    @Override
    public void beforeSetContentView() {
        ActivityLifecycleHelper.onBeforeSetContentView(this);
    }

    @Override
    public boolean isEventBusEnable() {
        return ActivityLifecycleHelper.isEventBusEnable(this);
    }
    @Override
    public View getContentView() {
        return RefreshLayoutProvider.provideContentView(this);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fast_layout_refresh_recycler;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Deprecated
    @Override
    public RefreshHeader getRefreshHeader() {
        return RefreshLayoutProvider.provideRefreshHeader(this);
    }

    @Override
    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        RefreshLayoutProvider.setupRefreshLayout(this,refreshLayout);
    }

    @Override
    public boolean isLoadMoreEnable() {
        return true;
    }

    @Override
    public void setMultiStatusView(MultiStatusView.Status status){
        MultiStatusClickProvider.setStatus(this,status);
    }

    public void setMultiStatusView(MultiStatusView multiStatusView){
        MultiStatusClickProvider.setMultiStatusView(this,multiStatusView);
    }

    @Override
    public View.OnClickListener getEmptyClickListener() {
        return MultiStatusClickProvider.provideEmptyClickListener(this);
    }

    @Override
    public View.OnClickListener getErrorClickListener() {
        return MultiStatusClickProvider.provideErrorClickListener(this);
    }

    public View.OnClickListener getCustomerClickListener() {
        return MultiStatusClickProvider.provideCustomerClickListener(this);
    }

    @Override
    public View getMultiStatusContentView() {
        return MultiStatusClickProvider.provideMultiStatusContentView(this);
    }

    @Override
    public LoadMoreView getLoadMoreView() {
        return LoadMoreViewProvider.provideLoadMoreView(this);
    }

    @Override
    public boolean isItemClickEnable() {
        return LoadMoreViewProvider.provideItemClickEnable(this);
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        LoadMoreViewProvider.onItemClicked(this,adapter,view,position);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return LoadMoreViewProvider.provideLayoutManager(this);
    }
}
