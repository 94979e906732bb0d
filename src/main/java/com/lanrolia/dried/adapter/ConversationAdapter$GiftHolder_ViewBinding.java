/*
 * Fills the eight view fields of a ConversationAdapter.GiftHolder from its row view, and clears
 * them again on unbind. The constructor looks up each view by id under source and assigns it to
 * the matching holder field. unbind nulls the same fields and drops the holder. The holder is kept
 * in target between the two calls, and unbind can succeed only once.
 */
package com.lanrolia.dried.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;

import butterknife.internal.Utils;

public class ConversationAdapter$GiftHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, and that null is what makes a second unbind throw.
   */
  public ConversationAdapter.GiftHolder target;

  @UiThread
  public ConversationAdapter$GiftHolder_ViewBinding(ConversationAdapter.GiftHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing under source or the
    // view is not of the given class, and the quoted field name goes into that message. So every
    // id here must exist in item_conversation_gift, the layout ConversationAdapter inflates for
    // gift rows.
    target.sendImg = Utils.findRequiredViewAsType(source, R.id.send_img, "field 'sendImg'", SimpleDraweeView.class);
    target.receiveImg = Utils.findRequiredViewAsType(source, R.id.receive_img, "field 'receiveImg'", SimpleDraweeView.class);
    target.receiveGiftLayout = Utils.findRequiredViewAsType(source, R.id.receive_gift_layout, "field 'receiveGiftLayout'", ConstraintLayout.class);
    target.sendGiftLayout = Utils.findRequiredViewAsType(source, R.id.send_gift_layout, "field 'sendGiftLayout'", ConstraintLayout.class);
    target.receiveGiftNameTv = Utils.findRequiredViewAsType(source, R.id.receive_gift_name_tv, "field 'receiveGiftNameTv'", AppCompatTextView.class);
    target.sendGiftNameTv = Utils.findRequiredViewAsType(source, R.id.send_gift_name_tv, "field 'sendGiftNameTv'", AppCompatTextView.class);
    target.receiveGiftImg = Utils.findRequiredViewAsType(source, R.id.receive_gift_img, "field 'receiveGiftImg'", SimpleDraweeView.class);
    target.sendGiftImg = Utils.findRequiredViewAsType(source, R.id.send_gift_img, "field 'sendGiftImg'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationAdapter.GiftHolder target = this.target;
    // A second unbind throws instead of silently nulling an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer keeps the holder reachable.
    this.target = null;

    target.sendImg = null;
    target.receiveImg = null;
    target.receiveGiftLayout = null;
    target.sendGiftLayout = null;
    target.receiveGiftNameTv = null;
    target.sendGiftNameTv = null;
    target.receiveGiftImg = null;
    target.sendGiftImg = null;
  }
}
