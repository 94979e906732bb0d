package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google Play services' GoogleSignInClient (Google sign-in is a service, replaced
 * here). Silent sign-in answers with the account signed in last (until signOut), or fails with
 * status 4 (sign-in required). The sign-in intent names the account screen; its answer comes from
 * {@link GoogleSignIn#getSignedInAccountFromIntent}.
 */
public class GoogleSignInClient {

    /**
     * Action of the (stand-in) Google account screen.
     */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private static final int SIGN_IN_REQUIRED = 4;

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getSignedInAccount();
        if (account == null) {
            return Task.forException(new ApiException(SIGN_IN_REQUIRED));
        }
        return Task.forResult(account);
    }

    public Intent getSignInIntent() {
        GoogleSignIn.startRequest(options);
        return new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName());
    }

    public void signOut() {
        GoogleSignIn.clearSignedInAccount();
    }
}
