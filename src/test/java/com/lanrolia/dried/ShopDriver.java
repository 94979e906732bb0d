package com.lanrolia.dried;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.lanrolia.dried.module.main.MainActivity;
import com.lanrolia.dried.module.mine.MineFragment;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Test support for the shop and Mine-tab tests: the launcher path and the Me tab. */
final class ShopDriver {
    private ShopDriver() {
    }

    /** Starts the app from its launcher signed out, signs in with Facebook as the given user and returns the main screen. */
    static MainActivity launch(String facebookUserId) {
        return AppDriver.launch(facebookUserId);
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

    /** Runs what the last taps left queued, so bound clicks work again in the next test. */
    static void finish() {
        AppDriver.settle(100);
    }
}
