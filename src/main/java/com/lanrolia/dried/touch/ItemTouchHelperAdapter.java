/*
 * Callbacks for moving an item between two list positions and for swiping an item.
 */
package com.lanrolia.dried.touch;

public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemSwiped(int position);
}
