/*
 * Binds MatchFragment's views and click handlers from an inflated layout and clears them again on
 * unbind. The constructor looks up each required view by id, writes it into the fragment's fields,
 * and attaches debouncing click listeners to the report and filter views, both routed to
 * onViewClicked. unbind clears target first, then nulls the fragment's view fields and removes
 * both listeners.
 */
package com.lanrolia.dried.module.match;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.lanrolia.dried.R;
import com.lanrolia.dried.module.match.view.BothLineProgress;
import com.lanrolia.dried.module.match.view.MatchView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MatchFragment_ViewBinding implements Unbinder {

    public MatchFragment target;
    public View matchReportView;
    public View matchFilterView;

    @UiThread
    public MatchFragment_ViewBinding(final MatchFragment fragment, View view) {
        this.target = fragment;
        fragment.recyclerView = Utils
                .findRequiredViewAsType(view, R.id.match_list_rl, "field 'recyclerView'",
                                        RecyclerView.class);
        fragment.matchVideo = Utils
                .findRequiredViewAsType(view, R.id.match_video, "field 'matchVideo'",
                                        FrameLayout.class);
        fragment.matchVideoHint = Utils.findRequiredView(view, R.id.match_video_hint, "field 'matchVideoHint'");
        fragment.matchProgress = Utils
                .findRequiredViewAsType(view, R.id.match_progress, "field 'matchProgress'",
                                        BothLineProgress.class);
        fragment.matchView = Utils
                .findRequiredViewAsType(view, R.id.match_load_view, "field 'matchView'",
                                        MatchView.class);
        matchReportView = Utils.findRequiredView(view, R.id.match_report, "method 'onViewClicked'");
        // The debouncing listener drops further clicks until the first one is handled, so a double
        // tap does not open the report page twice.
        matchReportView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });
        matchFilterView = Utils.findRequiredView(view, R.id.match_filter, "method 'onViewClicked'");
        matchFilterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });
    }

    @CallSuper @Override public void unbind() {
        MatchFragment target = this.target;
        // Because target is cleared first, a second unbind throws instead of running on views that
        // are already nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.recyclerView = null;
        target.matchVideo = null;
        target.matchVideoHint = null;
        target.matchProgress = null;
        target.matchView = null;

        // Removing the listeners drops their references to the fragment.
        matchReportView.setOnClickListener(null);
        matchReportView = null;
        matchFilterView.setOnClickListener(null);
        matchFilterView = null;
    }
}
