package com.lanrolia.dried.home;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolia.dried.AppDriver;
import com.lanrolia.dried.module.main.MainActivity;

import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

/** Test support of the home and match tests: the app from its launcher, and finding its parts. */
final class Screens {
    private Screens() {
    }

    /**
     * Starts the app from its launcher signed out, signs in with Facebook as the given user and
     * returns the main screen. Animations then run with the looper's clock, not at once.
     */
    static MainActivity launch(String facebookUserId) {
        ShadowChoreographer.setPaused(true);
        return AppDriver.launch(facebookUserId);
    }

    /** The paths the backend was asked for since it had been asked mark times. */
    static List<String> requestsSince(int mark) {
        List<String> all = new java.util.ArrayList<>(AppDriver.backend().requests);
        return all.subList(mark, all.size());
    }

    /** The first fragment of the class shown by the main screen whose arguments fit. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(MainActivity main, Class<T> cls, int apiUrl) {
        Object[] found = new Object[1];
        AppDriver.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && (f.getArguments() == null || f.getArguments().getInt("api_url") == apiUrl)) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        }, 5_000);
        if (found[0] == null) throw new AssertionError("no " + cls.getSimpleName());
        return (T) found[0];
    }

    /** Waits until the list shows a row whose texts contain the text; returns all its rows' texts. */
    static String waitForRow(RecyclerView list, String text) {
        AppDriver.waitFor(() -> AppDriver.texts(list).contains(text), 15_000);
        return AppDriver.texts(list).toString();
    }

    /** The row of the list whose texts contain the text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> t = AppDriver.texts(list.getChildAt(i));
            if (t.contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + AppDriver.texts(list));
    }
}
