/*
 * Callbacks for login-state changes and for login clicks with a source type.
 */
package com.lanrolia.dried.login;

public interface IloginStatusListener {
    void loginSuccess();

    void guestLoginSuccess();

    void logOut();

    void onClickLogin(int fromType);


}
