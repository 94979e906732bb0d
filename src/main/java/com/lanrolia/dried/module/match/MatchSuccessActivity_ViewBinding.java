/*
 * Copies views from a MatchSuccessActivity layout into the activity's fields and sends clicks from
 * four views to its onViewClicked method; unbind undoes both. The constructor looks up each id
 * under a root view, and ButterKnife's lookup helpers fail at once if a required view is absent.
 * The four clickable views are kept in fields so unbind can later detach their listeners. unbind
 * may run only once per binding, because a second call finds target already null and throws.
 */
package com.lanrolia.dried.module.match;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MatchSuccessActivity_ViewBinding implements Unbinder {
  public MatchSuccessActivity target;

  public View dialogMatchChatView;

  public View dialogMatchCloseView;

  public View matchCallNoView;

  public View matchCallOkView;

  @UiThread
  public MatchSuccessActivity_ViewBinding(MatchSuccessActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this runs, or every lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchSuccessActivity_ViewBinding(final MatchSuccessActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not of the given class; the quoted text names the
    // field in that error message.
    target.useAvatarImg = Utils.findRequiredViewAsType(source, R.id.use_avatar_img, "field 'useAvatarImg'", SimpleDraweeView.class);
    target.anchorAvatarImg = Utils.findRequiredViewAsType(source, R.id.anchor_avatar_img, "field 'anchorAvatarImg'", SimpleDraweeView.class);
    target.matchTv = Utils.findRequiredViewAsType(source, R.id.match_tv, "field 'matchTv'", AppCompatTextView.class);
    // matchIsChat and matchIsCall are bound as plain View, with no type check.
    target.matchIsChat =
        Utils.findRequiredView(source, R.id.match_is_chat, "field 'matchIsChat'");
    target.matchIsCall =
        Utils.findRequiredView(source, R.id.match_is_call, "field 'matchIsCall'");
    target.matchCallHint = Utils.findRequiredViewAsType(source, R.id.match_call_hint, "field 'matchCallHint'", TextView.class);
    // All four clickable views share target.onViewClicked, which must tell them apart by the view
    // it is passed; the view is also stored here for unbind.
    view = Utils.findRequiredView(source, R.id.dialog_match_chat, "method 'onViewClicked'");
    dialogMatchChatView = view;
    // The debouncing listener ignores a click that comes too soon after the last one, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_match_close, "method 'onViewClicked'");
    dialogMatchCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.match_call_no, "method 'onViewClicked'");
    matchCallNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.match_call_ok, "method 'onViewClicked'");
    matchCallOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchSuccessActivity target = this.target;
    // Clearing target first makes a repeated unbind throw rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.useAvatarImg = null;
    target.anchorAvatarImg = null;
    target.matchTv = null;
    target.matchIsChat = null;
    target.matchIsCall = null;
    target.matchCallHint = null;

    // Removing each listener drops the views' reference to the anonymous handler, which holds the
    // activity.
    dialogMatchChatView.setOnClickListener(null);
    dialogMatchChatView = null;
    dialogMatchCloseView.setOnClickListener(null);
    dialogMatchCloseView = null;
    matchCallNoView.setOnClickListener(null);
    matchCallNoView = null;
    matchCallOkView.setOnClickListener(null);
    matchCallOkView = null;
  }
}
