package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * Default bodies of the list hooks of the fast list base classes. Screens that override a hook
 * without changing its behaviour delegate here, passing themselves as {@code host}.
 */
public final class LoadMoreViewProvider {

    private LoadMoreViewProvider() {
    }

    /** Item taps are handled. */
    public static boolean isItemClickEnable(Fragment host) {
        return true;
    }

    /** Same as {@link #isItemClickEnable(Fragment)}. */
    public static boolean provideItemClickEnable(Fragment host) {
        return true;
    }

    /** No own load-more view: the adapter's default is used. */
    public static LoadMoreView getLoadMoreView(Fragment host) {
        return null;
    }

    /** Same as {@link #getLoadMoreView(Fragment)}. */
    public static LoadMoreView provideLoadMoreView(Fragment host) {
        return null;
    }

    /** Taps do nothing by default. */
    @SuppressWarnings("rawtypes")
    public static void onItemClicked(Fragment host, BaseQuickAdapter adapter, View view, int position) {
    }

    /** A vertical list. */
    public static RecyclerView.LayoutManager provideLayoutManager(Fragment host) {
        return new LinearLayoutManager(host.getContext());
    }
}
