package unnamed;

import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A page whose content view the base wraps in a {@link SmartRefreshLayout}. The usual bodies of
 * the configuration methods are in {@link RefreshLayoutProvider}.
 */
public interface FragmentContract extends OnRefreshLoadMoreListener {

    /** The view placed inside the refresh layout. */
    View getContentView();

    /** Header for the refresh layout; null keeps the layout's default. */
    @Deprecated
    RefreshHeader getRefreshHeader();

    boolean isRefreshEnable();

    boolean isLoadMoreEnable();

    /** Called once the refresh layout exists, for page-specific setup. */
    void setRefreshLayout(SmartRefreshLayout refreshLayout);
}
