/*
 * Fills the ten view fields of a DynamicRecyclerAdapter.MyViewHolder from one item view, looking
 * each up by resource id and checking its type. unbind sets them back to null. The holder's
 * constructor calls ButterKnife.bind, which uses this class, so binding happens once per holder.
 * Unbinding is allowed once after that. No click listeners are set here, so unbind has only fields
 * to clear.
 */
package com.lanrolia.dried.module.main.dynamic;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;

import butterknife.internal.Utils;

public class DynamicRecyclerAdapter$MyViewHolder_ViewBinding implements Unbinder {
    public DynamicRecyclerAdapter.MyViewHolder target;

    @UiThread
    public DynamicRecyclerAdapter$MyViewHolder_ViewBinding(DynamicRecyclerAdapter.MyViewHolder target,
            View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the item layout or if the view is not of
        // the named class. The quoted text names the field in that error.
        target.userAvatarImg = Utils.findRequiredViewAsType(source, R.id.user_avatar_img, "field 'userAvatarImg'", SimpleDraweeView.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", AppCompatTextView.class);
        target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", LinearLayout.class);
        target.genderImg = Utils.findRequiredViewAsType(source, R.id.gender_img, "field 'genderImg'", AppCompatImageView.class);
        target.ageTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'ageTv'", AppCompatTextView.class);
        target.vipImage = Utils.findRequiredViewAsType(source, R.id.vip_img, "field 'vipImage'", AppCompatImageView.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", AppCompatTextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
        target.videoImg = Utils.findRequiredViewAsType(source, R.id.video_img, "field 'videoImg'", AppCompatImageView.class);
        target.activeTime = Utils.findRequiredViewAsType(source, R.id.active_time, "field 'activeTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DynamicRecyclerAdapter.MyViewHolder target = this.target;
        // A second unbind throws because target was already cleared. Nulling only the holder's
        // fields releases every view this binding touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userAvatarImg = null;
        target.userNameTv = null;
        target.infoLayout = null;
        target.genderImg = null;
        target.ageTv = null;
        target.vipImage = null;
        target.contentTv = null;
        target.image = null;
        target.videoImg = null;
        target.activeTime = null;
    }
}
