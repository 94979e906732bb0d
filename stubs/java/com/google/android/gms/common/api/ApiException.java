package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' ApiException (Google sign-in is a service, replaced here):
 * a failed call with its status code (e.g. 4 sign-in required, 7 network error, 12501 cancelled).
 */
public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(int statusCode) {
        super(statusCode + ": sign-in failed");
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
