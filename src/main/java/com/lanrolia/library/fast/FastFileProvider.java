/*
 * Before the file-sharing setup runs, initializes the app through AppInitializer with the
 * application context, falling back to the one AppHelper holds when getApplicationContext returns
 * null.
 */
package com.lanrolia.library.fast;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.core.content.FileProvider;

import unnamed.AppHelper;
import unnamed.AppInitializer;

public class FastFileProvider extends FileProvider {
    @Override
    public boolean onCreate() {
        Context context = getContext().getApplicationContext();
        if(context == null) {
            context = AppHelper.getInstance().getContext();
        }
        Log.d("FastFileProvider", "context:" + context);
        // Content providers are created before Application.onCreate, so this runs early in process
        // start; the cast needs an Application context.
        AppInitializer.init((Application) context);
        return super.onCreate();
    }
}
