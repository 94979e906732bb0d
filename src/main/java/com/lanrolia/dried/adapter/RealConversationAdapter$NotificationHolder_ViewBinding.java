package com.lanrolia.dried.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.lanrolia.dried.R;

import butterknife.internal.Utils;

public class RealConversationAdapter$NotificationHolder_ViewBinding implements Unbinder {

    public RealConversationAdapter.NotificationHolder target;

    @UiThread
    public RealConversationAdapter$NotificationHolder_ViewBinding (RealConversationAdapter.NotificationHolder target, View source) {
        this.target = target;

        // Throws if the row has no notification_tv or that view is not an AppCompatTextView.
        target.notificationTv = Utils.findRequiredViewAsType (source, R.id.notification_tv, "field 'notificationTv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RealConversationAdapter.NotificationHolder target = this.target;
        if (target == null) throw new IllegalStateException ("Bindings already cleared.");
        this.target = null;

        // Nulling the field releases the view even while the holder lives on.
        target.notificationTv = null;
    }
}
