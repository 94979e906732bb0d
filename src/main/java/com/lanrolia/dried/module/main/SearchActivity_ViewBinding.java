/*
 * Connects SearchActivity to its layout. It puts the search box, the clear icon and the data hint
 * view into the activity's fields. Clicks on the clear, confirm and cancel views all go to the
 * activity's single onViewClicked(View), which can tell them apart by the view passed in. The
 * constructor must run once, after the layout is in place, and unbind must run once later; it
 * empties the fields and detaches the three click listeners.
 */
package com.lanrolia.dried.module.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.lanrolia.dried.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchActivity_ViewBinding implements Unbinder {
    public SearchActivity target;

    public View searchNoView;

    public View searchYesView;

    public View searchCancelView;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // The window's decor view is the root searched for ids, so the activity must have set its
        // content view before this runs, or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
        // One lookup serves both the searchNo field and the click handler. castView then checks
        // that the view is an ImageView, and the raw view is kept here so unbind can remove its
        // listener.
        view = Utils.findRequiredView(source, R.id.search_no, "field 'searchNo' and method 'onViewClicked'");
        target.searchNo = Utils.castView(view, R.id.search_no, "field 'searchNo'", ImageView.class);
        searchNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.searchDataHint = Utils.findRequiredView(source, R.id.search_data_hint, "field 'searchDataHint'");
        // The confirm and cancel views get no field on the activity, only a click handler. So this
        // binding is the only place that keeps them, and it needs them so unbind can detach their
        // listeners.
        view = Utils.findRequiredView(source, R.id.search_yes, "method 'onViewClicked'");
        searchYesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_cancel, "method 'onViewClicked'");
        searchCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // Clearing target first marks the binding as spent, so a second unbind fails here instead
        // of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchEdit = null;
        target.searchNo = null;
        target.searchDataHint = null;

        searchNoView.setOnClickListener(null);
        searchNoView = null;
        searchYesView.setOnClickListener(null);
        searchYesView = null;
        searchCancelView.setOnClickListener(null);
        searchCancelView = null;
    }
}
