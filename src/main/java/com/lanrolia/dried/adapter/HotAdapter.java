/*
 * Binds each Anchor to an item_hot row in a hot-anchor list: avatar, online marker, name,
 * signature, age and a per-call coin price. It also logs a "show" event for every bound row. The
 * constructor computes a name width once, and convert reads it on every bind together with the
 * InitBean and User singletons.
 */
package com.lanrolia.dried.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.App;
import com.lanrolia.dried.R;
import com.lanrolia.dried.entity.Anchor;
import com.lanrolia.dried.entity.InitBean;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.stat.util.StatEntity;
import com.lanrolia.dried.stat.util.StatHelper;

import unnamed.DensityUtil;
import unnamed.ImageLoader;

/**
 * 热门主播列表 adapter
 */
public class HotAdapter extends BaseQuickAdapter<Anchor, BaseViewHolder> {

    /**
     * Maximum name width in pixels, fixed when the adapter is built and applied to every row.
     */
    public int textWidth = 0;

    public HotAdapter() {
        super(R.layout.item_hot);
        // Half the screen width minus 50dp. For example, a 1080px screen where dp2px(50) returns
        // 150 gives 540 - 150 = 390.
        textWidth = DensityUtil.getScreenWidth(App.getContext()) / 2 - DensityUtil.dp2px(App.getContext(), 50.0F);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Anchor item) {
        SimpleDraweeView avatar = helper.getView(R.id.user_img);
        AppCompatTextView live = helper.getView(R.id.online_tv);
        AppCompatTextView name = helper.getView(R.id.user_name_tv);
        AppCompatTextView mood = helper.getView(R.id.user_desc_tv);
        AppCompatTextView age = helper.getView(R.id.age_tv);
        AppCompatTextView callPrice = helper.getView(R.id.call_price_tv);

        name.setMaxWidth(textWidth);

        ImageLoader.displayImage(avatar, item.avatar);
        // Only an online value of 1 shows the marker. INVISIBLE keeps the marker's space, so the
        // layout does not shift.
        live.setVisibility(item.online == 1 ? View.VISIBLE : View.INVISIBLE);
        name.setText(item.name);
        mood.setText(item.signature);
        age.setText(item.age);

        // The price falls back to 100 when InitBean has no a_level_1. A zero or negative price
        // hides the price view entirely.
        int price = 100;
        if (InitBean.getInstance().a_level_1 != null) {
            price = InitBean.getInstance().a_level_1.m_coin;
        }
        callPrice.setText(mContext.getString(R.string.call_price_data, price));
        callPrice.setVisibility(price <= 0 ? View.GONE : View.VISIBLE);

        // This fires on every bind, so scrolling back to a row logs the same anchor again. The
        // third field is "1" for any non-zero VIP flag.
        StatHelper.onEvent("anchor_list", new StatEntity("show", "", ((User.getInstance().getIsVip() != 0) ? "1" : "0"), item.anchor_id));
    }
}
