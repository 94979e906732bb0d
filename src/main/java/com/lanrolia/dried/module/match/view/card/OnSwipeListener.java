package com.lanrolia.dried.module.match.view.card;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Listener of the card stack ({@link CardItemTouchHelperCallback}).
 */
public interface OnSwipeListener<T> {

    /** onSwiped direction of a card that left to the left (pass). */
    int SWIPED_LEFT = 1;
    /** onSwiped direction of a card that left to the right (like). */
    int SWIPED_RIGHT = 4;

    /**
     * The top card is being dragged. ratio runs from -1 (far left) to 1 (far right); direction is
     * ItemTouchHelper.LEFT or RIGHT, or 0 while the card is centred.
     */
    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    /**
     * The card has left the stack; item is its data (null when it had none), direction is
     * {@link #SWIPED_LEFT} or {@link #SWIPED_RIGHT}.
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder, T item, int direction);

    /** The last card has left the stack. */
    void onSwipedClear();
}
