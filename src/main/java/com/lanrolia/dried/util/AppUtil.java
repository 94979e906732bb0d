/*
 * Tells whether the current screen configuration falls in the large size class or above.
 */
package com.lanrolia.dried.util;

import android.content.Context;
import android.content.res.Configuration;

public class AppUtil {

    public static boolean isPad(Context context) {

        // The mask keeps only the size bits of screenLayout, and the size values rise from small
        // to xlarge, so both large and xlarge pass.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
               >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        // 大于等于Configuration.SCREENLAYOUT_SIZE_LARGE的都是平板
    }

}
