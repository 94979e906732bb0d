/*
 * Stand-in for the UIWidget library's NavigationBarUtil (com.github.AriesHoo.UIWidget, not served):
 * the one navigation-bar helper the app calls.
 */
package com.aries.ui.helper.navigation;

import android.app.Activity;
import android.view.View;

public class NavigationBarUtil {

    /**
     * Hides (true) or shows (false) the navigation bar; hidden, it comes back for a moment on a
     * swipe from the edge.
     */
    public static void hideNavigationBar(Activity activity, boolean hide) {
        View decorView = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        int visibility = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(hide ? visibility | flags : visibility & ~flags);
    }
}
