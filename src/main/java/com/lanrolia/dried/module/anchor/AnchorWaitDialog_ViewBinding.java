/*
 * Butter Knife binding for AnchorWaitDialog. The one-argument constructor searches the dialog
 * window's decor view, and the two-argument one searches any given root, assigning the avatar,
 * name and age views to the dialog's fields. unbind nulls those fields and drops the target.
 */
package com.lanrolia.dried.module.anchor;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;

import butterknife.internal.Utils;

public class AnchorWaitDialog_ViewBinding implements Unbinder {
  public AnchorWaitDialog target;

  @UiThread
  public AnchorWaitDialog_ViewBinding(AnchorWaitDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnchorWaitDialog_ViewBinding(AnchorWaitDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source or the view has another type, so all
    // three fields are non-null after construction.
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatarImg'", SimpleDraweeView.class);
    target.anchorNameTv = Utils.findRequiredViewAsType(source, R.id.anchor_name_tv, "field 'anchorNameTv'", AppCompatTextView.class);
    target.anchorAgeTv = Utils.findRequiredViewAsType(source, R.id.anchor_age_tv, "field 'anchorAgeTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorWaitDialog target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImg = null;
    target.anchorNameTv = null;
    target.anchorAgeTv = null;
  }
}
