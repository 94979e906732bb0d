package com.lanrolia.dried;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.facebook.login.LoginManager;
import com.lanrolia.dried.login.ui.LoginActivity;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.SplashActivity;
import com.lanrolia.dried.module.main.MainActivity;
import com.lanrolia.dried.module.mine.MineFragment;
import com.lanrolia.dried.util.SingleClickUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Test support for the shop and Mine-tab tests: the launcher path and the Me tab. */
final class ShopDriver {
    private ShopDriver() {
    }

    /** Starts the app from its launcher signed out, signs in with Facebook as the given user and returns the main screen. */
    static MainActivity launch(String facebookUserId) {
        AppDriver.backend();
        User.getInstance().clear();
        resetClickGuard();
        LoginManager.setSignInUser(facebookUserId);
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        AppDriver.follow(LoginActivity.class, 10_000).findViewById(R.id.face_book_login).performClick();
        main = followController(MainActivity.class, 10_000);
        return main.get();
    }

    /** The controller of the main screen that the last launch opened. */
    static ActivityController<MainActivity> main;

    /** Like AppDriver.follow, but hands back the controller, so the test can pause and resume the screen. */
    static <T extends Activity> ActivityController<T> followController(Class<T> cls, long timeoutMs) {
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
        }, timeoutMs);
        if (found[0] == null) throw new AssertionError("not started: " + cls.getSimpleName());
        return Robolectric.buildActivity(cls, found[0]).setup();
    }

    /** Answers the gallery picker the activity opened last with a picture file of its own. */
    static void pickPicture(Activity activity) throws java.io.IOException {
        File file = new File(activity.getCacheDir(), "gallery_photo.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Opens the Me tab of the main screen. */
    static MineFragment mine(MainActivity main) {
        main.findViewById(R.id.main_tab_mine).performClick();
        return (MineFragment) main.fragments[MainActivity.TAB_MINE];
    }

    static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /**
     * Tap guards keep static state across tests: the app's double-tap guard remembers the last tap
     * of an earlier test (whose clock ran further), and ButterKnife's bound clicks stay off when a
     * test ended before the main looper ran the task that turns them on again.
     */
    private static void resetClickGuard() {
        try {
            java.lang.reflect.Field f = SingleClickUtil.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
            f = DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what the last taps left queued, so bound clicks work again in the next test. */
    static void finish() {
        AppDriver.settle(100);
    }
}
