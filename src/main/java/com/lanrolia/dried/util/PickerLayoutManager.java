package com.lanrolia.dried.util;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wheel-picker layout: the list shows {@code itemCount} rows (or columns), the row that stops in
 * the middle is the selected one, and rows shrink (by up to {@code scale}) and, if {@code isAlpha},
 * fade the further they are from the middle. The list is padded by half its size so the first and
 * last rows can reach the middle; adapter positions are therefore the entries of the shown list.
 * When scrolling settles, the listener gets the middle row and its adapter position.
 */
public class PickerLayoutManager extends LinearLayoutManager {

    public interface OnSelectedViewListener {
        void onSelectedView(View view, int position);
    }

    public RecyclerView mRecyclerView;
    public int mOrientation;
    public int mItemCount;
    public float mScale;
    public boolean mIsAlpha;
    public final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    public OnSelectedViewListener mOnSelectedViewListener;

    public PickerLayoutManager(Context context, RecyclerView recyclerView, int orientation, boolean reverseLayout,
                               int itemCount, float scale, boolean isAlpha) {
        super(context, orientation, reverseLayout);
        this.mRecyclerView = recyclerView;
        this.mOrientation = orientation;
        this.mItemCount = itemCount;
        this.mScale = scale;
        this.mIsAlpha = isAlpha;
    }

    public void setOnSelectedViewListener(OnSelectedViewListener listener) {
        this.mOnSelectedViewListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mSnapHelper.attachToRecyclerView(view);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    /** Sizes the list to itemCount rows of the first row's size, and pads it by half of that. */
    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        if (getItemCount() == 0 || mItemCount <= 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        View view = recycler.getViewForPosition(0);
        measureChildWithMargins(view, 0, 0);
        int itemWidth = getDecoratedMeasuredWidth(view);
        int itemHeight = getDecoratedMeasuredHeight(view);
        recycler.recycleView(view);
        if (mOrientation == VERTICAL) {
            int padding = (mItemCount - 1) / 2 * itemHeight;
            if (mRecyclerView.getPaddingTop() != padding || mRecyclerView.getPaddingBottom() != padding) {
                mRecyclerView.setClipToPadding(false);
                mRecyclerView.setPadding(0, padding, 0, padding);
            }
            setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), itemHeight * mItemCount);
        } else {
            int padding = (mItemCount - 1) / 2 * itemWidth;
            if (mRecyclerView.getPaddingLeft() != padding || mRecyclerView.getPaddingRight() != padding) {
                mRecyclerView.setClipToPadding(false);
                mRecyclerView.setPadding(padding, 0, padding, 0);
            }
            setMeasuredDimension(itemWidth * mItemCount, View.MeasureSpec.getSize(heightSpec));
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleAndAlpha();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleAndAlpha();
        return scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleAndAlpha();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mOnSelectedViewListener != null) {
            View selected = mSnapHelper.findSnapView(this);
            if (selected != null) {
                mOnSelectedViewListener.onSelectedView(selected, getPosition(selected));
            }
        }
    }

    /** Shrinks (and fades) each row by its distance from the middle, in rows, up to half the list. */
    private void scaleAndAlpha() {
        boolean vertical = mOrientation == VERTICAL;
        float middle = vertical ? getHeight() / 2f : getWidth() / 2f;
        float reach = Math.max(1f, mItemCount / 2f);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = vertical ? getDecoratedMeasuredHeight(child) : getDecoratedMeasuredWidth(child);
            float center = vertical
                    ? (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
                    : (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            float fraction = size > 0 ? Math.min(1f, Math.abs(center - middle) / (size * reach)) : 0f;
            float scale = 1f - mScale * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
            if (mIsAlpha) {
                child.setAlpha(1f - fraction);
            }
        }
    }
}
