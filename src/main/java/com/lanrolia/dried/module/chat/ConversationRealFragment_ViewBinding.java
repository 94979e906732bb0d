/*
 * Connects ConversationRealFragment's annotated fields to the views of an inflated layout and
 * later disconnects them. The constructor looks up each id in source and assigns it to the
 * fragment's field. It gives the send and gift buttons click listeners that forward to
 * onViewClick. unbind nulls every field and detaches those listeners, and it may be called only
 * once per binding.
 */
package com.lanrolia.dried.module.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.lanrolia.dried.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConversationRealFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which marks the binding as cleared.
   */
  public ConversationRealFragment target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  public View sendBtnView;

  public View giftBtnView;

  @UiThread
  public ConversationRealFragment_ViewBinding(final ConversationRealFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", AppCompatEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onViewClick'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", AppCompatImageButton.class);
    sendBtnView = view;
    // A debouncing listener ignores rapid repeat clicks, so one tap sends one message.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.videoCallBtn = Utils.findRequiredViewAsType(source, R.id.video_call_btn, "field 'videoCallBtn'", AppCompatImageButton.class);
    view = Utils.findRequiredView(source, R.id.gift_btn, "field 'giftBtn' and method 'onViewClick'");
    target.giftBtn = Utils.castView(view, R.id.gift_btn, "field 'giftBtn'", AppCompatImageButton.class);
    giftBtnView = view;
    // Same forwarding as the send button; onViewClick tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.conversationRecycler = Utils.findRequiredViewAsType(source, R.id.rv_contentFastLib, "field 'conversationRecycler'", RecyclerView.class);
    target.giftRecycler = Utils.findRequiredViewAsType(source, R.id.gift_recycler, "field 'giftRecycler'", RecyclerView.class);
    target.vipTipsLayout = Utils.findRequiredViewAsType(source, R.id.vip_tips_layout, "field 'vipTipsLayout'", LinearLayout.class);
    target.openVipTv = Utils.findRequiredViewAsType(source, R.id.open_vip_tv, "field 'openVipTv'", AppCompatTextView.class);
    target.openVipBtn = Utils.findRequiredViewAsType(source, R.id.open_vip_btn, "field 'openVipBtn'", AppCompatTextView.class);
    target.bigCallBtn = Utils.findRequiredViewAsType(source, R.id.big_call_btn, "field 'bigCallBtn'", AppCompatImageView.class);
    // Kept as a plain View, with no type cast.
    target.giftLy = Utils.findRequiredView(source, R.id.gift_ly, "field 'giftLy'");
    target.userCoin = Utils.findRequiredViewAsType(source, R.id.user_coin, "field 'userCoin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationRealFragment target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.sendBtn = null;
    target.videoCallBtn = null;
    target.giftBtn = null;
    target.conversationRecycler = null;
    target.giftRecycler = null;
    target.vipTipsLayout = null;
    target.openVipTv = null;
    target.openVipBtn = null;
    target.bigCallBtn = null;
    target.giftLy = null;
    target.userCoin = null;

    // Detaching the listeners stops these views from holding a reference to the fragment through
    // the click handlers.
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    giftBtnView.setOnClickListener(null);
    giftBtnView = null;
  }
}
