/*
 * Adds equal horizontal spacing around each RecyclerView item, using the pixel amount held in the
 * public space field.
 */
package com.lanrolia.dried.language;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LanguageDecoration extends RecyclerView.ItemDecoration {

    public int space = 30;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the left and right offsets are set. Top and bottom are left as passed in, so
        // vertical spacing does not change.
        outRect.left = outRect.right = space;
    }
}
