/*
 * Binds AnchorBean search results into item_search_layout rows: nickname, anchor id prefixed with
 * "ID:", age and avatar. Each field clears or hides its view when empty, so recycled rows show
 * nothing stale.
 */
package com.lanrolia.dried.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.entity.AnchorBean;

import unnamed.ImageLoader;

/**
 * 搜索列表 adapter
 */
public class SearchAdapter extends BaseQuickAdapter<AnchorBean, BaseViewHolder> {
    public SearchAdapter() {
        super(R.layout.item_search_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AnchorBean item) {
        SimpleDraweeView avatar = helper.getView(R.id.item_search_head);
        TextView name = helper.getView(R.id.item_search_name);
        TextView age = helper.getView(R.id.item_search_age);
        TextView id = helper.getView(R.id.item_search_id);

        // An empty nickname, ID or avatar clears that part of a reused row. Age hides its view
        // when empty.
        if (!TextUtils.isEmpty(item.nickname)) {
            // 昵称
            name.setText(item.nickname);
        } else {
            name.setText("");
        }
        // For example, anchor_id "123" is shown as "ID:123".
        if (!TextUtils.isEmpty(item.anchor_id)) {
            // ID
            id.setText("ID:" + item.anchor_id);
        } else {
            id.setText("");
        }
        // Age uses GONE, so the row closes up around the missing value rather than leaving a gap.
        if (!TextUtils.isEmpty(item.age)) {
            // 年龄
            age.setVisibility(View.VISIBLE);
            age.setText(item.age);
        } else {
            age.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.avatar)) {
            // 头像
            ImageLoader.displayImage(avatar, item.avatar);
        } else {
            avatar.setImageURI((String) null);
        }
    }
}
