/*
 * Receives the outcome of a login attempt: success with parsed auth data, an error message, or
 * user cancellation.
 */
package com.lanrolia.dried.login.auth.core;

import com.lanrolia.dried.login.auth.model.AuthInfoWrapper;

public interface ILoginCallback {

    void onAuthSuccess(AuthInfoWrapper authInfo);

    void onAuthError(String errorMsg);

    void onAuthCancel();
}
