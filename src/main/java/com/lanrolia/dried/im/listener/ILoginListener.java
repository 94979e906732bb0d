package com.lanrolia.dried.im.listener;

/**
 * 用户登录结果监听接口
 */
public interface ILoginListener {

    /**
     * 用户登录成功
     */
    void onLoginSuccess();

    /**
     * 用户登录失败
     * @param code 返回的登录失败结果码
     */
    void onLoginFailure(int code);
}
