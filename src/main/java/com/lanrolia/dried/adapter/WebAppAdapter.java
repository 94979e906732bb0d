/*
 * Binds web app entries to three-column grid cells that show a title over a top icon, spacing the
 * cells so outer edges get a full padding and inner gaps split one padding.
 */
package com.lanrolia.dried.adapter;

import android.view.ViewGroup;

import com.aries.ui.view.radius.RadiusTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrolia.dried.App;
import com.lanrolia.dried.R;
import com.lanrolia.dried.entity.WebAppEntity;

import unnamed.ScreenUtils;

public class WebAppAdapter extends BaseQuickAdapter<WebAppEntity, BaseViewHolder> {
    public int mPadding, mPaddingTop;

    public WebAppAdapter() {
        super(R.layout.item_web_app);
        mPadding = App.getContext().getResources().getDimensionPixelSize(R.dimen.dp_margin_item);
        // Cell width is (screen - 4 paddings) / 3; subtracting 54dp and one padding and halving
        // gives the vertical padding, e.g. width 1080, padding 30, 54dp as 162 px gives (320 - 162
        // - 30) / 2 = 64.
        mPaddingTop = ((ScreenUtils.getScreenWidth() - mPadding * 4) / 3 - ScreenUtils.dp2px(54.0F) - mPadding) / 2;
    }

    @Override
    public void convert(BaseViewHolder helper, WebAppEntity item) {
        int column = helper.getAdapterPosition() % 3;
        int size = getData().size();
        int sizeOf3 = size % 3;
        RadiusTextView textView = (RadiusTextView) helper.itemView;
        textView.setText(item.title);

        textView.getDelegate()
                .setTopDrawable(item.icon)
                .init();

        ViewGroup.MarginLayoutParams itemViewLayoutParams = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        if (itemViewLayoutParams != null) {
            itemViewLayoutParams.topMargin = mPadding;
            // Facing sides take half a padding each, so every gap between columns totals one
            // padding.
            itemViewLayoutParams.leftMargin = (column != 0) ? (mPadding / 2) : mPadding;
            itemViewLayoutParams.rightMargin = column == 2 ? mPadding : (mPadding / 2);
            // Only last-row items get a bottom margin: with 7 items just position 6, with 8
            // positions 6 and 7, with 9 positions 6 to 8.
            itemViewLayoutParams.bottomMargin = (helper.getAdapterPosition() == size - 1) ||
                    ((sizeOf3 != 1) && (helper.getAdapterPosition() == (getData().size() - 2))) ||
                    ((sizeOf3 == 0) && (helper.getAdapterPosition() == (getData().size() - 3))) ? mPadding : 0;
        }
        helper.itemView.setPadding(mPadding, mPaddingTop, mPadding, mPaddingTop);
    }
}
