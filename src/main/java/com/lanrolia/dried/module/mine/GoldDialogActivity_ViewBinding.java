/*
 * Binds the views of GoldDialogActivity's layout to the activity's fields and sends clicks from
 * five of them to target.onViewClicked, which tells them apart by view id. The constructor does
 * every lookup, and each id is required, so the layout must already be in place. Text views only
 * get a field. Clickable views also get a debouncing listener, and their View is kept here so
 * unbind can remove it. unbind reverses both steps and may run once per binding.
 */
package com.lanrolia.dried.module.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.lanrolia.dried.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GoldDialogActivity_ViewBinding implements Unbinder {
  public GoldDialogActivity target;

  /**
   * This is the binding's own reference, kept only so unbind can detach the listener. The
   * activity's goldDialog1 field is cleared separately.
   */
  public View goldDialog1View;

  public View goldDialog2View;

  public View goldDialog3View;

  /**
   * The ok and close views have no field on the activity, so these two references are the only way
   * unbind can reach them.
   */
  public View okView;

  public View closeView;

  @UiThread
  public GoldDialogActivity_ViewBinding(GoldDialogActivity target) {
    // The decor view is the search root, so setContentView must already have run. Otherwise the
    // required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldDialogActivity_ViewBinding(final GoldDialogActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message Utils builds when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.gold_dialog_1, "field 'goldDialog1' and method 'onViewClicked'");
    target.goldDialog1 = view;
    goldDialog1View = view;
    // The debouncing listener drops clicks that arrive before its re-enable post runs, so a rapid
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same method, so each one hands over the clicked view for the
        // activity to switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gold_dialog_2, "field 'goldDialog2' and method 'onViewClicked'");
    target.goldDialog2 = view;
    goldDialog2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gold_dialog_3, "field 'goldDialog3' and method 'onViewClicked'");
    target.goldDialog3 = view;
    goldDialog3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These twelve text views are display only. findRequiredViewAsType also casts, and it throws
    // if the view at the id is not a TextView.
    target.goldDialogTitleHint1 = Utils.findRequiredViewAsType(source, R.id.gold_dialog_title_hint_1, "field 'goldDialogTitleHint1'", TextView.class);
    target.goldDialogTitleHint2 = Utils.findRequiredViewAsType(source, R.id.gold_dialog_title_hint_2, "field 'goldDialogTitleHint2'", TextView.class);
    target.goldDialogTitleHint3 = Utils.findRequiredViewAsType(source, R.id.gold_dialog_title_hint_3, "field 'goldDialogTitleHint3'", TextView.class);
    target.goldDialogTitle1 = Utils.findRequiredViewAsType(source, R.id.gold_dialog_title_1, "field 'goldDialogTitle1'", TextView.class);
    target.goldDialogTitle2 = Utils.findRequiredViewAsType(source, R.id.gold_dialog_title_2, "field 'goldDialogTitle2'", TextView.class);
    target.goldDialogTitle3 = Utils.findRequiredViewAsType(source, R.id.gold_dialog_title_3, "field 'goldDialogTitle3'", TextView.class);
    target.goldDialogPrice1 = Utils.findRequiredViewAsType(source, R.id.gold_dialog_price_1, "field 'goldDialogPrice1'", TextView.class);
    target.goldDialogPrice2 = Utils.findRequiredViewAsType(source, R.id.gold_dialog_price_2, "field 'goldDialogPrice2'", TextView.class);
    target.goldDialogPrice3 = Utils.findRequiredViewAsType(source, R.id.gold_dialog_price_3, "field 'goldDialogPrice3'", TextView.class);
    target.goldDialogPriceHint1 = Utils.findRequiredViewAsType(source, R.id.gold_dialog_price_hint_1, "field 'goldDialogPriceHint1'", TextView.class);
    target.goldDialogPriceHint2 = Utils.findRequiredViewAsType(source, R.id.gold_dialog_price_hint_2, "field 'goldDialogPriceHint2'", TextView.class);
    target.goldDialogPriceHint3 = Utils.findRequiredViewAsType(source, R.id.gold_dialog_price_hint_3, "field 'goldDialogPriceHint3'", TextView.class);
    // The "method" only description reflects that this view fills no activity field; it is wired
    // for clicks alone.
    view = Utils.findRequiredView(source, R.id.gold_dialog_ok, "method 'onViewClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gold_dialog_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldDialogActivity target = this.target;
    // target is nulled right after this check, so a second unbind call fails here instead of
    // touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields stops it from holding views from a layout that may be
    // discarded.
    target.goldDialog1 = null;
    target.goldDialog2 = null;
    target.goldDialog3 = null;
    target.goldDialogTitleHint1 = null;
    target.goldDialogTitleHint2 = null;
    target.goldDialogTitleHint3 = null;
    target.goldDialogTitle1 = null;
    target.goldDialogTitle2 = null;
    target.goldDialogTitle3 = null;
    target.goldDialogPrice1 = null;
    target.goldDialogPrice2 = null;
    target.goldDialogPrice3 = null;
    target.goldDialogPriceHint1 = null;
    target.goldDialogPriceHint2 = null;
    target.goldDialogPriceHint3 = null;

    // Listeners are removed through the binding's own references, because the ok and close views
    // exist nowhere else.
    goldDialog1View.setOnClickListener(null);
    goldDialog1View = null;
    goldDialog2View.setOnClickListener(null);
    goldDialog2View = null;
    goldDialog3View.setOnClickListener(null);
    goldDialog3View = null;
    okView.setOnClickListener(null);
    okView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
