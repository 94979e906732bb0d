package com.lanrolia.library.fast.delegate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aries.ui.view.title.TitleBarView;
import com.lanrolia.dried.R;

/**
 * Finds the title bar of a title screen, or adds one when its layout has none.
 */
public final class FastTitleDelegate {

    private FastTitleDelegate() {
    }

    /**
     * Returns the TitleBarView with id titleBar_headFastLib inside content. Without one, a new
     * bar with that id is put above content: both go into a vertical LinearLayout that takes
     * content's place (and its layout params) in its parent.
     */
    public static TitleBarView findOrAddTitleBar(View content) {
        TitleBarView titleBar = content.findViewById(R.id.titleBar_headFastLib);
        if (titleBar != null) {
            return titleBar;
        }
        titleBar = new TitleBarView(content.getContext());
        titleBar.setId(R.id.titleBar_headFastLib);
        LinearLayout column = new LinearLayout(content.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(content);
            parent.removeViewAt(index);
            parent.addView(column, index, params);
        } else if (params != null) {
            column.setLayoutParams(params);
        }
        column.addView(titleBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return titleBar;
    }
}
