/*
 * Butter Knife binding for ReportDialog. It looks up the five report views, in id order, in the
 * window's decor view or in a given root, and stores them as the dialog's array. unbind clears the
 * array and drops the target.
 */
package com.lanrolia.dried.module.anchor;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.lanrolia.dried.R;

import butterknife.internal.Utils;

public class ReportDialog_ViewBinding implements Unbinder {
  public ReportDialog target;

  @UiThread
  public ReportDialog_ViewBinding(ReportDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportDialog_ViewBinding(ReportDialog target, View source) {
    this.target = target;

    // Each lookup is required and throws when a view is missing, so the null filter removes
    // nothing here and the array holds five views, with report_1 at index 0.
    target.appCompatTextViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.report_1, "field 'appCompatTextViews'", AppCompatTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.report_2, "field 'appCompatTextViews'", AppCompatTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.report_3, "field 'appCompatTextViews'", AppCompatTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.report_4, "field 'appCompatTextViews'", AppCompatTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.report_5, "field 'appCompatTextViews'", AppCompatTextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appCompatTextViews = null;
  }
}
