/*
 * Butter Knife binding for AnchorMediaFragment: the constructor finds media_recycler in the given
 * root view and assigns it to the fragment's field, and unbind clears that field and drops the
 * target.
 */
package com.lanrolia.dried.module.anchor;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.lanrolia.dried.R;

import butterknife.internal.Utils;

public class AnchorMediaFragment_ViewBinding implements Unbinder {
  public AnchorMediaFragment target;

  @UiThread
  public AnchorMediaFragment_ViewBinding(AnchorMediaFragment target, View source) {
    this.target = target;

    target.mediaRecyclerView = Utils.findRequiredViewAsType(source, R.id.media_recycler, "field 'mediaRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorMediaFragment target = this.target;
    // A second unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaRecyclerView = null;
  }
}
