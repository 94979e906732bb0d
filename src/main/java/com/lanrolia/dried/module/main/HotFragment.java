/*
 * Shows a two-column grid of anchors with pull to refresh and load more. The int argument given at
 * creation chooses between the anchor list and the online list. The base refresh-load fragment
 * calls getAdapter, getLayoutManager and loadData(page). loadData picks the repository call, and
 * its subscriber fills or extends the HotAdapter from getAdapter, then closes the refresh and
 * load-more states. The first page is also cached as JSON, most remaining overrides forward to
 * provider helpers, and item clicks open the anchor's detail screen.
 */
package com.lanrolia.dried.module.main;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lanrolia.dried.R;
import com.lanrolia.dried.adapter.HotAdapter;
import com.lanrolia.dried.entity.Anchor;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.JumpHelper;
import com.lanrolia.dried.retrofit.repository.ApiUserRepository;
import com.lanrolia.dried.util.PushUtils;
import com.lanrolia.library.fast.module.fragment.FastRefreshLoadFragment;
import com.trello.rxlifecycle3.android.FragmentEvent;

import unnamed.ActivityLifecycleHelper;
import unnamed.ApiSubscriber;
import unnamed.DensityUtil;
import com.google.gson.Gson;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import unnamed.LoadMoreViewProvider;
import unnamed.MultiStatusClickProvider;
import unnamed.MultiStatusView;
import unnamed.RefreshLayoutProvider;
import unnamed.SharedPrefsUtil;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

public class HotFragment extends FastRefreshLoadFragment<Anchor> {
    /**
     * Created in getAdapter and used by loadData's subscriber, so it must exist before any
     * response arrives.
     */
    public HotAdapter adapter;

