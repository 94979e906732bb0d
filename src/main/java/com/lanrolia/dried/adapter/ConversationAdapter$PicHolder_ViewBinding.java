/*
 * Assigns the four avatar and picture views of a ConversationAdapter.PicHolder by id from its row
 * view, and nulls them again in unbind. unbind can succeed only once.
 */
package com.lanrolia.dried.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;

import butterknife.internal.Utils;

public class ConversationAdapter$PicHolder_ViewBinding implements Unbinder {
  public ConversationAdapter.PicHolder target;

  @UiThread
  public ConversationAdapter$PicHolder_ViewBinding(ConversationAdapter.PicHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent from source or has another view
    // class, so item_conversation_pic must contain all four ids.
    target.sendImg = Utils.findRequiredViewAsType(source, R.id.send_img, "field 'sendImg'", SimpleDraweeView.class);
    target.receiveImg = Utils.findRequiredViewAsType(source, R.id.receive_img, "field 'receiveImg'", SimpleDraweeView.class);
    target.sendImage = Utils.findRequiredViewAsType(source, R.id.send_image, "field 'sendImage'", SimpleDraweeView.class);
    target.receiveImage = Utils.findRequiredViewAsType(source, R.id.receive_image, "field 'receiveImage'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationAdapter.PicHolder target = this.target;
    // Repeat calls throw, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendImg = null;
    target.receiveImg = null;
    target.sendImage = null;
    target.receiveImage = null;
  }
}
