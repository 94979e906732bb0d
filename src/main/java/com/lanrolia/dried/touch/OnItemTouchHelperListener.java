/*
 * Listener for an item drag: its start position, moves between positions, and its end positions.
 */
package com.lanrolia.dried.touch;

public interface OnItemTouchHelperListener {

    void onMoved(int oldPosition, int newPosition);

    void onStart(int position);

    void onMove(int fromPosition, int toPosition);

    void onEnd(int fromPosition, int newPosition);
}
