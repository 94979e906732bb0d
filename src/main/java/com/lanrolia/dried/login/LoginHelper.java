/*
 * Coordinates account login: it restores a cached login record and refreshes its token with the
 * server, runs Facebook and Google login requests, and clears local and platform state on logout.
 * init must run first, because it stores the application context that autoLogin passes to the
 * refresh request, initializes AuthManager and registers this object for network changes. Server
 * results arrive through NetWorkListenerWrapper callbacks, which save user info in User and then
 * post events to the single IloginStatusListener on the UI thread. Network reconnects and
 * retryAutoLogin schedule delayed autoLogin attempts on the main looper, counted in the static
 * retryCount.
 */
package com.lanrolia.dried.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanrolia.dried.R;
import com.lanrolia.dried.agora.IRtmClient;
import com.lanrolia.dried.login.auth.AuthManager;
import com.lanrolia.dried.login.auth.model.AuthInfoWrapper;
import com.lanrolia.dried.login.auth.model.FacebookAuthInfo;
import com.lanrolia.dried.login.auth.model.GoogleAuthInfo;
import com.lanrolia.dried.login.dataloader.FacebookLoginRequest;
import com.lanrolia.dried.login.dataloader.GoogleLoginRequest;
import com.lanrolia.dried.login.dataloader.RefreshAuthTokenRequest;
import com.lanrolia.dried.login.model.LoginInfo;
import com.lanrolia.dried.login.model.LoginRemoteData;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.login.util.NetWorkListenerWrapper;
import com.lanrolia.dried.login.util.NetworkMonitor;
import com.lanrolia.dried.module.JumpHelper;

import com.google.gson.Gson;
import unnamed.Logger;
import unnamed.SharedPrefsUtil;
import unnamed.ToastUtil;
import unnamed.UiThreadUtil;

public class LoginHelper implements NetworkMonitor.NetworkMonitorObserver {
    public static volatile LoginHelper loginHelper;
    public final String TAG = "LoginHelper";
    /**
     * Raised once for each scheduled autoLogin attempt that actually runs, and reset to 0 only
     * after a successful Facebook or Google login.
     */
    public static int retryCount = 0;
    public static final int RETRY_INTERVAL_TIME = 5000;
    /**
     * retryAutoLogin skips its attempt once retryCount is above this value, that is from 61 on;
     * onNetworkStatusChanged does not check it.
     */
    public static final int MAX_RETRY_COUNT = 60;
    public final String GO_LEMON_THIRD_AUTH_INFO = "go_lemon_third_auth_info123";
    public final String GO_LEMON_LOGIN_INFO = "go_lemon_login_info";

    public LoginHelper() {
    }

    public static LoginHelper getInstance() {
        if (loginHelper == null) {
            synchronized (LoginHelper.class) {
                if (loginHelper == null) {
                    loginHelper = new LoginHelper();
                }
            }
        }

        return loginHelper;
    }

    /**
     * Set only by the two-argument init; every callback to it is posted to the UI thread.
     */
    public IloginStatusListener loginStatusListener;

    public Context context;

    /**
     * Stores the application context rather than the one passed in, so a passed Activity is not
     * retained by this singleton.
     */
    public void init(@NonNull Context context) {
        if (context == null) {
            throw new RuntimeException("context is null");
        }

        this.context = context.getApplicationContext();
        AuthManager.getInstance().init(this.context);
        NetworkMonitor.getGlobalNetworkMonitor().addNetworkMonitorObserver(this);
    }

    public void init(@NonNull Context context, IloginStatusListener listener) {
        init(context);
        setLoginStatusListener(listener);
    }

    private void setLoginStatusListener(IloginStatusListener listener) {
        loginStatusListener = listener;
    }

    public IloginStatusListener getLoginStatusListener() {
        return loginStatusListener;
    }

    public void destroy() {
        NetworkMonitor.getGlobalNetworkMonitor().removeNetworkMonitorObserver(this);
    }

    private void clearAuthInfo() {
        SharedPrefsUtil.putString(GO_LEMON_THIRD_AUTH_INFO, "");
    }

