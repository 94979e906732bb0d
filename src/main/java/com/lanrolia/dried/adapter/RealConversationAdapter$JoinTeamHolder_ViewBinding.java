package com.lanrolia.dried.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;

import butterknife.internal.Utils;

public class RealConversationAdapter$JoinTeamHolder_ViewBinding implements Unbinder {

    public RealConversationAdapter.JoinTeamHolder target;

    /**
     * ButterKnife.bind finds this type through the holder's class name and calls this constructor
     * with the row view as source.
     */
    @UiThread
    public RealConversationAdapter$JoinTeamHolder_ViewBinding (RealConversationAdapter.JoinTeamHolder target, View source) {
        this.target = target;

        target.sendImg = Utils.findRequiredViewAsType (source, R.id.send_img, "field 'sendImg'", SimpleDraweeView.class);
        target.receiveImg = Utils.findRequiredViewAsType (source, R.id.receive_img, "field 'receiveImg'", SimpleDraweeView.class);
        target.sendTv = Utils.findRequiredViewAsType (source, R.id.send_tv, "field 'sendTv'", AppCompatTextView.class);
        target.receiveTv = Utils.findRequiredViewAsType (source, R.id.receive_tv, "field 'receiveTv'", AppCompatTextView.class);
        target.receiveFailureImg = Utils.findRequiredViewAsType (source, R.id.receive_failure_img, "field 'receiveFailureImg'", AppCompatImageView.class);
        target.sendFailureImg = Utils.findRequiredViewAsType (source, R.id.send_failure_img, "field 'sendFailureImg'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RealConversationAdapter.JoinTeamHolder target = this.target;
        // A second unbind throws here, because the first one set target to null.
        if (target == null) throw new IllegalStateException ("Bindings already cleared.");
        this.target = null;

        // These are the same fields the constructor filled. A field added to the holder needs a
        // line in both places.
        target.sendImg = null;
        target.receiveImg = null;
        target.sendTv = null;
        target.receiveTv = null;
        target.receiveFailureImg = null;
        target.sendFailureImg = null;
    }
}
