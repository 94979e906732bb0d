/*
 * Dialog that shows an anchor's avatar, nickname and age, filled once from the BaseBean passed to
 * the constructor.
 */
package com.lanrolia.dried.module.anchor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.widget.dialog.LIkeMeDialog;

import unnamed.ImageLoader;

public class AnchorWaitDialog extends LIkeMeDialog {

    @BindView(R.id.avatar_img)
    public SimpleDraweeView avatarImg;
    @BindView(R.id.anchor_name_tv)
    public AppCompatTextView anchorNameTv;
    @BindView(R.id.anchor_age_tv)
    public AppCompatTextView anchorAgeTv;


    public AnchorWaitDialog(@NonNull Context context, AnchorDetail.DataBean.BaseBean baseBean) {
        super(context);
        // The bound views are used as soon as super(context) returns, so the superclass
        // constructor must already have bound them; baseBean must not be null.
        ImageLoader.loadImage(avatarImg, baseBean.avatar);
        anchorNameTv.setText(baseBean.nickname);
        anchorAgeTv.setText(baseBean.age + "");
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_anchor_wait;
    }
}
