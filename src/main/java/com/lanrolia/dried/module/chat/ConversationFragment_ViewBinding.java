/*
 * Binds the chat fragment's views by id from the given source view and connects the send and gift
 * buttons to onViewClick through debouncing listeners. unbind later clears every bound field and
 * both listeners. Each lookup is a required one, so the source must contain every id. unbind may
 * run only once, because a second call finds target null and throws.
 */
package com.lanrolia.dried.module.chat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrolia.dried.R;

public class ConversationFragment_ViewBinding implements Unbinder {
  public ConversationFragment target;

  /**
   * sendBtnView and giftBtnView keep the clicked views so that unbind can remove their listeners
   * after the target's fields have been set to null.
   */
  public View sendBtnView;

  public View giftBtnView;

  @UiThread
  public ConversationFragment_ViewBinding(final ConversationFragment target, View source) {
    this.target = target;

    View view;
    target.openVipTv = Utils.findRequiredViewAsType(source, R.id.open_vip_tv, "field 'openVipTv'", AppCompatTextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", AppCompatEditText.class);
    // findRequiredView is used instead of the typed lookup because the plain view is also needed
    // to attach the listener.
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onViewClick'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", AppCompatImageButton.class);
    sendBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClick.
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
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.conversationRecycler = Utils.findRequiredViewAsType(source, R.id.rv_contentFastLib, "field 'conversationRecycler'", RecyclerView.class);
    target.giftRecycler = Utils.findRequiredViewAsType(source, R.id.gift_recycler, "field 'giftRecycler'", RecyclerView.class);
    target.openVipBtn = Utils.findRequiredViewAsType(source, R.id.open_vip_btn, "field 'openVipBtn'", AppCompatTextView.class);
    target.bigCallBtn = Utils.findRequiredViewAsType(source, R.id.big_call_btn, "field 'bigCallBtn'", AppCompatImageView.class);
    target.giftLy = Utils.findRequiredView(source, R.id.gift_ly, "field 'giftLy'");
    target.userCoin = Utils.findRequiredViewAsType(source, R.id.user_coin, "field 'userCoin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind fails the check above.
    this.target = null;

    target.openVipTv = null;
    target.editText = null;
    target.sendBtn = null;
    target.videoCallBtn = null;
    target.giftBtn = null;
    target.conversationRecycler = null;
    target.giftRecycler = null;
    target.openVipBtn = null;
    target.bigCallBtn = null;
    target.giftLy = null;
    target.userCoin = null;

    // Removing the listeners stops the button views from keeping the fragment reachable through
    // onViewClick.
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    giftBtnView.setOnClickListener(null);
    giftBtnView = null;
  }
}
