package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The parts of a paged list screen that a request result updates: refresh layout, adapter,
 * status view and paging. Returned by the list bases' {@code getIHttpRequestControl()} and
 * given to {@link ApiSubscriber} and {@link HttpManager}.
 */
public interface IHttpRequestControl {

    SmartRefreshLayout getRefreshLayout();

    BaseQuickAdapter getAdapter();

    MultiStatusView getStatusView();

    /** The page being loaded: 0 for the first page or a refresh. */
    int getCurrentPage();

    /** Items per page; a shorter page means there is no more data. */
    int getPageSize();
}
