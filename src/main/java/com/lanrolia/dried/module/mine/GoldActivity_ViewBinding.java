/*
 * Binds GoldActivity's gold_num TextView from a view hierarchy and clears it again on unbind.
 */
package com.lanrolia.dried.module.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.lanrolia.dried.R;

import butterknife.internal.Utils;

public class GoldActivity_ViewBinding implements Unbinder {
  public GoldActivity target;

  @UiThread
  public GoldActivity_ViewBinding(GoldActivity target) {
    // Uses the activity window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldActivity_ViewBinding(GoldActivity target, View source) {
    this.target = target;

    target.gold_num = Utils.findRequiredViewAsType(source, R.id.gold_num, "field 'gold_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field lets late callbacks detect the released view.
    target.gold_num = null;
  }
}
