package com.lanrolia.dried.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrolia.dried.touch.ItemTouchHelperAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Adapter whose rows an ItemTouchHelper can reorder (drag) and remove (swipe).
 */
public abstract class BaseItemTouchQuickAdapter<T, K extends BaseItemTouchViewHolder> extends BaseQuickAdapter<T, K>
        implements ItemTouchHelperAdapter {

    public BaseItemTouchQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Positions are adapter positions, so the header row is taken off to reach the data.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        Collections.swap(getData(), fromPosition - getHeaderLayoutCount(), toPosition - getHeaderLayoutCount());
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemSwiped(int position) {
        getData().remove(position - getHeaderLayoutCount());
        notifyItemRemoved(position);
    }
}
