package com.lanrolia.dried.module.match.view.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Swipe handling of the card stack laid out by {@link CardLayoutManager}. The top card can be
 * swiped left or right; while it moves it tilts, the cards behind grow towards their next place
 * and the listener hears the drag ratio. A card that leaves is removed from the data list (the
 * same list the adapter shows) and reported with {@link OnSwipeListener#SWIPED_LEFT} or
 * {@link OnSwipeListener#SWIPED_RIGHT}; an emptied stack is reported with onSwipedClear.
 */
public class CardItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {

    private static final float MAX_ROTATION = 15f;
    private static final long THROW_DURATION_MS = 300;

    public final RecyclerView.Adapter mAdapter;
    public List<T> mDataList;
    public OnSwipeListener<T> mListener;
    /** True while throwTopCard throws a card out, so a second throw waits for it. */
    public boolean mThrowing;

    public CardItemTouchHelperCallback(@NonNull RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
    }

    public void setOnSwipedListener(OnSwipeListener<T> listener) {
        this.mListener = listener;
    }

    /** The list the adapter shows; swiped cards are removed from it. */
    public void setData(List<T> dataList) {
        this.mDataList = dataList;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = 0;
        if (recyclerView.getLayoutManager() instanceof CardLayoutManager) {
            swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        viewHolder.itemView.setOnTouchListener(null);
        int position = viewHolder.getLayoutPosition();
        T item = null;
        if (mDataList != null && position >= 0 && position < mDataList.size()) {
            item = mDataList.remove(position);
        }
        mAdapter.notifyDataSetChanged();
        if (mListener != null) {
            mListener.onSwiped(viewHolder, item,
                    direction == ItemTouchHelper.LEFT ? OnSwipeListener.SWIPED_LEFT : OnSwipeListener.SWIPED_RIGHT);
            if (mAdapter.getItemCount() == 0) {
                mListener.onSwipedClear();
            }
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            onCardMoved(recyclerView, viewHolder, dX);
        }
    }

    /** Tilts the moving top card, brings the cards behind forward and tells the listener. */
    private void onCardMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX) {
        float threshold = recyclerView.getWidth() * getSwipeThreshold(viewHolder);
        float ratio = threshold > 0 ? dX / threshold : 0;
        ratio = Math.max(-1f, Math.min(1f, ratio));
        viewHolder.itemView.setRotation(ratio * MAX_ROTATION);

        int childCount = recyclerView.getChildCount();
        // Children are in drawing order: the last one is the top card.
        for (int i = 0; i < childCount - 1; i++) {
            View child = recyclerView.getChildAt(i);
            int level = childCount - 1 - i;
            float progress = Math.abs(ratio);
            float scale = 1 - CardLayoutManager.SCALE_GAP * level + CardLayoutManager.SCALE_GAP * progress;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationY((level - progress) * CardLayoutManager.transYGap(child));
        }

        if (mListener != null) {
            int direction = ratio < 0 ? ItemTouchHelper.LEFT : ratio > 0 ? ItemTouchHelper.RIGHT : 0;
            mListener.onSwiping(viewHolder, ratio, direction);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setRotation(0f);
    }

    /**
     * Throws the top card out without a finger: to the right (like) when flag is 1, to the left
     * (pass) otherwise, e.g. -1 when the countdown runs out. It is then handled as a swipe.
     */
    public void throwTopCard(RecyclerView recyclerView, int flag, Context context) {
        if (mThrowing) {
            return;
        }
        final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
        if (holder == null) {
            return;
        }
        final int direction = flag == 1 ? ItemTouchHelper.RIGHT : ItemTouchHelper.LEFT;
        float distance = context.getResources().getDisplayMetrics().widthPixels;
        float target = direction == ItemTouchHelper.RIGHT ? distance : -distance;
        final View itemView = holder.itemView;
        mThrowing = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, target);
        animator.setDuration(THROW_DURATION_MS);
        animator.addUpdateListener(animation -> {
            float dX = (float) animation.getAnimatedValue();
            itemView.setTranslationX(dX);
            onCardMoved(recyclerView, holder, dX);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mThrowing = false;
                itemView.setTranslationX(0f);
                itemView.setRotation(0f);
                onSwiped(holder, direction);
            }
        });
        animator.start();
    }
}
