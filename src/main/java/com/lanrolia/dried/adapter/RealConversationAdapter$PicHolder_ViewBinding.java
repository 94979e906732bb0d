package com.lanrolia.dried.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;

import butterknife.internal.Utils;

public class RealConversationAdapter$PicHolder_ViewBinding implements Unbinder {

    public RealConversationAdapter.PicHolder target;

    @UiThread
    public RealConversationAdapter$PicHolder_ViewBinding (RealConversationAdapter.PicHolder target, View source) {
        this.target = target;

        // All four views must be SimpleDraweeView. A layout that swaps any of them for another
        // class fails here rather than when an image loads.
        target.sendImg = Utils.findRequiredViewAsType (source, R.id.send_img, "field 'sendImg'", SimpleDraweeView.class);
        target.receiveImg = Utils.findRequiredViewAsType (source, R.id.receive_img, "field 'receiveImg'", SimpleDraweeView.class);
        target.sendImage = Utils.findRequiredViewAsType (source, R.id.send_image, "field 'sendImage'", SimpleDraweeView.class);
        target.receiveImage = Utils.findRequiredViewAsType (source, R.id.receive_image, "field 'receiveImage'", SimpleDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RealConversationAdapter.PicHolder target = this.target;
        if (target == null) throw new IllegalStateException ("Bindings already cleared.");
        // @CallSuper means any override of unbind must still reach this clearing.
        this.target = null;

        target.sendImg = null;
        target.receiveImg = null;
        target.sendImage = null;
        target.receiveImage = null;
    }
}
