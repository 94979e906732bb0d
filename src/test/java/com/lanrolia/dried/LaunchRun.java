package com.lanrolia.dried;

import android.app.Activity;
import android.content.Intent;

import com.lanrolia.dried.module.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the backend replacement, then the app from its launcher, with
 * Robolectric as the host. Prints each screen the app opens and its visible texts. Not a test:
 * run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchRun {

    @Test
    public void run() throws Exception {
        System.out.println("backend replacement at " + AppDriver.backend().url());
        Activity screen = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        for (int shown = 0; screen != null && shown < 10; shown++) {
            AppDriver.settle(1_000);
            System.out.println("== screen: " + screen.getClass().getSimpleName());
            for (String text : AppDriver.texts(screen)) System.out.println("   " + text);
            Intent[] next = new Intent[1];
            AppDriver.waitFor(() -> (next[0] = AppDriver.nextStarted()) != null, 5_000);
            if (next[0] == null || next[0].getComponent() == null) break;
            Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(cls, next[0]).setup().get();
        }
    }
}
