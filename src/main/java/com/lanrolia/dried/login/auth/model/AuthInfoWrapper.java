/*
 * Converts a Facebook LoginResult or a Google sign-in account into one serializable result tagged
 * with its PlatForm code. Only the info object for that platform is filled and the other stays
 * null, so readers should branch on platform first.
 */
package com.lanrolia.dried.login.auth.model;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.lanrolia.dried.login.auth.platform.PlatForm;

import java.io.Serializable;

import com.facebook.login.LoginResult;

public class AuthInfoWrapper implements Serializable {
    public static final long serialVersionUID = 284224086400946654L;

    public int platform;
    public FacebookAuthInfo fbAuthInfo;
    public GoogleAuthInfo gAuthInfo;
    /**
     * The raw Facebook access token, kept alongside the copied fields; only the Facebook parse
     * sets it.
     */
    public AccessToken fbTk;

    /**
     * Returns null when the result or its access token is missing, so a success callback can
     * receive null. Otherwise it copies each token attribute into a fresh FacebookAuthInfo and
     * leaves name and email unset for a later profile request.
     */
    public static AuthInfoWrapper parse(LoginResult loginResult) {
        if (loginResult == null) {
            return null;
        }

        AccessToken fbTk = loginResult.getAccessToken();
        if (fbTk == null) {
            return null;
        }

        AuthInfoWrapper authInfoWrapper = new AuthInfoWrapper();
        authInfoWrapper.fbAuthInfo = new FacebookAuthInfo();
        authInfoWrapper.platform = PlatForm.FACEBOOK;
        authInfoWrapper.fbTk = fbTk;
        authInfoWrapper.fbAuthInfo.applicationId = fbTk.getApplicationId();
        authInfoWrapper.fbAuthInfo.dataAccessExpirationTime = fbTk.getDataAccessExpirationTime();
        authInfoWrapper.fbAuthInfo.declinedPermissions = fbTk.getDeclinedPermissions();
        authInfoWrapper.fbAuthInfo.expires = fbTk.getExpires();
        authInfoWrapper.fbAuthInfo.lastRefresh = fbTk.getLastRefresh();
        authInfoWrapper.fbAuthInfo.permissions = fbTk.getPermissions();
        authInfoWrapper.fbAuthInfo.source = fbTk.getSource();
        authInfoWrapper.fbAuthInfo.token = fbTk.getToken();
        authInfoWrapper.fbAuthInfo.userId = fbTk.getUserId();
        return authInfoWrapper;
    }

    /**
     * Copies only the account id and the ID token, so gAuthInfo's name, email and avatar stay
     * null. A null account yields null.
     */
    public static AuthInfoWrapper parse(GoogleSignInAccount googleSignInAccount) {
        if (googleSignInAccount == null) {
            return null;
        }
        AuthInfoWrapper authInfoWrapper = new AuthInfoWrapper();
        authInfoWrapper.gAuthInfo = new GoogleAuthInfo();
        authInfoWrapper.platform = PlatForm.GOOGLE;
        authInfoWrapper.gAuthInfo.userId = googleSignInAccount.getId();
        authInfoWrapper.gAuthInfo.token = googleSignInAccount.getIdToken();
        return authInfoWrapper;

    }

    /**
     * fbTk is left out of the text; only the platform code and the two info objects are printed.
     */
    @Override
    public String toString() {
        return "AuthInfoWrapper{" +
                "platform=" + platform +
                ", fbAuthInfo=" + fbAuthInfo +
                ", gAuthInfo=" + gAuthInfo +
                '}';
    }
}
