package com.lanrolia.dried;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.lanrolia.dried.agora.IRtcEngine;
import com.lanrolia.dried.im.IMClient;
import com.lanrolia.dried.login.GlobalLoginStatus;
import com.lanrolia.dried.login.LoginHelper;
import com.lanrolia.dried.stat.util.StatHelper;
import unnamed.LanguageHelper;

/**
 * The application. It holds the process-wide context and starts the SDKs and services that
 * nothing else starts: images, IM, the call engine, the stat pipeline and the cached login.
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
        // The language chosen on the language screen holds after a restart of the app.
        LanguageHelper.applyLanguage(this);
        // Native image code is not shipped, so the pipeline runs on Java memory and the Java
        // transcoder. This must run before the first SimpleDraweeView is inflated.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build(), null, false);
        IMClient.init(this);
        IRtcEngine.initRtcEngine(this);
        StatHelper.init(this);
        // Every login event goes to the global relay, which hands it on to the registered screens.
        LoginHelper.getInstance().init(this, GlobalLoginStatus.getInstance());
        LoginHelper.getInstance().autoLogin();
    }
}
