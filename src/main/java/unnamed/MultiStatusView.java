package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Status container of a list screen: it takes the place of a content view in its parent and
 * shows exactly one of loading, empty, error or the content itself. Built with {@link Builder};
 * it starts in {@link Status#LOADING}.
 */
public class MultiStatusView extends FrameLayout {

    public enum Status {
        LOADING, EMPTY, ERROR, CONTENT
    }

    private final View contentView;
    private final View loadingView;
    private final TextView emptyView;
    private final TextView errorView;
    private Status status;

    private MultiStatusView(Builder builder) {
        super(builder.contentView.getContext());
        Context context = getContext();
        contentView = builder.contentView;

        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(this, index, params);
        }
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        boolean chinese = "zh".equals(Locale.getDefault().getLanguage());
        emptyView = stateText(context, chinese ? "暂无数据" : "No data", builder.emptyClickListener);
        errorView = stateText(context, chinese ? "加载失败，点击重试" : "Failed to load, tap to retry",
                builder.errorClickListener);

        showLoading();
    }

    private TextView stateText(Context context, String text, OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(listener);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public void showLoading() {
        show(Status.LOADING);
    }

    public void showEmpty() {
        show(Status.EMPTY);
    }

    public void showError() {
        show(Status.ERROR);
    }

    public void showContent() {
        show(Status.CONTENT);
    }

    public Status getStatus() {
        return status;
    }

    private void show(Status status) {
        this.status = status;
        contentView.setVisibility(status == Status.CONTENT ? VISIBLE : GONE);
        loadingView.setVisibility(status == Status.LOADING ? VISIBLE : GONE);
        emptyView.setVisibility(status == Status.EMPTY ? VISIBLE : GONE);
        errorView.setVisibility(status == Status.ERROR ? VISIBLE : GONE);
    }

    /**
     * Collects the content view and the click listeners of the empty and error states, then
     * {@link #build()} puts the status view in the content view's place.
     */
    public static final class Builder {

        private final View contentView;
        private OnClickListener emptyClickListener;
        private OnClickListener errorClickListener;

        /**
         * {@code contentView} is wrapped where it stands in its parent, so it should sit in a plain
         * ViewGroup (e.g. the refresh layout itself, not the list inside it).
         */
        public Builder(View contentView) {
            this.contentView = contentView;
        }

        public Builder setOnEmptyClickListener(OnClickListener listener) {
            this.emptyClickListener = listener;
            return this;
        }

        public Builder setOnErrorClickListener(OnClickListener listener) {
            this.errorClickListener = listener;
            return this;
        }

        public MultiStatusView build() {
            return new MultiStatusView(this);
        }
    }
}
