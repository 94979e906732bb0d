/*
 * Stand-in for the NetEase NIM SDK's NIMClient (com.netease.nimlib:basesdk, not served; the real
 * one talks to the NetEase IM cloud through native code): init and service lookup. The services
 * work against the in-process IM server com.netease.nimlib.standin.NimServer.
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.standin.NimServer;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    /**
     * Initialises synchronously. A non-null loginInfo signs in at once (automatic login); null
     * leaves signing in to AuthService.login.
     */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        if (loginInfo != null) {
            NimServer.login(loginInfo);
        }
    }

    /** One instance per service class; the services keep no state of their own. */
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no NIM service " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }
}
