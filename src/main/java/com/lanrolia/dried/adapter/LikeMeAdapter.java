/*
 * Binds Anchor avatars into the header strip of the conversation list. The total item count
 * appears only on the last avatar, and avatar taps are forwarded to an OnClick listener installed
 * through setOnClick.
 */
package com.lanrolia.dried.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.entity.Anchor;
import com.lanrolia.dried.login.user.User;

import unnamed.ImageLoader;

/**
 * 消息列表 likeMe adapter
 */
public class LikeMeAdapter extends BaseQuickAdapter<Anchor, BaseViewHolder> {

    public OnClick onClick;

    public void setOnClick(LikeMeAdapter.OnClick onClick) {
        this.onClick = onClick;
    }

    public LikeMeAdapter() {
        super(R.layout.item_conversation_list_header);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Anchor item) {
        AppCompatTextView num = helper.getView(R.id.like_num_tv);
        SimpleDraweeView image = helper.getView(R.id.user_image);

        // The image loader is chosen by the current user's VIP state, which is read again on every
        // bind.
        if (User.getInstance().isVip()) {
            ImageLoader.displayImage(image, item.avatar);
        } else {
            ImageLoader.displayImageByUrl(item.avatar, image);
        }

        // The count badge appears only on the row whose item is last in the data. For example,
        // with 5 items, index 4 shows "5". indexOf returns the first equal item, so an item that
        // also appears earlier in the list is treated as being at that earlier position.
        int count = getItemCount();
        if (getData().indexOf(item) == (count - 1)) {
            num.setVisibility(View.VISIBLE);
            num.setText("" + count);
        } else {
            num.setVisibility(View.INVISIBLE);
        }
        // Each bind installs a new listener that captures this item. onClick is read at tap time,
        // so a listener set after binding still receives the tap.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.itemClick(item);
                }
            }
        });
    }

    /**
     * Receives the Anchor whose avatar was tapped.
     */
    public interface OnClick {
        void itemClick(Anchor anchor);
    }
}
