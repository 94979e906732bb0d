/*
 * Binds PayOutDialog's banner field and both button clicks to views in the dialog, and undoes this
 * in unbind. The one-argument constructor searches the window's decor view. Both buttons call the
 * same onViewClicked, which tells them apart by view id. DebouncingOnClickListener comes from
 * ButterKnife and drops clicks that repeat too quickly.
 */
package com.lanrolia.dried.module.mine.pay;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.lanrolia.dried.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PayOutDialog_ViewBinding implements Unbinder {
  public PayOutDialog target;

  public View leaveView;

  public View okView;

  @UiThread
  public PayOutDialog_ViewBinding(PayOutDialog target) {
    // Needs the dialog's window to exist at this point, because getWindow() is dereferenced right
    // away.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayOutDialog_ViewBinding(final PayOutDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if an id is absent from the layout, and the quoted text names the
    // member affected.
    target.banner = Utils.findRequiredViewAsType(source, R.id.dialog_vip_banner, "field 'banner'", BGABanner.class);
    view = Utils.findRequiredView(source, R.id.dialog_vip_leave, "method 'onViewClicked'");
    leaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_vip_ok, "method 'onViewClicked'");
    okView = view;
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
    PayOutDialog target = this.target;
    // Unbinding works only once, because target is nulled here and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;

    // Clearing the listeners releases the anonymous listeners, which hold target.
    leaveView.setOnClickListener(null);
    leaveView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
