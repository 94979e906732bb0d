package com.lanrolia.library.fast.i;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import unnamed.FragmentContract;
import unnamed.MultiStatusView;

/**
 * Hooks of a paged list screen, read by {@link com.lanrolia.library.fast.delegate.FastRefreshLoadDelegate}.
 * Refresh asks for page 0 and load-more for the following pages through {@link #loadData(int)}.
 */
public interface IFastRefreshLoadView<T> extends FragmentContract {

    /**
     * The list's adapter, or null when the screen installs its own adapter in initView.
     */
    BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    RecyclerView.LayoutManager getLayoutManager();

    /**
     * Loads one page: 0 is the first page (or a refresh), larger values are further pages.
     */
    void loadData(int page);

    default boolean isItemClickEnable() {
        return true;
    }

    default void onItemClicked(BaseQuickAdapter<T, BaseViewHolder> adapter, View view, int position) {
    }

    /**
     * Footer of the adapter's own load-more; null keeps the adapter's default.
     */
    default LoadMoreView getLoadMoreView() {
        return null;
    }

    /**
     * The view that the status view covers; null means the refresh layout.
     */
    default View getMultiStatusContentView() {
        return null;
    }

    /**
     * Tap on the empty state; null means show loading and reload page 0.
     */
    default View.OnClickListener getEmptyClickListener() {
        return null;
    }

    /**
     * Tap on the error state; null means show loading and reload page 0.
     */
    default View.OnClickListener getErrorClickListener() {
        return null;
    }

    /**
     * Last changes to the status view's builder before it is built.
     */
    default void setMultiStatusView(MultiStatusView.Builder builder) {
    }

    /**
     * Told the status the status view starts in.
     */
    default void setMultiStatusView(MultiStatusView.Status status) {
    }
}
