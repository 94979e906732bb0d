/*
 * Lifecycle and login operations that each platform login exposes. The caller runs onCreate before
 * starting login and forwards its screen's onActivityResult so the result can reach the platform
 * SDK.
 */
package com.lanrolia.dried.login.auth.core;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.lanrolia.dried.login.auth.model.AuthInfoWrapper;

public interface ILoginInterface {

    void onCreate();

    void onDestroy();

    void logout();

    void startLogin(Activity activity);

    void startLogin(Fragment fragment);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void getFbAuthInfo(AccessToken accessToken, AuthInfoWrapper authInfoWrapper);
}
