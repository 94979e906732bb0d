package com.lanrolia.dried.login;

import com.lanrolia.dried.login.model.LoginInfo;

/**
 * Result callbacks for a single Facebook or Google login request made through LoginHelper.
 */
public interface INetworkLoginListener {
    /**
     * On task award.
     */
    void OnTaskAward();

    /**
     * On success.
     *
     * @param loginInfo the login info
     */
    void onSuccess(LoginInfo loginInfo);

    /**
     * On fail.
     */
    void onFail();
}
