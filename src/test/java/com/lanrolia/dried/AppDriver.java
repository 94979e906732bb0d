package com.lanrolia.dried;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import com.facebook.login.LoginManager;
import com.lanrolia.dried.login.ui.LoginActivity;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.SplashActivity;
import com.lanrolia.dried.module.main.MainActivity;
import com.lanrolia.dried.util.SingleClickUtil;

import butterknife.internal.DebouncingOnClickListener;

/** Test helper: one backend replacement per test JVM, and the host's part of running the app. */
public final class AppDriver {
    private static BackendServer backend;

    private AppDriver() {
    }

    /** The backend replacement, started on a free port the first time; the app is pointed at it. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("dried.server", backend.url());
        }
        return backend;
    }

    /** Runs the main looper, advancing its clock, until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Lets the app settle for about the given time: network replies and posted work. */
    public static void settle(long ms) {
        waitFor(() -> false, ms);
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity of the given class and returns the app's intent. */
    public static Intent awaitStarted(Class<? extends Activity> cls, long timeoutMs) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = nextStarted()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, timeoutMs);
        if (found[0] == null) throw new AssertionError("not started: " + cls.getSimpleName());
        return found[0];
    }

    /** Waits for the app to start an activity of the given class and brings it up as the host would. */
    public static <T extends Activity> ActivityController<T> followController(Class<T> cls, long timeoutMs) {
        return Robolectric.buildActivity(cls, awaitStarted(cls, timeoutMs)).setup();
    }

    public static <T extends Activity> T follow(Class<T> cls, long timeoutMs) {
        return followController(cls, timeoutMs).get();
    }

    /** The visible texts under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The controller of the main screen that the last launch opened. */
    public static ActivityController<MainActivity> main;

    /**
     * Starts the app from its launcher signed out (the splash loads the config), signs in with the
     * sign-in screen's Facebook button as the given Facebook user (a new backend user the first
     * time) and returns the main screen it opens.
     */
    public static MainActivity launch(String facebookUserId) {
        backend();
        User.getInstance().clear();
        resetClickGuards();
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        LoginActivity login = follow(LoginActivity.class, 10_000);
        LoginManager.setSignInUser(facebookUserId);
        login.findViewById(R.id.face_book_login).performClick();
        main = followController(MainActivity.class, 10_000);
        return main.get();
    }

    /** Like {@link #launch}, but opens the sign-in screen directly, without the splash. */
    public static MainActivity signIn(String facebookUserId) {
        backend();
        User.getInstance().clear();
        resetClickGuards();
        LoginManager.setSignInUser(facebookUserId);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.face_book_login).performClick();
        main = followController(MainActivity.class, 10_000);
        return main.get();
    }

    /**
     * Tap guards keep static state across tests: the app's double-tap guard remembers the last tap
     * of an earlier test (whose clock ran further), and ButterKnife's bound clicks stay off when a
     * test ended before the main looper ran the task that turns them on again.
     */
    private static void resetClickGuards() {
        try {
            Field f = SingleClickUtil.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
            f = DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }
}
