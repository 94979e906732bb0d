/*
 * Singleton facade over the Facebook and Google login implementations built by LoginFactory. init
 * stores the application context and initializes the Facebook SDK with the app id read from
 * metadata. onCreate then creates both platform objects with whatever login callback is set at
 * that moment, so setLoginCallbackListener has to be called before onCreate for the platforms to
 * receive it. The start, auth-info, activity-result, logout and destroy calls forward to whichever
 * platform objects exist. The generic startLogin overrides do nothing, and callers use the
 * platform-specific methods instead.
 */
package com.lanrolia.dried.login.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.lanrolia.dried.App;
import com.lanrolia.dried.login.auth.core.ILoginCallback;
import com.lanrolia.dried.login.auth.core.ILoginInterface;
import com.lanrolia.dried.login.auth.core.LoginFactory;
import com.lanrolia.dried.login.auth.model.AuthInfoWrapper;
import com.lanrolia.dried.login.auth.platform.GoogleLogin;
import com.lanrolia.dried.login.auth.platform.PlatForm;
import com.lanrolia.dried.login.util.MetaDataManager;

import com.facebook.FacebookSdk;

/**
 * The type Auth manager.
 */
public class AuthManager implements ILoginInterface {
    /**
     * The only context held is the application context assigned in init, so the static instance
     * does not keep an Activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile AuthManager authManager;
    /**
     * Null until onCreate; each forwarding method checks it before use.
     */
    public ILoginInterface facebook;

    public Context context;
    public static boolean DEBUG = false;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static AuthManager getInstance() {
        if (authManager == null) {
            synchronized (AuthManager.class) {
                if (authManager == null) {
                    authManager = new AuthManager();
                }
            }
        }

        return authManager;
    }

    /**
     * Is debug boolean.
     *
     * @return the boolean
     */
    public static boolean isDEBUG() {
        return DEBUG;
    }

    /**
     * Sets debug.
     *
     * @param debug the debug
     */
    public static void setDEBUG(boolean debug) {
        DEBUG = debug;
    }

    /**
     * Init.
     *
     * @param context the context
     */
    public void init(Context context) {
        // The application object must be an App, or the casts below throw ClassCastException. The
        // app id is set before sdkInitialize and before app event logging is activated.
        this.context = context.getApplicationContext();
        FacebookSdk.setApplicationId(MetaDataManager.getInstance().getTargetValue("KEY_FB_APP_ID"));
        FacebookSdk.sdkInitialize((App) context.getApplicationContext());
        AppEventsLogger.activateApp((App) context.getApplicationContext());
        FacebookSdk.setAutoLogAppEventsEnabled(true);
    }

    /**
     * LoginFactory.create receives this reference in onCreate, so replacing it later does not
     * change the callback of platforms already created; onDestroy sets it to null.
     */
    public ILoginCallback loginCallback;

    /**
     * Sets login callback listener.
     *
     * @param loginCallback the login callback
     */
    public void setLoginCallbackListener(ILoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onCreate() {
        // Depends on init having set context; both platforms share the same callback.
        facebook = LoginFactory.create(context, PlatForm.FACEBOOK, loginCallback);
        facebook.onCreate();
        google = LoginFactory.create(context, PlatForm.GOOGLE, loginCallback);
        google.onCreate();
    }

    /**
     * Does nothing; startFbLogin and startGoogleLogin start the actual flows.
     */
    @Override
    public void startLogin(Activity activity) {

    }

    /**
     * Start fb login.
     *
     * @param activity the activity
     */
    public void startFbLogin(Activity activity) {
        if (facebook != null) {
            facebook.startLogin(activity);
        }
    }

    @Override
    public void startLogin(Fragment fragment) {

    }

    /**
     * Start fb login.
     *
     * @param fragment the fragment
     */
    public void startFbLogin(Fragment fragment) {
        if (facebook != null) {
            facebook.startLogin(fragment);
        }
    }

    @Override
    public void logout() {
        if (facebook != null) {
            facebook.logout();
        }

        if (google != null) {
            google.logout();
        }
    }

    @Override
    public void getFbAuthInfo(AccessToken accessToken, AuthInfoWrapper wrapper) {
        if (facebook != null) {
            facebook.getFbAuthInfo(accessToken, wrapper);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the callback first, then destroys both platforms. The platform fields keep their
        // objects until a later onCreate replaces them.
        loginCallback = null;

        if (facebook != null) {
            facebook.onDestroy();
        }

        if (google != null) {
            google.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (facebook != null) {
            facebook.onActivityResult(requestCode, resultCode, data);
        }

        if (google != null) {
            google.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Assigned in onCreate. Every google branch is skipped while it is null.
     */
    public ILoginInterface google;

    /**
     * Start google login.
     *
     * @param activity the activity
     */
    public void startGoogleLogin(Activity activity) {
        if (google != null) {
            google.startLogin(activity);
        }
    }

    /**
     * Start google login.
     *
     * @param fragment the fragment
     */
    public void startGoogleLogin(Fragment fragment) {
        if (google != null) {
            google.startLogin(fragment);
        }
    }

    /**
     * Get google sign in token.
     *
     * @param listener the listener
     */
    public void getGoogleSignInToken(GoogleLogin.IOnTokenCompleteListener listener) {
        // Creates a separate Google platform object with no callback instead of using the google
        // field, so it does not depend on onCreate. If the factory returns anything other than
        // GoogleLogin, the listener is never called.
        ILoginInterface google = LoginFactory.create(context, PlatForm.GOOGLE, null);
        if (google instanceof GoogleLogin) {
            GoogleLogin loginInterface = (GoogleLogin) google;
            loginInterface.getSignInToken(listener);
        }
    }
}
