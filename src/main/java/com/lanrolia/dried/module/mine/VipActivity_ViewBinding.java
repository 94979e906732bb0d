/*
 * Binds the three view fields of VipActivity to views found in a source view, by default the
 * window's decor view, and clears them again on unbind. Each lookup requires the view to exist
 * with the expected type.
 */
package com.lanrolia.dried.module.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.lanrolia.dried.R;

import butterknife.internal.Utils;

public class VipActivity_ViewBinding implements Unbinder {
  public VipActivity target;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(VipActivity target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.vip_banner_layout, "field 'banner'", BGABanner.class);
    target.vipCountDownT = Utils.findRequiredViewAsType(source, R.id.vip_count_down_t, "field 'vipCountDownT'", TextView.class);
    target.vipCountDownl = Utils.findRequiredViewAsType(source, R.id.vip_count_down_l, "field 'vipCountDownl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.vipCountDownT = null;
    target.vipCountDownl = null;
  }
}