    /**
     * Only a cached record with a token and status STATUS_USER leads to a refresh; anything else
     * returns silently. On success the refreshed data replaces the user info before loginSuccess
     * is posted. On failure, TOKEN_EXPIRED clears the user and shows the expiry toast, while any
     * other code still posts loginSuccess and keeps the user info restored from the cache.
     */
    public void autoLogin() {
        LoginInfo loginInfo = restoreLoginInfo();
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.token) || loginInfo.status != User.STATUS_USER) {
            return;
        }

        new RefreshAuthTokenRequest().refresh(context, loginInfo.token, new NetWorkListenerWrapper<LoginRemoteData>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                if (code == RefreshAuthTokenRequest.TOKEN_EXPIRED) {
                    User.getInstance().clear();
                    ToastUtil.showToast(R.string.login_expired);
                } else {
                    if (loginStatusListener != null) {
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loginStatusListener.loginSuccess();
                            }
                        });
                    }
                }
            }

            @Override
            public void OnSucess(LoginRemoteData o) {
                super.OnSucess(o);
                User.saveUserInfo(o.data);
                if (loginStatusListener != null) {
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loginStatusListener.loginSuccess();
                        }
                    });
                }
            }
        });
    }

    public void clearLoginInfoCache() {
        SharedPrefsUtil.putString(GO_LEMON_LOGIN_INFO, "");
    }

    /**
     * An empty stored string returns null. A parse error is swallowed and leaves loginInfo null,
     * and the result, null or not, is handed to User.saveUserInfo, so calling this also loads the
     * cached record into User.
     */
    public LoginInfo restoreLoginInfo() {
        String json = SharedPrefsUtil.getString("live_data", GO_LEMON_LOGIN_INFO, "");
        LoginInfo loginInfo = null;
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            loginInfo = new Gson().fromJson(json, LoginInfo.class);
        } catch (Exception e) {
        }

        User.saveUserInfo(loginInfo);

        return loginInfo;
    }

    public void saveLoginInfo(LoginInfo loginInfo) {
        if (loginInfo == null) {
            return;
        }

        SharedPrefsUtil.putString(GO_LEMON_LOGIN_INFO, new Gson().toJson(loginInfo));
    }

    private void guestLoginFail() {
        User.getInstance().clear();
    }

    public void saveAuthInfo(AuthInfoWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        SharedPrefsUtil.putString(GO_LEMON_THIRD_AUTH_INFO, new Gson().toJson(wrapper));
    }

    /**
     * Clears the in-memory user, then the stored auth wrapper and login record, then the platform
     * sessions and the RTM client, and only after all of that posts logOut.
     */
    public void logout(Context context) {
        User.getInstance().clear();
        clearAuthInfo();
        clearLoginInfoCache();
        AuthManager.getInstance().logout();
        IRtmClient.getInstance().logout();

        if (loginStatusListener != null) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginStatusListener.logOut();
                }
            });
        }
    }

    /**
     * Only isLogin is checked, so a guest user is also sent to the login screen, and the call
     * returns false.
     */
    public boolean checkLogin(Context context, String from) {
        boolean isLogin = User.getInstance().isLogin();

        if (!isLogin) {
            JumpHelper.jumpLoginActivity(context, from);
            return false;
        }

        return true;
    }

    /**
     * A null auth info fails at once, without a request. When applicationContext is true the
     * request receives a null context instead of the caller's.
     */
    public void facebookLoginRequest(FacebookAuthInfo facebookAuthInfo,
                                     boolean applicationContext,
                                     INetworkLoginListener loginListener,
                                     Context context
    ) {
        if (facebookAuthInfo == null) {
            if (loginListener != null) {
                loginListener.onFail();
            }
            return;
        }

        Context currentContext = applicationContext ? null : context;
        new FacebookLoginRequest(facebookAuthInfo)
                .login(
                        currentContext,
                        getLoginRequestLoginListener(loginListener)
                );
    }

    public void googleLoginRequest(GoogleAuthInfo googleAuthInfo,
                                   boolean applicationContext,
                                   INetworkLoginListener loginListener,
                                   Context context
    ) {
        if (googleAuthInfo == null) {
            if (loginListener != null) {
                loginListener.onFail();
            }
            return;
        }

        Context currentContext = applicationContext ? null : context;
        new GoogleLoginRequest(googleAuthInfo)
                .login(
                        currentContext,
                        getLoginRequestLoginListener(loginListener)
                );
    }

    /**
     * Shared by both third-party requests. A network failure, or a success whose payload is null
     * or fails dataIsValid, calls onFail and clears the user.
     */
    private NetWorkListenerWrapper getLoginRequestLoginListener(INetworkLoginListener loginListener) {
        return new NetWorkListenerWrapper<LoginRemoteData>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                if (loginListener != null) {
                    loginListener.onFail();
                }
                guestLoginFail();
            }

            @Override
            public void OnSucess(LoginRemoteData loginRemoteData) {
                super.OnSucess(loginRemoteData);
                if (loginRemoteData == null || !loginRemoteData.dataIsValid()) {
                    if (loginListener != null) {
                        loginListener.onFail();
                    }
                    guestLoginFail();
                    return;
                }

                User.saveUserInfo(loginRemoteData.data);
                // Run directly, not posted, so onSuccess fires on the callback's thread before
                // loginSuccess is queued for the UI thread.
                new Runnable() {
                    @Override
                    public void run() {
                        if (loginListener != null) {
                            loginListener.onSuccess(loginRemoteData.data);
                        }
                    }
                }.run();

                if (loginStatusListener != null) {
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loginStatusListener.loginSuccess();
                        }
                    });

                }

                retryCount = 0;
            }
        };
    }

    /**
     * Checks connectivity again after 1000 ms rather than relying on the connected argument. It
     * runs autoLogin only when the network is connected and the user has neither a guest nor a
     * full login.
     */
    @Override
    public void onNetworkStatusChanged(boolean connected) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isConnected = NetworkMonitor.isNetworkConnected(true);
                Logger.d(TAG, "onNetworkStatusChanged() isNetworkConnected: " + isConnected);
                if (isConnected) {
                    if (User.getInstance().isGuestLogin()
                            || User.getInstance().isLogin()
                    ) {
                        Logger.d(TAG, "onNetworkStatusChanged() user has login.");
                    } else {
                        Logger.d(TAG, "onNetworkStatusChanged begin autoLogin...");
                        autoLogin();
                        retryCount++;
                    }
                }
            }
        }, 1000);
    }

    /**
     * Schedules one attempt RETRY_INTERVAL_TIME ms later and does not reschedule itself. The
     * attempt is skipped when retryCount exceeds the maximum or the user is fully logged in.
     * Unlike onNetworkStatusChanged, a guest login does not block it.
     */
    public void retryAutoLogin() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (retryCount > MAX_RETRY_COUNT) {
                    return;
                }

                if (User.getInstance().isLogin()) {
                    Logger.d(TAG, "retryAutoLogin() user has login.");
                } else {
                    if (NetworkMonitor.isNetworkConnected(true)) {
                        autoLogin();
                        ++retryCount;
                    }
                }
            }
        }, RETRY_INTERVAL_TIME);
    }
}
