/*
 * Fills MatchAnchorDialog's four view fields from its layout, searching under the dialog's window
 * decor view, and unbind sets those fields back to null. Unlike the greet binding, it attaches no
 * click listeners.
 */
package com.lanrolia.dried.widget.dialog.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.module.match.view.PercentCircleView;

import butterknife.internal.Utils;

public class MatchAnchorDialog_ViewBinding implements Unbinder {
  public MatchAnchorDialog target;

  @UiThread
  public MatchAnchorDialog_ViewBinding(MatchAnchorDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchAnchorDialog_ViewBinding(MatchAnchorDialog target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or its view is not of the given class, naming the
    // field in the message.
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatarImg'", SimpleDraweeView.class);
    target.anchorNameTv = Utils.findRequiredViewAsType(source, R.id.anchor_name_tv, "field 'anchorNameTv'", AppCompatTextView.class);
    target.anchorAgeTv = Utils.findRequiredViewAsType(source, R.id.anchor_age_tv, "field 'anchorAgeTv'", AppCompatTextView.class);
    target.matchTimer = Utils.findRequiredViewAsType(source, R.id.dialog_match_timer, "field 'matchTimer'", PercentCircleView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MatchAnchorDialog target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImg = null;
    target.anchorNameTv = null;
    target.anchorAgeTv = null;
    target.matchTimer = null;
  }
}
