package com.lanrolia.dried;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.LoginManager;
import com.lanrolia.dried.login.ui.LoginActivity;
import com.lanrolia.library.fast.FastFileProvider;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.SplashActivity;
import com.lanrolia.dried.module.anchor.AnchorDetailActivity;
import com.lanrolia.dried.module.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /**
     * The app's file provider, which the system creates at process start and which starts the
     * activity tracking (ActivityStack) that calls use; Robolectric creates no providers itself.
     */
    static void startProviders() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            ProviderInfo info = app.getPackageManager().getProviderInfo(
                    new ComponentName(app, FastFileProvider.class), PackageManager.GET_META_DATA);
            Robolectric.buildContentProvider(FastFileProvider.class).create(info);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** From the launcher: splash (config), sign-in screen, Facebook button, main screen. */
    static MainActivity launchAndSignIn(String facebookId) {
        AppDriver.backend();
        startProviders();
        User.getInstance().clear();
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        LoginActivity login = AppDriver.follow(LoginActivity.class, 10_000);
        LoginManager.setSignInUser(facebookId);
        login.findViewById(R.id.face_book_login).performClick();
        return AppDriver.follow(MainActivity.class, 10_000);
    }

    /**
     * Like AppDriver.follow, but the backend answers only once the screen is up (as a real network
     * round trip is slower than the first frame): a reply filling views that the first layout pass
     * makes would otherwise come in before them.
     */
    static <T extends Activity> T followSlowly(Class<T> cls) {
        Intent[] found = new Intent[1];
        AppDriver.waitFor(() -> {
            Intent i;
            while ((i = AppDriver.nextStarted()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 5_000);
        if (found[0] == null) throw new AssertionError("not started: " + cls.getSimpleName());
        synchronized (AppDriver.backend()) {
            return Robolectric.buildActivity(cls, found[0]).setup().get();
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
