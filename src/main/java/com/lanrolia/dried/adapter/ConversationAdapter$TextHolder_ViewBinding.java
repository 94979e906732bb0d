/*
 * Assigns the two avatar views and two message text views of a ConversationAdapter.TextHolder by
 * id from its row view, and nulls them in unbind. unbind can succeed only once.
 */
package com.lanrolia.dried.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;

import butterknife.internal.Utils;

public class ConversationAdapter$TextHolder_ViewBinding implements Unbinder {
  public ConversationAdapter.TextHolder target;

  @UiThread
  public ConversationAdapter$TextHolder_ViewBinding(ConversationAdapter.TextHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException if an id is missing from source or its view has another class,
    // so item_conversation must contain all four ids.
    target.sendImg = Utils.findRequiredViewAsType(source, R.id.send_img, "field 'sendImg'", SimpleDraweeView.class);
    target.receiveImg = Utils.findRequiredViewAsType(source, R.id.receive_img, "field 'receiveImg'", SimpleDraweeView.class);
    target.sendTv = Utils.findRequiredViewAsType(source, R.id.send_tv, "field 'sendTv'", AppCompatTextView.class);
    target.receiveTv = Utils.findRequiredViewAsType(source, R.id.receive_tv, "field 'receiveTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationAdapter.TextHolder target = this.target;
    // A null target means unbind already ran, so the call fails instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendImg = null;
    target.receiveImg = null;
    target.sendTv = null;
    target.receiveTv = null;
  }
}
