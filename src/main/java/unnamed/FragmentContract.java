package unnamed;

import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A page whose content view the base wraps in a {@link SmartRefreshLayout}. The default bodies of
 * the configuration methods are those of {@link RefreshLayoutProvider}.
 */
public interface FragmentContract extends OnRefreshLoadMoreListener {

    /** The view placed inside the refresh layout. */
    default View getContentView() {
        return RefreshLayoutProvider.getContentView(this);
    }

    /** Header for the refresh layout; null keeps the layout's default. */
    @Deprecated
    default RefreshHeader getRefreshHeader() {
        return RefreshLayoutProvider.getRefreshHeader(this);
    }

    default boolean isRefreshEnable() {
        return RefreshLayoutProvider.isRefreshEnable(this);
    }

    default boolean isLoadMoreEnable() {
        return true;
    }

    /** Called once the refresh layout exists, for page-specific setup. */
    default void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        RefreshLayoutProvider.setRefreshLayout(this, refreshLayout);
    }
}
