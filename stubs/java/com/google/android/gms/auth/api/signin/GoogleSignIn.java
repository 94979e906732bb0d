package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import unnamed.GoogleAuthHelper;

/**
 * Stand-in for Google Play services' GoogleSignIn entry points (Google sign-in is a service,
 * replaced here). No Google account screen exists: the answer to a started sign-in is what the
 * test or run has said beforehand through {@link #setSignInUser}, {@link #setSignInCancel} or
 * {@link #setSignInError} (cancel, status 12501, when nothing was said). A signed-in account has
 * the id {@code <userId>} and, when the options asked for one, the id token
 * {@code google-<userId>}, which the backend replacement maps to its user.
 */
public final class GoogleSignIn {

    public static final int SIGN_IN_CANCELLED = 12501;
    private static final int INTERNAL_ERROR = 8;

    private static volatile String signInUserId;
    private static volatile int signInErrorCode;
    private static volatile GoogleSignInOptions pendingRequest;
    private static volatile GoogleSignInAccount signedInAccount;

    private GoogleSignIn() {
    }

    /**
     * Later sign-ins succeed as this Google user.
     */
    public static void setSignInUser(String userId) {
        signInUserId = userId;
        signInErrorCode = 0;
    }

    /**
     * Later sign-ins are cancelled by the user (the default).
     */
    public static void setSignInCancel() {
        signInUserId = null;
        signInErrorCode = 0;
    }

    /**
     * Later sign-ins fail with this status code (e.g. 7 for a network error).
     */
    public static void setSignInError(int statusCode) {
        signInUserId = null;
        signInErrorCode = statusCode;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        GoogleSignInClient client = new GoogleSignInClient(context, options);
        GoogleAuthHelper.setClient(client);
        return client;
    }

    /**
     * The answer to the sign-in started last with {@link GoogleSignInClient#getSignInIntent()}. Each
     * started sign-in is answered once; without one the task fails with status 8.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInOptions request = pendingRequest;
        pendingRequest = null;
        if (request == null) {
            return Task.forException(new ApiException(INTERNAL_ERROR));
        }
        String userId = signInUserId;
        int errorCode = signInErrorCode;
        if (errorCode != 0) {
            return Task.forException(new ApiException(errorCode));
        }
        if (userId == null) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(userId,
                request.isIdTokenRequested() ? "google-" + userId : null);
        signedInAccount = account;
        return Task.forResult(account);
    }

    static void startRequest(GoogleSignInOptions options) {
        pendingRequest = options;
    }

    static GoogleSignInAccount getSignedInAccount() {
        return signedInAccount;
    }

    static void clearSignedInAccount() {
        signedInAccount = null;
    }
}
