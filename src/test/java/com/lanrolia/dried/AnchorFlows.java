package com.lanrolia.dried;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrolia.dried.module.anchor.AnchorDetailActivity;
import com.lanrolia.dried.module.main.MainActivity;

import org.robolectric.Robolectric;

import backend.BackendServer;

/** Test support for the anchor and call tests: launcher sign-in and the Home list's rows. */
final class AnchorFlows {
    private AnchorFlows() {
    }

    /** A backend user for this Facebook id with the given VIP flag and coins. */
    static BackendServer.UserRecord user(String facebookId, boolean vip, long coins) {
        BackendServer.UserRecord u = AppDriver.backend().signUp("facebook", facebookId);
        u.v = vip ? 1 : 0;
        u.coin = coins;
        return u;
    }

    /** From the launcher: splash (config), sign-in screen, Facebook button, main screen. */
    static MainActivity launchAndSignIn(String facebookId) {
        return AppDriver.launch(facebookId);
    }

    /**
     * Like AppDriver.follow, but the backend answers only once the screen is up (as a real network
     * round trip is slower than the first frame): a reply filling views that the first layout pass
     * makes would otherwise come in before them.
     */
    static <T extends Activity> T followSlowly(Class<T> cls) {
        Intent started = AppDriver.awaitStarted(cls, 5_000);
        synchronized (AppDriver.backend()) {
            return Robolectric.buildActivity(cls, started).setup().get();
        }
    }

    /** The first shown RecyclerView under root with at least one row. */
    static RecyclerView list(View root) {
        if (root instanceof RecyclerView && root.isShown() && ((RecyclerView) root).getChildCount() > 0) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = list(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Taps the Home list's first row and brings up the anchor profile it opens. */
    static AnchorDetailActivity openFirstHomeAnchor(MainActivity main) {
        View root = main.getWindow().getDecorView();
        AppDriver.waitFor(() -> list(root) != null, 10_000);
        list(root).getChildAt(0).performClick();
        AnchorDetailActivity detail = followSlowly(AnchorDetailActivity.class);
        AppDriver.waitFor(() -> detail.dataBean != null, 10_000);
        return detail;
    }
}
