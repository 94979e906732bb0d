/*
 * Stand-in for the NetEase NIM SDK's AuthService (not served): signs in to the in-process IM
 * server (NimServer). Any account with a non-empty token is accepted.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.standin.NimServer;

public class AuthService {

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        return NimServer.login(info);
    }

    public void logout() {
        NimServer.logout();
    }
}
