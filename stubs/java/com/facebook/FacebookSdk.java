package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's set-up calls (FacebookSdk; Facebook login and app events are
 * services, replaced here). It keeps the application id and whether the SDK was initialized; the
 * login stand-in refuses to sign in before sdkInitialize and puts the id into its tokens.
 */
public final class FacebookSdk {

    private static volatile String applicationId;
    private static volatile boolean initialized;
    private static volatile boolean autoLogAppEventsEnabled;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void sdkInitialize(Context context) {
        initialized = context != null;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }
}
