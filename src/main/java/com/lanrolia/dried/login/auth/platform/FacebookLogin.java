/*
 * Drives Facebook login through the SDK's LoginManager and turns its results into ILoginCallback
 * calls. onCreate builds the CallbackManager and registers a result listener on it. startLogin
 * then opens the login flow with the public_profile read permission, and the host must pass its
 * onActivityResult through so the manager can deliver success, cancel or error to that listener.
 * getFbAuthInfo is a separate later step: it asks the Graph API for the user's profile and writes
 * name and email into an existing result object.
 */
package com.lanrolia.dried.login.auth.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.lanrolia.dried.login.auth.core.ILoginCallback;
import com.lanrolia.dried.login.auth.core.ILoginInterface;
import com.lanrolia.dried.login.auth.model.AuthInfoWrapper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import com.facebook.CallbackManager;
import com.facebook.login.LoginResult;
import unnamed.Logger;
import com.facebook.GraphResponse;
import com.facebook.FacebookCallback;

public class FacebookLogin extends AbstractLogin implements ILoginInterface {

    public final String TAG = "FacebookLogin";

    /**
     * Created only in onCreate, and onActivityResult dereferences it, so onCreate must run first.
     */
    public CallbackManager callbackManager;

    public List<String> permissionList = Arrays.asList("public_profile");

    /**
     * The context argument is not stored; only the callback is kept.
     */
    public FacebookLogin(Context context, ILoginCallback callback) {
        setLoginCallbackListener(callback);
    }

    @Override
    public void onCreate() {
        Logger.info(TAG, "onCreate() called");
        callbackManager = CallbackManager.Factory.create();
        initLoginManager();
    }

    @Override
    public void onDestroy() {
        // After this, any later SDK result is dropped silently, because every listener branch
        // checks the callback for null.
        callback = null;
    }

    @Override
    public void logout() {
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
    }

    @Override
    public void startLogin(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, permissionList);
    }

    @Override
    public void startLogin(Fragment fragment) {
        LoginManager.getInstance().logInWithReadPermissions(fragment, permissionList);
    }

    /**
     * Binds the listener to this instance's CallbackManager, so results arrive here only through
     * onActivityResult forwarding.
     */
    private void initLoginManager() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.info(TAG, "onSuccess() called with: loginResult = [" + loginResult + "]");
                if (callback != null) {
                    // parse returns null when the result carries no token, and that null is still
                    // passed on as a success.
                    callback.onAuthSuccess(AuthInfoWrapper.parse(loginResult));
                }
            }

            @Override
            public void onCancel() {
                Logger.info(TAG, "onCancel() called");
                if (callback != null) {
                    callback.onAuthCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                Logger.info(TAG, "onError() called with: error = [" + error.toString() + "]");
                // On an authorization failure, any current token is logged out before the error is
                // reported.
                if (error instanceof FacebookAuthorizationException) {
                    logout();
                }

                if (callback != null) {
                    // The error text is not passed on; callers always receive an empty message,
                    // whatever the exception was.
                    callback.onAuthError("");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Every request code is forwarded; the CallbackManager dispatches to the listener
        // registered in initLoginManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getFbAuthInfo(final AccessToken accessToken, final AuthInfoWrapper authInfoWrapper) {
        // Does nothing unless the wrapper already holds fbAuthInfo, as one built by the Facebook
        // parse does. The request runs asynchronously, so name and email appear on the wrapper
        // only after onCompleted has run, not when this method returns.
        if (authInfoWrapper != null && authInfoWrapper.fbAuthInfo != null) {
            GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    // optString returns an empty string for a missing key, so absent name or email
                    // become empty strings rather than null.
                    if (object != null) {
                        String id = object.optString("id");
                        String name = object.optString("name");
                        String gender = object.optString("gender");
                        String email = object.optString("email");
                        JSONObject picture = object.optJSONObject("picture");
                        String avatarUrl = "";
                        if (picture != null) {
                            JSONObject data = picture.optJSONObject("data");
                            if (data != null) {
                                avatarUrl = data.optString("url");
                            }
                        }
                        String locale = object.optString("locale");
                        authInfoWrapper.fbAuthInfo.name = name;
                        authInfoWrapper.fbAuthInfo.email = email;
                        Logger.debug("login", "authInfoWrapper updated: platform=" + authInfoWrapper.platform
                                + ", userId=" + authInfoWrapper.fbAuthInfo.userId);
                    }
                }
            });
            Bundle parameters = new Bundle();
            // The fields the Graph request asks for; name and email must stay in this list for the
            // callback to store them.
            parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }
}
