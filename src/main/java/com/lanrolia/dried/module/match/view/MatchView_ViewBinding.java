/*
 * Binds the six MatchView children that the view's annotated fields name, and clears those fields
 * on unbind. No click listeners are set here, because MatchView attaches its own button listener.
 * A second unbind throws, since target is set to null the first time.
 */
package com.lanrolia.dried.module.match.view;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.lanrolia.dried.R;

import butterknife.internal.Utils;

public class MatchView_ViewBinding implements Unbinder {
  public MatchView target;

  @UiThread
  public MatchView_ViewBinding(MatchView target) {
    // The view itself is the search root, so its layout must be inflated before this runs.
    this(target, target);
  }

  @UiThread
  public MatchView_ViewBinding(MatchView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source or the view is of another class.
    target.matchLayout = Utils.findRequiredViewAsType(source, R.id.match_layout, "field 'matchLayout'", LinearLayout.class);
    target.startMatchBtn = Utils.findRequiredViewAsType(source, R.id.start_match_btn, "field 'startMatchBtn'", Button.class);
    target.ripperLayout = Utils.findRequiredViewAsType(source, R.id.ripper_layout, "field 'ripperLayout'", FrameLayout.class);
    target.ripperImg1 = Utils.findRequiredViewAsType(source, R.id.ripper_img_1, "field 'ripperImg1'", AppCompatImageView.class);
    target.ripperImg2 = Utils.findRequiredViewAsType(source, R.id.ripper_img_2, "field 'ripperImg2'", AppCompatImageView.class);
    target.matchingImg = Utils.findRequiredViewAsType(source, R.id.matching_img, "field 'matchingImg'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchView target = this.target;
    // Clearing target first makes a repeated unbind fail instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.matchLayout = null;
    target.startMatchBtn = null;
    target.ripperLayout = null;
    target.ripperImg1 = null;
    target.ripperImg2 = null;
    target.matchingImg = null;
  }
}