    /**
     * The type is stored under "api_url". loadData treats 0 as the anchor list and any other value
     * as the online list.
     */
    public static HotFragment newInstance(int listType) {
        Bundle args = new Bundle();
        args.putInt("api_url", listType);
        HotFragment fragment = new HotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void beforeSetContentView() {
        ActivityLifecycleHelper.beforeSetContentView(this);
    }

    @Override
    public boolean isEventBusEnable() {
        return ActivityLifecycleHelper.isEventBusEnable(this);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_hot;
    }

    @Override
    public boolean isItemClickEnable() {
        return LoadMoreViewProvider.isItemClickEnable(this);
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // Assigns the field as well as returning the new adapter.
        return adapter = new HotAdapter();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two columns. The decoration in initView relies on this to tell left items from right
        // items.
        return new GridLayoutManager(mContext, 2);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mFastRefreshLoadDelegate.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Even positions are the left column, with 10dp outside and 3dp inside, and odd
                // positions mirror that. Together this leaves a 6dp gap between the columns and
                // 10dp at each edge.
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.left = DensityUtil.dp2px(getContext(), 10.0F);
                    outRect.right = DensityUtil.dp2px(getContext(), 3.0F);
                } else {
                    outRect.left = DensityUtil.dp2px(getContext(), 3.0F);
                    outRect.right = DensityUtil.dp2px(getContext(), 10.0F);
                }
                outRect.top = DensityUtil.dp2px(getContext(), 3.0F);
                outRect.bottom = DensityUtil.dp2px(getContext(), 3.0F);
            }
        });
        mFastRefreshLoadDelegate.refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
    }

    @Override
    public boolean isLoadMoreEnable() {
        return true;
    }

    @Override
    public void loadData(final int page) {
        // Both calls take the user id, a count of 10 and a flag that is 0 for page 0 and 1 for any
        // later page. The subscription ends when the fragment is destroyed.
        String userId = User.getInstance().getId();
        // Without arguments listType stays 0, so the getAnchor list loads.
        int listType = 0;
        if (getArguments() != null) {
            listType = getArguments().getInt("api_url");
        }
        (listType == 0
                ? ApiUserRepository.getInstance().getAnchor(userId, 10, page > 0 ? 1 : 0)
                : ApiUserRepository.getInstance().getOnline(userId, 10, page > 0 ? 1 : 0))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<Anchor>(getIHttpRequestControl()) {
                    @Override
                    public void _onNext(Anchor anchor) {
                        // A null or empty response disables load more and leaves the current list
                        // untouched.
                        if (anchor != null && anchor.data != null && anchor.data.size() > 0) {
                            // Later pages append to the list, while page 0 replaces it.
                            if (page > 0) {
                                adapter.addData(anchor.data);
                            } else {
                                if (!User.getInstance().isVip()) {
                                    PushUtils.requireHomePush();
                                }
                                // Each first-page load overwrites the JSON copy stored under
                                // HOME_DATA.
                                SharedPrefsUtil.put("HOME_DATA", new Gson().toJson(anchor.data));
                                adapter.setNewData(anchor.data);
                            }

                            adapter.closeLoadAnimation();
                            // Ends and hides the adapter's own load-more view while the refresh
                            // layout's footer stays enabled, so further pages come through the
                            // layout.
                            adapter.loadMoreEnd(true);
                            mFastRefreshLoadDelegate.refreshLayout.setEnableLoadMore(true);
                        } else {
                            mFastRefreshLoadDelegate.refreshLayout.setEnableLoadMore(false);
                        }
                        mFastRefreshLoadDelegate.multiStatusView.showContent();
                    }

                    @Override
                    public void onComplete() {
                        // Closes both the refresh and load-more spinners, whether or not data
                        // arrived. The delegate check skips this if the delegate is already gone.
                        super.onComplete();
                        if (mFastRefreshLoadDelegate != null) {
                            mFastRefreshLoadDelegate.multiStatusView.showContent();
                            mFastRefreshLoadDelegate.refreshLayout.finishLoadMore();
                            mFastRefreshLoadDelegate.refreshLayout.finishRefresh();
                        }
                    }
                });
    }

    @Override
    public void onItemClicked(BaseQuickAdapter<Anchor, BaseViewHolder> adapter, View view, int position) {
        // A null item, such as one at a position past the data, makes the click do nothing.
        Anchor anchor = adapter.getItem(position);
        if (anchor == null) return;

        JumpHelper.jumpAnchorDetail(getContext(), anchor.anchor_id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This and the following overrides hand this fragment to provider helpers, which supply the
     * views, listeners and flags.
     */
    @Override
    public View getContentView() {
        return RefreshLayoutProvider.getContentView(this);
    }

    public View.OnClickListener getCustomerClickListener() {
        return MultiStatusClickProvider.getCustomerClickListener(this);
    }

    @Override
    public View.OnClickListener getEmptyClickListener() {
        return MultiStatusClickProvider.getEmptyClickListener(this);
    }

    @Override
    public View.OnClickListener getErrorClickListener() {
        return MultiStatusClickProvider.getErrorClickListener(this);
    }

    @Override
    public LoadMoreView getLoadMoreView() {
        return LoadMoreViewProvider.getLoadMoreView(this);
    }

    @Override
    public View getMultiStatusContentView() {
        return MultiStatusClickProvider.getMultiStatusContentView(this);
    }

    @Override
    @Deprecated
    public RefreshHeader getRefreshHeader() {
        return RefreshLayoutProvider.getRefreshHeader(this);
    }

    @Override
    public boolean isRefreshEnable() {
        return RefreshLayoutProvider.isRefreshEnable(this);
    }

    @Override
    public void setMultiStatusView(MultiStatusView.Builder builder) {
        MultiStatusClickProvider.setMultiStatusView(this, builder);
    }

    public void setMultiStatusView(MultiStatusView multiStatusView) {
        MultiStatusClickProvider.setMultiStatusView(this, multiStatusView);
    }

    @Override
    public void setRefreshLayout(SmartRefreshLayout layout) {
        RefreshLayoutProvider.setRefreshLayout(this, layout);
    }
}
