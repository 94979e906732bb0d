/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's SimpleLoadMoreView (com.github.CymChad, not served):
 * the default load-more footer. The library inflates its own layout; this one builds the same three
 * states (a spinner with "Loading…", "Load failed, tap to retry", "No more data") in code.
 */
package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds the footer's three state views in code with ids generated for each instance, where the
 * library inflates a layout with fixed ids; convert therefore finds them only in footers this
 * instance created, and the 0 from getLayoutId is never inflated because createView is overridden.
 */
public final class SimpleLoadMoreView extends LoadMoreView {

    private final int mLoadingId = View.generateViewId();
    private final int mFailId = View.generateViewId();
    private final int mEndId = View.generateViewId();

    @Override
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));

        LinearLayout loading = new LinearLayout(context);
        loading.setId(mLoadingId);
        loading.setOrientation(LinearLayout.HORIZONTAL);
        loading.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loading.addView(progressBar);
        TextView loadingText = text(context, "Loading…");
        loadingText.setPadding((int) (8 * density), 0, 0, 0);
        loading.addView(loadingText);
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView fail = text(context, "Load failed, tap to retry");
        fail.setId(mFailId);
        root.addView(fail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView end = text(context, "No more data");
        end.setId(mEndId);
        root.addView(end, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    @Override
    public int getLayoutId() {
        // Built in code, see createView.
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return mLoadingId;
    }

    @Override
    protected int getLoadFailViewId() {
        return mFailId;
    }

    @Override
    protected int getLoadEndViewId() {
        return mEndId;
    }
}
