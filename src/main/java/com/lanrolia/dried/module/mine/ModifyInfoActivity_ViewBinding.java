/*
 * Connects ModifyInfoActivity to its layout. The constructor looks up each required view by id and
 * stores it in the activity's fields. For the eight click ids it keeps the view and attaches a
 * debouncing listener that forwards to onViewClicked. unbind undoes both and may run only once.
 */
package com.lanrolia.dried.module.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ModifyInfoActivity_ViewBinding implements Unbinder {
  public ModifyInfoActivity target;

  public View viewLabelText;

  public View viewLabelText1;

  public View viewSubmitTv;

  public View viewAgeRl;

  public View viewHighRl;

  public View viewBodyRl;

  public View viewUserHead;

  public View viewGenderRl;

  @UiThread
  public ModifyInfoActivity_ViewBinding(ModifyInfoActivity target) {
    // For an activity, the window's decor view is the root that every lookup below searches.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyInfoActivity_ViewBinding(final ModifyInfoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent or the view has another type, so a layout
    // change fails at bind time instead of later.
    target.labelShow = Utils.findRequiredViewAsType(source, R.id.label_show, "field 'labelShow'", LinearLayout.class);
    target.headImgIv = Utils.findRequiredViewAsType(source, R.id.head_img_iv, "field 'headImgIv'", SimpleDraweeView.class);
    target.nickTv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'nickTv'", EditText.class);
    // The label views are both a field and a click target, so one lookup feeds both the cast field
    // and the listener.
    view = Utils.findRequiredView(source, R.id.label_text, "field 'labelText' and method 'onViewClicked'");
    target.labelText = Utils.castView(view, R.id.label_text, "field 'labelText'", TextView.class);
    viewLabelText = view;
    // The debouncing listener drops rapid repeat clicks, which keeps a double tap from opening two
    // dialogs or starting two submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.label_text1, "field 'labelText1' and method 'onViewClicked'");
    target.labelText1 = Utils.castView(view, R.id.label_text1, "field 'labelText1'", TextView.class);
    viewLabelText1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ageTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'ageTv'", TextView.class);
    target.sexTv = Utils.findRequiredViewAsType(source, R.id.gender_tv, "field 'sexTv'", TextView.class);
    target.highTv = Utils.findRequiredViewAsType(source, R.id.high_tv, "field 'highTv'", TextView.class);
    target.bodyTv = Utils.findRequiredViewAsType(source, R.id.body_tv, "field 'bodyTv'", TextView.class);
    target.signTv = Utils.findRequiredViewAsType(source, R.id.sign_tv, "field 'signTv'", EditText.class);
    // Submit has no field on the activity; its view is kept here only so unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.submit_tv, "method 'onViewClicked'");
    viewSubmitTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.age_rl, "method 'onViewClicked'");
    viewAgeRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.high_rl, "method 'onViewClicked'");
    viewHighRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.body_rl, "method 'onViewClicked'");
    viewBodyRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_head, "method 'onViewClicked'");
    viewUserHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_rl, "method 'onViewClicked'");
    viewGenderRl = view;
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
    ModifyInfoActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelShow = null;
    target.headImgIv = null;
    target.nickTv = null;
    target.labelText = null;
    target.labelText1 = null;
    target.ageTv = null;
    target.sexTv = null;
    target.highTv = null;
    target.bodyTv = null;
    target.signTv = null;

    // The listeners capture target, so detaching them stops the views from holding the activity
    // after unbind.
    viewLabelText.setOnClickListener(null);
    viewLabelText = null;
    viewLabelText1.setOnClickListener(null);
    viewLabelText1 = null;
    viewSubmitTv.setOnClickListener(null);
    viewSubmitTv = null;
    viewAgeRl.setOnClickListener(null);
    viewAgeRl = null;
    viewHighRl.setOnClickListener(null);
    viewHighRl = null;
    viewBodyRl.setOnClickListener(null);
    viewBodyRl = null;
    viewUserHead.setOnClickListener(null);
    viewUserHead = null;
    viewGenderRl.setOnClickListener(null);
    viewGenderRl = null;
  }
}
