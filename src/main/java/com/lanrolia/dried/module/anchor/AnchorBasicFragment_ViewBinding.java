/*
 * Connects AnchorBasicFragment's five view fields to views found under a given root, and clears
 * them again on unbind. The constructor fills the fields once. unbind returns the fragment to the
 * unbound state and may run only once per instance.
 */
package com.lanrolia.dried.module.anchor;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.lanrolia.dried.R;

import butterknife.internal.Utils;

public class AnchorBasicFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are set. It becomes null once unbind has run, which is how a second
   * unbind is detected.
   */
  public AnchorBasicFragment target;

  @UiThread
  public AnchorBasicFragment_ViewBinding(AnchorBasicFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.weightTv = Utils.findRequiredViewAsType(source, R.id.weight_tv, "field 'weightTv'", AppCompatTextView.class);
    target.heightTv = Utils.findRequiredViewAsType(source, R.id.height_tv, "field 'heightTv'", AppCompatTextView.class);
    target.answerRateTv = Utils.findRequiredViewAsType(source, R.id.answer_rate_tv, "field 'answerRateTv'", AppCompatTextView.class);
    target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexbox_layout, "field 'flexboxLayout'", FlexboxLayout.class);
    target.commentFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.comment_flexbox_layout, "field 'commentFlexboxLayout'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorBasicFragment target = this.target;
    // A second call fails at once instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, setData on the fragment would reach null views.
    target.weightTv = null;
    target.heightTv = null;
    target.answerRateTv = null;
    target.flexboxLayout = null;
    target.commentFlexboxLayout = null;
  }
}
