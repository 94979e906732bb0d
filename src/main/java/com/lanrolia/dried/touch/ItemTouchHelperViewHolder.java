/*
 * Callbacks for an item's view when it is selected and when it is cleared.
 */
package com.lanrolia.dried.touch;

public interface ItemTouchHelperViewHolder {

    void onItemSelectedChanged();

    void onItemClear();
}
