/*
 * Binds the views of SingleCallActivity by hand in the ButterKnife pattern. The constructor looks
 * up each view id under a root view and assigns it to the activity's matching public field.
 * findRequiredViewAsType fails if a view is missing or has the wrong type, so each of the nine ids
 * must exist in activity_single_call. unbind nulls the same fields and may run only once.
 */
package com.lanrolia.dried.module;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;

import butterknife.internal.Utils;

public class SingleCallActivity_ViewBinding implements Unbinder {
  public SingleCallActivity target;

  @UiThread
  public SingleCallActivity_ViewBinding(SingleCallActivity target) {
    // Without an explicit root, the window's decor view is searched, which holds the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleCallActivity_ViewBinding(SingleCallActivity target, View source) {
    this.target = target;

    // The description string is used only in the error reported when the view is missing or of
    // another type.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
    target.bgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bgImg'", SimpleDraweeView.class);
    target.handUpCallBtn = Utils.findRequiredViewAsType(source, R.id.handup_call_btn, "field 'handUpCallBtn'", AppCompatImageButton.class);
    target.refuseCallBtn = Utils.findRequiredViewAsType(source, R.id.refuse_call_btn, "field 'refuseCallBtn'", AppCompatImageButton.class);
    target.accptedCallBtn = Utils.findRequiredViewAsType(source, R.id.accpted_call_btn, "field 'accptedCallBtn'", AppCompatImageButton.class);
    target.oppositeFrame = Utils.findRequiredViewAsType(source, R.id.opposite_frame, "field 'oppositeFrame'", FrameLayout.class);
    target.selfFrame = Utils.findRequiredViewAsType(source, R.id.self_frame, "field 'selfFrame'", FrameLayout.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", ConstraintLayout.class);
    target.anchorPriceTv = Utils.findRequiredViewAsType(source, R.id.anchor_price_tv, "field 'anchorPriceTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleCallActivity target = this.target;
    // A second unbind throws, because target is cleared below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.bgImg = null;
    target.handUpCallBtn = null;
    target.refuseCallBtn = null;
    target.accptedCallBtn = null;
    target.oppositeFrame = null;
    target.selfFrame = null;
    target.infoLayout = null;
    target.anchorPriceTv = null;
  }
}
