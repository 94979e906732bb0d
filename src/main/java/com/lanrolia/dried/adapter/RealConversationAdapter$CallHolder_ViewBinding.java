/*
 * Wires a CallHolder to the views of one inflated call row and later releases them. The
 * constructor looks up six views by id and stores each one in the matching public holder field.
 * unbind drops the binding and nulls those same fields, so the holder no longer keeps the row's
 * views alive.
 */
package com.lanrolia.dried.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;

import butterknife.internal.Utils;

public class RealConversationAdapter$CallHolder_ViewBinding implements Unbinder {

    /**
     * Holds the bound holder until unbind runs; null after that marks the binding as spent.
     */
    public RealConversationAdapter.CallHolder target;

    @UiThread
    public RealConversationAdapter$CallHolder_ViewBinding (RealConversationAdapter.CallHolder target, View source) {
        this.target = target;

        // Each lookup throws if source has no view with that id or the view has another type, so a
        // call layout missing any of these six ids fails when the holder is created.
        target.sendImg = Utils.findRequiredViewAsType (source, R.id.send_img, "field 'sendImg'", SimpleDraweeView.class);
        target.receiveImg = Utils.findRequiredViewAsType (source, R.id.receive_img, "field 'receiveImg'", SimpleDraweeView.class);
        target.receiveTopLayout = Utils.findRequiredViewAsType (source, R.id.receive_top_layout, "field 'receiveTopLayout'", RelativeLayout.class);
        target.receiveBottomTv = Utils.findRequiredViewAsType (source, R.id.receive_bottom_tv, "field 'receiveBottomTv'", AppCompatTextView.class);
        target.sendTopLayout = Utils.findRequiredViewAsType (source, R.id.send_top_layout, "field 'sendTopLayout'", RelativeLayout.class);
        target.sendBottomTv = Utils.findRequiredViewAsType (source, R.id.send_bottom_tv, "field 'sendBottomTv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RealConversationAdapter.CallHolder target = this.target;
        if (target == null) throw new IllegalStateException ("Bindings already cleared.");
        this.target = null;

        target.sendImg = null;
        target.receiveImg = null;
        target.receiveTopLayout = null;
        target.receiveBottomTv = null;
        target.sendTopLayout = null;
        target.sendBottomTv = null;
    }
}
