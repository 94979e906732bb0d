/*
 * Binds ReportActivity's reason field and its two seven-view lists by id, and clears them on
 * unbind. Both lists are filled in the order of their ids, which gives row i and check i the same
 * index that ReportActivity relies on. Each lookup throws if an id is missing or the view has the
 * wrong type. As a result listFilteringNull has no nulls to drop, and both lists always hold seven
 * views. unbind nulls the three fields and refuses a second call with IllegalStateException.
 */
package com.lanrolia.dried.module;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.lanrolia.dried.R;

import butterknife.internal.Utils;

public class ReportActivity_ViewBinding implements Unbinder {

    public ReportActivity target;

    @UiThread
    public ReportActivity_ViewBinding(ReportActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReportActivity_ViewBinding(ReportActivity target, View source) {
        this.target = target;

        target.inputReasonEdit = Utils.findRequiredViewAsType(source, R.id.input_reason_edit, "field 'inputReasonEdit'", AppCompatEditText.class);
        // Reordering the entries here changes which check mark a row tap toggles.
        target.reportRows = Utils.listFilteringNull(new RelativeLayout[]{
                Utils.findRequiredViewAsType(source, R.id.report_layout_1, "field 'reportRows'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.report_layout_2, "field 'reportRows'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.report_layout_3, "field 'reportRows'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.report_layout_4, "field 'reportRows'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.report_layout_5, "field 'reportRows'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.report_layout_6, "field 'reportRows'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.report_layout_7, "field 'reportRows'", RelativeLayout.class)});
        // Must keep the same count and order as reportRows. The last entry is the option that
        // reveals the reason field.
        target.checkViews = Utils.listFilteringNull(new AppCompatImageView[]{
                Utils.findRequiredViewAsType(source, R.id.check_1, "field 'checkViews'", AppCompatImageView.class),
                Utils.findRequiredViewAsType(source, R.id.check_2, "field 'checkViews'", AppCompatImageView.class),
                Utils.findRequiredViewAsType(source, R.id.check_3, "field 'checkViews'", AppCompatImageView.class),
                Utils.findRequiredViewAsType(source, R.id.check_4, "field 'checkViews'", AppCompatImageView.class),
                Utils.findRequiredViewAsType(source, R.id.check_5, "field 'checkViews'", AppCompatImageView.class),
                Utils.findRequiredViewAsType(source, R.id.check_6, "field 'checkViews'", AppCompatImageView.class),
                Utils.findRequiredViewAsType(source, R.id.check_7, "field 'checkViews'", AppCompatImageView.class)});
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportActivity target = this.target;
        if (target == null) {
            // Guards against unbinding twice. The target is cleared before the fields, so the
            // binding keeps no reference to the activity afterward.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.inputReasonEdit = null;
        target.reportRows = null;
        target.checkViews = null;
    }
}
