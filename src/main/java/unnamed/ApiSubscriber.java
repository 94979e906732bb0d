package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrolia.library.fast.retrofit.FastNullException;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.observers.DefaultObserver;

/**
 * Observer for request results: subclasses get each value in {@link #_onNext(Object)}.
 * <p>
 * Built with a list screen's {@link IHttpRequestControl}, a failure ends that screen's refresh and
 * load-more and shows the error state on the first page (or marks load-more failed on a later
 * page); a {@link FastNullException} (success without data) shows the empty state instead. Without
 * a control a failure shows nothing; subclasses override {@link #onError(Throwable)} for that.
 */
public abstract class ApiSubscriber<T> extends DefaultObserver<T> {

    private final IHttpRequestControl mHttpRequestControl;

    public ApiSubscriber() {
        this(null);
    }

    public ApiSubscriber(IHttpRequestControl httpRequestControl) {
        mHttpRequestControl = httpRequestControl;
    }

    public abstract void _onNext(T t);

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        IHttpRequestControl control = mHttpRequestControl;
        if (control == null) {
            return;
        }
        boolean empty = e instanceof FastNullException;
        RefreshLayout refreshLayout = control.getRefreshLayout();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(empty);
            refreshLayout.finishLoadMore(empty);
        }
        BaseQuickAdapter adapter = control.getAdapter();
        if (control.getCurrentPage() == 0) {
            MultiStatusView statusView = control.getStatusView();
            if (statusView != null) {
                if (adapter != null && !adapter.getData().isEmpty()) {
                    statusView.showContent();
                } else if (empty) {
                    statusView.showEmpty();
                } else {
                    statusView.showError();
                }
            }
        } else if (adapter != null) {
            if (empty) {
                adapter.loadMoreEnd(false);
            } else {
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onComplete() {
    }
}
