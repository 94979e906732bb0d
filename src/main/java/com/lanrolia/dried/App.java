package com.lanrolia.dried;

import android.app.Application;
import android.content.Context;

import com.lanrolia.dried.agora.IRtcEngine;
import com.lanrolia.dried.im.IMClient;
import com.lanrolia.dried.login.GlobalLoginStatus;
import com.lanrolia.dried.login.LoginHelper;
import com.lanrolia.dried.stat.util.StatHelper;

import unnamed.AppInitializer;
import unnamed.LanguageHelper;

/**
 * The application. It holds the process-wide context and starts the SDKs and services that
 * nothing else starts: images (AppInitializer, which FastFileProvider may have run already), IM,
 * the call engine, the stat pipeline and the cached login.
 */
public class App extends Application {

    /**
     * Set in attachBaseContext, which runs before any content provider (FastFileProvider) and
     * before onCreate, so static initialisers such as NetworkMonitor's can already use it.
     */
    private static App sInstance;

    public static Context getContext() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.init(this);
        // The language chosen on the language screen holds after a restart of the app.
        LanguageHelper.applyLanguage(this);
        IMClient.init(this);
        IRtcEngine.initRtcEngine(this);
        StatHelper.init(this);
        // Every login event goes to the global relay, which hands it on to the registered screens.
        LoginHelper.getInstance().init(this, GlobalLoginStatus.getInstance());
        LoginHelper.getInstance().autoLogin();
    }
}
