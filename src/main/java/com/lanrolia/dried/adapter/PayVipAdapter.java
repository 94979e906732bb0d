/*
 * Binds CommodityBean membership packs into item_vip_layout rows. Each row shows the price and
 * num, the award_num as a coin count, and a hint that appears only for newcomer packs.
 */
package com.lanrolia.dried.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrolia.dried.R;
import com.lanrolia.dried.entity.CommodityBean;

import unnamed.SkuDetails;

/**
 * 会员充值 adapter
 */
public class PayVipAdapter extends BaseQuickAdapter<CommodityBean, BaseViewHolder> {

    public PayVipAdapter() {
        super(R.layout.item_vip_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CommodityBean item) {
        TextView vipDayNumTv = helper.getView(R.id.item_vip_title);
        TextView vipPriceTv = helper.getView(R.id.item_vip_price);
        TextView vipCoinTv = helper.getView(R.id.item_vip_coin);
        TextView vipHintTv = helper.getView(R.id.item_vip_hint);

        // The num title is set only inside this block. An item without skuDetails therefore leaves
        // both the price and the title from a previous bind.
        SkuDetails details = item.skuDetails;
        if (details != null) {
            String price = details.getPrice();
            if (!TextUtils.isEmpty(price)) {
                vipPriceTv.setText(price);
            }

            // String.valueOf never returns an empty string here, so this check always passes.
            String title = String.valueOf(item.num);
            if (!TextUtils.isEmpty(title)) {
                vipDayNumTv.setText(title);
            }
        }

        vipCoinTv.setText(String.valueOf(item.award_num));
        // Only newcomer_exclusive 1 shows the hint, and its text is not set here. GONE frees the
        // hint's space.
        if (1 == item.newcomer_exclusive) {
            vipHintTv.setVisibility(View.VISIBLE);
        } else {
            vipHintTv.setVisibility(View.GONE);
        }
    }
}
