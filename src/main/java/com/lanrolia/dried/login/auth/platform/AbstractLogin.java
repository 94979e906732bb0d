/*
 * Holds the login callback shared by FacebookLogin and GoogleLogin, both of which clear it in
 * onDestroy.
 */
package com.lanrolia.dried.login.auth.platform;

import com.lanrolia.dried.login.auth.core.ILoginCallback;

public abstract class AbstractLogin {

    public ILoginCallback callback;

    public void setLoginCallbackListener(ILoginCallback callback) {
        this.callback = callback;
    }
}
