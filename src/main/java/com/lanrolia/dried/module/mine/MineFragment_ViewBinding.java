/*
 * Wires MineFragment's layout to the fragment's fields and sends clicks from seven views to
 * onViewClicked. The constructor takes the fragment's root view and throws as soon as any required
 * id is missing. A view that only clicks is kept just in this binding, so unbind can later remove
 * its listener. The edit icon is both a typed field and a click target. unbind clears the fields
 * and listeners and may run only once.
 */
package com.lanrolia.dried.module.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.widget.OverScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MineFragment_ViewBinding implements Unbinder {
  public MineFragment target;

  /**
   * The edit icon is held twice: as mineEdit on the fragment and here, so unbind can still detach
   * its listener after clearing the field.
   */
  public View mineEditView;

  /**
   * This and the next four views have no field on the fragment. They exist only to receive clicks.
   */
  public View settingView;

  public View loginView;

  public View userView;

  public View feedbackView;

  public View vipView;

  public View goldView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.mSvContainer = Utils.findRequiredViewAsType(source, R.id.sv_containerMine, "field 'mSvContainer'", OverScrollView.class);
    target.mineHeader = Utils.findRequiredViewAsType(source, R.id.mine_header, "field 'mineHeader'", SimpleDraweeView.class);
    target.mineHeaderBg = Utils.findRequiredViewAsType(source, R.id.mine_header_bg, "field 'mineHeaderBg'", SimpleDraweeView.class);
    // These two containers are bound as plain View with no cast, because initUI only toggles their
    // visibility.
    target.mineLoginIn = Utils.findRequiredView(source, R.id.mine_login_in, "field 'mineLoginIn'");
    target.mineLoginOut = Utils.findRequiredView(source, R.id.mine_login_out, "field 'mineLoginOut'");
    target.mineName = Utils.findRequiredViewAsType(source, R.id.mine_nick_name, "field 'mineName'", TextView.class);
    target.mineUid = Utils.findRequiredViewAsType(source, R.id.mine_id, "field 'mineUid'", TextView.class);
    // The lookup is split from the cast because the same view also needs a listener. castView
    // throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.mine_user_edit, "field 'mineEdit' and method 'onViewClicked'");
    target.mineEdit = Utils.castView(view, R.id.mine_user_edit, "field 'mineEdit'", ImageView.class);
    mineEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked switches on the view id. This id shares a branch with mine_user, so both
        // open the profile editor after a login check.
        target.onViewClicked(v);
      }
    });
    target.mineSign = Utils.findRequiredViewAsType(source, R.id.mine_sign, "field 'mineSign'", TextView.class);
    target.mineIsVip = Utils.findRequiredViewAsType(source, R.id.mine_is_vip, "field 'mineIsVip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mine_setting, "method 'onViewClicked'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_login, "method 'onViewClicked'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_user, "method 'onViewClicked'");
    userView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_feedback, "method 'onViewClicked'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_vip, "method 'onViewClicked'");
    vipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_gold, "method 'onViewClicked'");
    goldView = view;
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
    MineFragment target = this.target;
    // target is nulled right after this check, so a repeated unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's bound fields are null, so initUI must not run again on this
    // binding.
    target.mSvContainer = null;
    target.mineHeader = null;
    target.mineHeaderBg = null;
    target.mineLoginIn = null;
    target.mineLoginOut = null;
    target.mineName = null;
    target.mineUid = null;
    target.mineEdit = null;
    target.mineSign = null;
    target.mineIsVip = null;

    // Each listener is detached through the reference kept in the constructor, and then that
    // reference is dropped.
    mineEditView.setOnClickListener(null);
    mineEditView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    userView.setOnClickListener(null);
    userView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    vipView.setOnClickListener(null);
    vipView = null;
    goldView.setOnClickListener(null);
    goldView = null;
  }
}
