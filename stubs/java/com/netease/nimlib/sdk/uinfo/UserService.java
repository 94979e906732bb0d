/*
 * Stand-in for the NetEase NIM SDK's UserService (not served): profiles from the in-process IM
 * server. Only accounts that signed in or were given a profile (NimServer.putUser) have one.
 */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.standin.NimServer;

import java.util.List;

public class UserService {

    /** The known profile, or null. */
    public NimUserInfo getUserInfo(String account) {
        return NimServer.getUser(account);
    }

    /** The known profiles among the accounts, in the order asked; unknown accounts are left out. */
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return NimServer.fetchUsers(accounts);
    }
}
