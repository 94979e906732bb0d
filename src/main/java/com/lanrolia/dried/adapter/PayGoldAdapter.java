/*
 * Binds CommodityBean coin packs into item_gold_layout rows. Each row shows the store price from
 * SkuDetails, the coin amount, and one hint label chosen by priority.
 */
package com.lanrolia.dried.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrolia.dried.App;
import com.lanrolia.dried.R;
import com.lanrolia.dried.entity.CommodityBean;

import unnamed.SkuDetails;

/**
 * 金币充值 adapter
 */
public class PayGoldAdapter extends BaseQuickAdapter<CommodityBean, BaseViewHolder> {

    public PayGoldAdapter() {
        super(R.layout.item_gold_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CommodityBean item) {
        TextView goldNum = helper.getView(R.id.gold_num);
        TextView goldPrice = helper.getView(R.id.gold_price);
        TextView goldHint = helper.getView(R.id.gold_hint);

        // When skuDetails is missing or its price is empty, the price view keeps whatever a
        // previous bind left there.
        SkuDetails details = item.skuDetails;
        if (details != null) {
            String price = details.getPrice();
            if (!TextUtils.isEmpty(price)) {
                goldPrice.setText(price);
            }
        }

        // The concatenation always yields at least one character, so the emptiness check never
        // skips setText.
        String num = "" + item.num;
        if (!TextUtils.isEmpty(num)) {
            goldNum.setText(num);
        }

        // The hint is chosen in this order: newcomer flag 1, then activity flag 1 (its
        // description, or a default hint when that is empty), then a non-empty discount. Otherwise
        // the hint is hidden but keeps its space. For example, newcomer_exclusive 1 combined with
        // a discount shows only the new-user text.
        if (1 == item.newcomer_exclusive) {
            goldHint.setVisibility(View.VISIBLE);
            goldHint.setText(App.getContext().getString(R.string.new_user));
        } else if (1 == item.activity) {
            goldHint.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(item.description)) {
                goldHint.setText(item.description);
            } else {
                goldHint.setText(App.getContext().getString(R.string.oferta_coin_hint));
            }
        } else if (!TextUtils.isEmpty(item.discount)) {
            goldHint.setVisibility(View.VISIBLE);
            goldHint.setText(item.discount);
        } else {
            goldHint.setVisibility(View.INVISIBLE);
        }

    }
}
