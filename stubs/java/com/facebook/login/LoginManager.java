package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Facebook SDK's LoginManager (Facebook login is a service, replaced here). No
 * Facebook screen is shown: a login ends as the test or run has said beforehand through
 * {@link #setSignInUser}, {@link #setSignInCancel} or {@link #setSignInError} (cancel when nothing
 * was said). A successful login makes an {@link AccessToken} with the token text
 * {@code fb-<userId>}, which the backend replacement maps to its user, and makes it the current
 * token. The outcome goes, on the main thread after the login call returns, to the callback last
 * registered through {@link #registerCallback}.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private static volatile String signInUserId;
    private static volatile FacebookException signInError;

    private CallbackManager callbackManager;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Later logins succeed as this Facebook user (token {@code fb-<userId>}).
     */
    public static void setSignInUser(String userId) {
        signInUserId = userId;
        signInError = null;
    }

    /**
     * Later logins are cancelled by the user (the default).
     */
    public static void setSignInCancel() {
        signInUserId = null;
        signInError = null;
    }

    /**
     * Later logins fail with this error; a {@link com.facebook.FacebookAuthorizationException}
     * stands for a refused login.
     */
    public static void setSignInError(FacebookException error) {
        signInUserId = null;
        signInError = error;
    }

    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void logIn(final Collection<String> permissions) {
        final String userId = signInUserId;
        final FacebookException error = signInError;
        final FacebookCallback<LoginResult> target;
        synchronized (this) {
            target = callbackManager != null ? callback : null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!FacebookSdk.isInitialized()) {
                    deliverError(target, new FacebookException("The Facebook SDK has not been initialized"));
                } else if (error != null) {
                    deliverError(target, error);
                } else if (userId == null) {
                    if (target != null) {
                        target.onCancel();
                    }
                } else {
                    long now = System.currentTimeMillis();
                    AccessToken token = new AccessToken("fb-" + userId, FacebookSdk.getApplicationId(), userId,
                            permissions, Collections.<String>emptySet(), AccessTokenSource.WEB_VIEW,
                            new Date(now + TimeUnit.DAYS.toMillis(60)), new Date(now),
                            new Date(now + TimeUnit.DAYS.toMillis(90)));
                    AccessToken.setCurrentAccessToken(token);
                    if (target != null) {
                        target.onSuccess(new LoginResult(token));
                    }
                }
            }
        });
    }

    private static void deliverError(FacebookCallback<LoginResult> target, FacebookException error) {
        if (target != null) {
            target.onError(error);
        }
    }
}
