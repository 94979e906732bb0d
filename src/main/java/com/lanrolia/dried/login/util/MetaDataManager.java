package com.lanrolia.dried.login.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lanrolia.dried.App;

/**
 * Reads the application's manifest {@code <meta-data>} values (SDK keys such as KEY_FB_APP_ID,
 * KEY_GOOGLE_SERVER and KEY_FLURRY_AGENT).
 */
public class MetaDataManager {

    private static volatile MetaDataManager instance;

    private Bundle metaData;

    private MetaDataManager() {
    }

    public static MetaDataManager getInstance() {
        if (instance == null) {
            synchronized (MetaDataManager.class) {
                if (instance == null) {
                    instance = new MetaDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the value under key as text, or null when the manifest has no such entry. Numeric
     * values (which aapt stores as numbers) are turned into their string form.
     */
    public String getTargetValue(String key) {
        Bundle bundle = getMetaData();
        if (bundle == null) {
            return null;
        }
        Object value = bundle.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private synchronized Bundle getMetaData() {
        if (metaData == null) {
            Context context = App.getContext();
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = info.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return metaData;
    }
}
