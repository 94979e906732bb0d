/*
 * Drives Google sign-in through Play Services and turns the outcome into ILoginCallback calls.
 * onCreate builds a GoogleSignInClient that asks for an ID token, a server auth code and email.
 * startLogin launches its sign-in screen under RC_SIGN_IN, and onActivityResult turns the returned
 * account or ApiException into callback calls. getSignInToken is a separate path: it tries silent
 * sign-in and reports through its own listener instead of the callback.
 */
package com.lanrolia.dried.login.auth.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.lanrolia.dried.R;
import com.lanrolia.dried.login.auth.core.ILoginCallback;
import com.lanrolia.dried.login.auth.core.ILoginInterface;
import com.lanrolia.dried.login.auth.model.AuthInfoWrapper;
import com.lanrolia.dried.login.util.MetaDataManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.GoogleApiAvailability;
import unnamed.Logger;

public class GoogleLogin extends AbstractLogin implements ILoginInterface {

    public final String TAG = "GoogleLogin";
    // 登录请求的requestCode
    public final int RC_SIGN_IN = 9001;
    public GoogleSignInClient mGoogleSignInClient;
    /**
     * Used to build the client and to read the network-error string when sign-in fails.
     */
    public Context context;

    public GoogleLogin(Context ctx, ILoginCallback callback) {
        context = ctx;
        setLoginCallbackListener(callback);
    }

    /**
     * True only when the context is non-null and Play Services reports SUCCESS; any other status
     * gives false.
     */
    private boolean checkPlayServices(Context context) {
        if (context == null) {
            return false;
        }
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    @Override
    public void onCreate() {
        Logger.info(TAG, "onCreate() called");
        // Both the ID token and the server auth code are requested for the client id read from the
        // KEY_GOOGLE_SERVER metadata entry. Without requestIdToken, getIdToken returns null and
        // parse would store a null token.
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // 请求getIdToken方法
        builder.requestIdToken(MetaDataManager.getInstance().getTargetValue("KEY_GOOGLE_SERVER"));
        builder.requestServerAuthCode(MetaDataManager.getInstance().getTargetValue("KEY_GOOGLE_SERVER"));
        builder.requestEmail();

        GoogleSignInOptions gso = builder.build();
        // startLogin, logout and getSignInToken all use this client; only getSignInToken builds it
        // lazily if onCreate was skipped.
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
    }

    @Override
    public void onDestroy() {
        callback = null;
    }

    /**
     * A Facebook profile lookup does not apply to Google accounts, so this method is empty.
     */
    @Override
    public void getFbAuthInfo(AccessToken accessToken, AuthInfoWrapper authInfoWrapper) {

    }


    /**
     * Receives the silent sign-in result; null means Play Services is unavailable, no task was
     * returned, or sign-in failed.
     */
    public interface IOnTokenCompleteListener {
        void onComplete(AuthInfoWrapper authInfoWrapper);
    }

    /**
     * Reports exactly once when a listener is given. If silentSignIn returns a finished,
     * successful task, the listener runs before this method returns. Otherwise it runs when the
     * task completes, which for an already failed task happens at once.
     */
    public void getSignInToken(final IOnTokenCompleteListener listener) {
        if (mGoogleSignInClient == null) {
            onCreate();
        }
        if (!checkPlayServices(context)) {
            if (listener != null) {
                listener.onComplete(null);
            }
            return;
        }
        Task<GoogleSignInAccount> task = mGoogleSignInClient.silentSignIn();
        if (task == null) {
            if (listener != null) {
                listener.onComplete(null);
            }
            return;
        }
        if (task.isSuccessful()) {
            GoogleSignInAccount signInAccount = task.getResult();
            if (listener != null) {
                listener.onComplete(AuthInfoWrapper.parse(signInAccount));
            }
        } else {
            // wait for the silent sign-in to finish
            task.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                    GoogleSignInAccount signInAccount = null;
                    try {
                        signInAccount = task.getResult(ApiException.class);
                    } catch (ApiException exception) {
                        // account stays null on failure
                    }
                    if (listener != null) {
                        // Success and failure both reach the listener; a failure arrives as null
                        // rather than as an error.
                        listener.onComplete(AuthInfoWrapper.parse(signInAccount));
                    }
                }
            });
        }
    }

    // 开始登录
    @Override
    public void startLogin(Activity activity) {
        if (activity == null) {
            return;
        }
        // Missing Play Services is reported through onAuthError with a localized message, and the
        // sign-in screen is not opened; a null activity returns with no callback at all.
        if (!checkPlayServices(activity)) {
            if (callback != null) {
                callback.onAuthError(activity.getResources().getString(R.string.google_play_not_install));
            }
            return;
        }
        // mGoogleSignInClient must already exist from onCreate; the result returns through
        // onActivityResult with RC_SIGN_IN.
        activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    public void startLogin(Fragment fragment) {
        // The fragment must be attached; a detached one returns silently. Starting from the
        // fragment delivers the result to the fragment's onActivityResult, which must forward it
        // here.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        if (!checkPlayServices(fragment.getActivity())) {
            if (callback != null) {
                callback.onAuthError(fragment.getResources().getString(R.string.google_play_not_install));
            }
            return;
        }
        fragment.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    public void logout() {
        // Also needs the client from onCreate; signing out does not notify the callback.
        mGoogleSignInClient.signOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Results for any other request code are ignored, so RC_SIGN_IN must stay distinct from
        // the host screen's own request codes.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Every failure thrown here goes to onAuthError; this class never calls
                // onAuthCancel.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {

                    if (callback != null) {
                        callback.onAuthSuccess(AuthInfoWrapper.parse(account));
                    }
                    Logger.info(TAG, "auth success. account: " + account.toJson());
                } else {
                    Logger.info(TAG, "account empty.");
                    if (callback != null) {
                        callback.onAuthError("account empty.");
                    }
                }
            } catch (ApiException e) {
                String errorMsg = "";
                // Status code 7 gets the network-check string from resources; any other code sends
                // an empty message.
                if (e.getStatusCode() == 7) {
                    errorMsg = context.getResources().getString(R.string.error_checknetwork);
                }
                if (callback != null) {
                    callback.onAuthError(errorMsg);
                }
            }
        }
    }

}
