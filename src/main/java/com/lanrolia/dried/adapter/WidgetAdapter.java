/*
 * Binds widget entries to rounded cards that show a title and content, spacing each card by a
 * fixed inset and styling its corners through the shared RadiusViewHelper.
 */
package com.lanrolia.dried.adapter;

import android.view.ViewGroup;

import com.aries.ui.view.radius.RadiusRelativeLayout;
import com.lanrolia.dried.R;
import com.lanrolia.dried.base.BaseItemTouchQuickAdapter;
import com.lanrolia.dried.base.BaseItemTouchViewHolder;
import com.lanrolia.dried.entity.WidgetEntity;
import com.lanrolia.dried.helper.RadiusViewHelper;

import java.util.ArrayList;

public class WidgetAdapter extends BaseItemTouchQuickAdapter<WidgetEntity, BaseItemTouchViewHolder> {

    public WidgetAdapter() {
        super(R.layout.item_widget, new ArrayList<>());
    }

    @Override
    public void convert(BaseItemTouchViewHolder helper, WidgetEntity item) {
        helper.setText(R.id.tv_titleWidget, item.title)
                .setText(R.id.tv_contentWidget, item.content);

        int inset = helper.itemView.getResources().getDimensionPixelSize(R.dimen.dp_margin_item);
        ViewGroup.MarginLayoutParams itemViewLp = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        // Each card gets the inset on top and both sides, but only the last item also gets it at
        // the bottom, so stacked cards are separated by a single inset.
        itemViewLp.setMargins(inset, inset, inset, helper.getLayoutPosition() == getItemCount() - 1 ? inset : 0);

        RadiusViewHelper.getInstance().setRadiusViewAdapter(((RadiusRelativeLayout) helper.itemView).getDelegate());
    }
}
