/*
 * Picks the login implementation for a PlatForm code and never returns null. A null context or an
 * unrecognised code yields an implementation whose every method does nothing. The returned object
 * has not had onCreate called, so the caller must call it before starting login.
 */
package com.lanrolia.dried.login.auth.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.lanrolia.dried.login.auth.model.AuthInfoWrapper;
import com.lanrolia.dried.login.auth.platform.FacebookLogin;
import com.lanrolia.dried.login.auth.platform.GoogleLogin;
import com.lanrolia.dried.login.auth.platform.PlatForm;

public class LoginFactory {

    /**
     * The callback is passed unchanged to the platform implementation, and the context is only
     * checked for null here. Example: platform 3 (PlatForm.HW) has no case, so it falls through to
     * the no-op object.
     */
    public static ILoginInterface create(Context context, int platform, ILoginCallback callback) {

        ILoginInterface loginInterface = null;
        if (context != null) {
            switch (platform) {
                case PlatForm.FACEBOOK:
                    loginInterface = new FacebookLogin(context, callback);
                    break;
                case PlatForm.GOOGLE:
                    loginInterface = new GoogleLogin(context, callback);
                    break;
                default:
                    break;
            }
        }
        if (loginInterface == null) {
            //避免返回空指针异常
            loginInterface = new ILoginInterface() {
                @Override
                public void onCreate() {

                }

                @Override
                public void onDestroy() {

                }

                @Override
                public void logout() {

                }

                @Override
                public void startLogin(Activity activity) {

                }

                @Override
                public void startLogin(Fragment fragment) {

                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {

                }

                // Also a no-op, so a profile request against the fallback object silently does
                // nothing.
                @Override
                public void getFbAuthInfo(AccessToken accessToken, AuthInfoWrapper authInfoWrapper) {

                }
            };
        }
        return loginInterface;
    }
}
