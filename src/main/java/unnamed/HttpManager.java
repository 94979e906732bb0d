package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the default handler of successful list request results (failures are handled by
 * {@link ApiSubscriber}).
 */
public final class HttpManager {

    private static final HttpManager INSTANCE = new HttpManager();

    private final RequestHelper requestHelper = new RequestHelper();

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public RequestHelper getRequestHelper() {
        return requestHelper;
    }

    /** Told about each successful page after the default handling. */
    public interface OnRequestListener {
        void onSuccess(IHttpRequestControl control, List<?> list);
    }

    /**
     * Puts a loaded page into a list screen: finishes the refresh or load-more, fills the adapter
     * and switches the status view.
     */
    public static class RequestHelper {

        /**
         * Page 0 with no items: empties the adapter and shows the empty state. Otherwise page 0
         * replaces the adapter's items and later pages append; the content shows, and a page
         * shorter than the page size ends load-more. {@code listener} may be null.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void httpRequestSuccess(IHttpRequestControl control, List<?> list, OnRequestListener listener) {
            if (control == null) {
                return;
            }
            RefreshLayout refreshLayout = control.getRefreshLayout();
            BaseQuickAdapter adapter = control.getAdapter();
            MultiStatusView statusView = control.getStatusView();
            int page = control.getCurrentPage();
            int size = list == null ? 0 : list.size();
            boolean noMoreData = size < control.getPageSize();

            if (refreshLayout != null) {
                if (page == 0) {
                    refreshLayout.finishRefresh(0, true, noMoreData);
                } else {
                    refreshLayout.finishLoadMore(0, true, noMoreData);
                }
            }
            if (page == 0 && size == 0) {
                if (adapter != null) {
                    adapter.setNewData(new ArrayList());
                }
                if (statusView != null) {
                    statusView.showEmpty();
                }
            } else {
                if (adapter != null) {
                    if (page == 0) {
                        adapter.setNewData(new ArrayList(list));
                    } else if (size > 0) {
                        adapter.addData(list);
                    }
                    if (noMoreData) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                }
                if (statusView != null) {
                    statusView.showContent();
                }
            }
            if (listener != null) {
                listener.onSuccess(control, list);
            }
        }
    }
}
