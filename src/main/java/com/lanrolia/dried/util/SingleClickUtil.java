package com.lanrolia.dried.util;

import android.os.SystemClock;

/**
 * Guards against repeated taps.
 */
public class SingleClickUtil {

    private static long lastClickTime;

    /**
     * True when the previous accepted call was less than intervalMs ago; otherwise the call is
     * accepted and starts a new interval.
     */
    public static synchronized boolean isFastDoubleClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
