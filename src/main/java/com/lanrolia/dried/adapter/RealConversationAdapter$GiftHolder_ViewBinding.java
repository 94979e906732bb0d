package com.lanrolia.dried.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;

import butterknife.internal.Utils;

public class RealConversationAdapter$GiftHolder_ViewBinding implements Unbinder {

    /**
     * Null once unbind has run; unbind checks it to refuse a second call.
     */
    public RealConversationAdapter.GiftHolder target;

    @UiThread
    public RealConversationAdapter$GiftHolder_ViewBinding (RealConversationAdapter.GiftHolder target, View source) {
        this.target = target;

        // The quoted label only names the field in the exception, which is thrown when the id is
        // absent or the view has another type.
        target.sendImg = Utils.findRequiredViewAsType (source, R.id.send_img, "field 'sendImg'", SimpleDraweeView.class);
        target.receiveImg = Utils.findRequiredViewAsType (source, R.id.receive_img, "field 'receiveImg'", SimpleDraweeView.class);
        target.receiveGiftLayout = Utils.findRequiredViewAsType (source, R.id.receive_gift_layout, "field 'receiveGiftLayout'", ConstraintLayout.class);
        target.sendGiftLayout = Utils.findRequiredViewAsType (source, R.id.send_gift_layout, "field 'sendGiftLayout'", ConstraintLayout.class);
        target.receiveGiftNameTv = Utils.findRequiredViewAsType (source, R.id.receive_gift_name_tv, "field 'receiveGiftNameTv'", AppCompatTextView.class);
        target.sendGiftNameTv = Utils.findRequiredViewAsType (source, R.id.send_gift_name_tv, "field 'sendGiftNameTv'", AppCompatTextView.class);
        target.receiveGiftImg = Utils.findRequiredViewAsType (source, R.id.receive_gift_img, "field 'receiveGiftImg'", SimpleDraweeView.class);
        target.sendGiftImg = Utils.findRequiredViewAsType (source, R.id.send_gift_img, "field 'sendGiftImg'", SimpleDraweeView.class);
        target.receiveFailureImg = Utils.findRequiredViewAsType (source, R.id.receive_failure_img, "field 'receiveFailureImg'", AppCompatImageView.class);
        target.sendFailureImg = Utils.findRequiredViewAsType (source, R.id.send_failure_img, "field 'sendFailureImg'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The holder is read into a local before this.target is cleared, so its fields can still
        // be nulled afterwards.
        RealConversationAdapter.GiftHolder target = this.target;
        if (target == null) throw new IllegalStateException ("Bindings already cleared.");
        this.target = null;

        // Nulling every field the constructor set stops the holder from keeping the row's views
        // after unbinding.
        target.sendImg = null;
        target.receiveImg = null;
        target.receiveGiftLayout = null;
        target.sendGiftLayout = null;
        target.receiveGiftNameTv = null;
        target.sendGiftNameTv = null;
        target.receiveGiftImg = null;
        target.sendGiftImg = null;
        target.receiveFailureImg = null;
        target.sendFailureImg = null;
    }
}
