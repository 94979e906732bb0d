package com.lanrolia.library.fast.delegate;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.lanrolia.dried.R;
import com.lanrolia.library.fast.i.IFastRefreshLoadView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import unnamed.MultiStatusView;

/**
 * The list parts of a paged list screen, built from its content view: the RecyclerView
 * (id rv_contentFastLib) with the screen's layout manager and adapter, the SmartRefreshLayout
 * around it, and the status view over the refresh layout (starting in the loading state).
 * The screens reach each part under several field names; all names of one part hold the same
 * object.
 */
public class FastRefreshLoadDelegate<T> {

    public RecyclerView recyclerView;
    public RecyclerView mRecyclerView;

    public SmartRefreshLayout refreshLayout;
    public SmartRefreshLayout mRefreshLayout;

    public MultiStatusView multiStatusView;
    public MultiStatusView mStatusManager;
    public MultiStatusView mStatusView;
    public MultiStatusView statusManager;

    public Presenter presenter;

    /**
     * The adapter from the screen's getAdapter() (may be null).
     */
    public BaseQuickAdapter<T, BaseViewHolder> mAdapter;

    public IFastRefreshLoadView<T> mIFastRefreshLoadView;

    @SuppressWarnings("unchecked")
    public FastRefreshLoadDelegate(View contentView, IFastRefreshLoadView<T> view) {
        mIFastRefreshLoadView = view;
        recyclerView = contentView.findViewById(R.id.rv_contentFastLib);
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        if (layoutManager != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        mAdapter = view.getAdapter();
        recyclerView.setAdapter(mAdapter);
        if (mAdapter != null) {
            LoadMoreView loadMoreView = view.getLoadMoreView();
            if (loadMoreView != null) {
                mAdapter.setLoadMoreView(loadMoreView);
            }
            if (view.isItemClickEnable()) {
                mAdapter.setOnItemClickListener((adapter, itemView, position) ->
                        view.onItemClicked((BaseQuickAdapter<T, BaseViewHolder>) adapter, itemView, position));
            }
        }

        View refreshContent = view.getContentView();
        refreshLayout = FastRefreshDelegate.attach(refreshContent != null ? refreshContent : recyclerView, view);

        View statusContent = view.getMultiStatusContentView();
        if (statusContent == null) {
            statusContent = refreshLayout;
        }
        View.OnClickListener reload = v -> {
            multiStatusView.showLoading();
            view.onRefresh(refreshLayout);
        };
        View.OnClickListener emptyClick = view.getEmptyClickListener();
        View.OnClickListener errorClick = view.getErrorClickListener();
        MultiStatusView.Builder builder = new MultiStatusView.Builder(statusContent)
                .setOnEmptyClickListener(emptyClick != null ? emptyClick : reload)
                .setOnErrorClickListener(errorClick != null ? errorClick : reload);
        view.setMultiStatusView(builder);
        // A status content without a parent is the screen's root; the status view then becomes
        // the root and keeps the root's layout params.
        ViewGroup.LayoutParams rootParams = statusContent.getParent() == null ? statusContent.getLayoutParams() : null;
        multiStatusView = builder.build();
        if (rootParams != null) {
            multiStatusView.setLayoutParams(rootParams);
        }
        view.setMultiStatusView(multiStatusView.getStatus());

        mRecyclerView = recyclerView;
        mRefreshLayout = refreshLayout;
        mStatusManager = multiStatusView;
        mStatusView = multiStatusView;
        statusManager = multiStatusView;
        presenter = new Presenter();
    }

    /**
     * Presents the end of a load whose items reach the list by other means (for example a store
     * query): refresh and load-more finish and the status view shows the content.
     */
    public class Presenter {

        public void loadData() {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            multiStatusView.showContent();
        }
    }
}
