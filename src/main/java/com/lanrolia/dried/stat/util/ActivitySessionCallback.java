/*
 * Callbacks that receive an activity when it starts and when it stops.
 */
package com.lanrolia.dried.stat.util;

import android.app.Activity;

public interface ActivitySessionCallback {

    void onActivityStarted(Activity activity);

    void onActivityStopped(Activity activity);
}
