package com.lanrolia.dried.base;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrolia.dried.touch.ItemTouchHelperViewHolder;

/**
 * Holder of a row that can be dragged or swiped: it is dimmed while an ItemTouchHelper holds it.
 */
public class BaseItemTouchViewHolder extends BaseViewHolder implements ItemTouchHelperViewHolder {

    public BaseItemTouchViewHolder(View view) {
        super(view);
    }

    @Override
    public void onItemSelectedChanged() {
        itemView.setAlpha(0.7f);
    }

    @Override
    public void onItemClear() {
        itemView.setAlpha(1f);
    }
}
