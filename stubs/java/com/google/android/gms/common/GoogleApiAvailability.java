package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' availability check (Google sign-in is a service, replaced
 * here). Play services count as installed ({@link ConnectionResult#SUCCESS})
 * unless a test says otherwise with {@link #setAvailability}.
 */
public final class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private static volatile int availability = ConnectionResult.SUCCESS;

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Tests only: the code {@link #isGooglePlayServicesAvailable} answers from now on, e.g.
     * {@link ConnectionResult#SERVICE_MISSING}.
     */
    public static void setAvailability(int code) {
        availability = code;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }
}
