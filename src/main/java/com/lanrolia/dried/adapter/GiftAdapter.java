/*
 * Shows the gift catalogue, one cell per gift with its image and its coin price.
 */
package com.lanrolia.dried.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.entity.InitBean;

import unnamed.ImageLoader;

public class GiftAdapter extends BaseQuickAdapter<InitBean.GiftsBean, BaseViewHolder> {

    public GiftAdapter() {
        super(R.layout.item_gift);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, InitBean.GiftsBean item) {

        SimpleDraweeView giftImage = holder.getView(R.id.gift_image_view);
        AppCompatTextView priceTv = holder.getView(R.id.price_tv);

        ImageLoader.loadImage(giftImage, item.gift_img);

        // The + "" turns the int into a String; passed as a plain int, setText would treat it as a
        // string resource id.
        priceTv.setText(item.gift_coin + "");
    }
}
