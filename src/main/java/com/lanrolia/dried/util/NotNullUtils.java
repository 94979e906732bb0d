/*
 * Turns a null or empty string into an empty string and returns any other string unchanged.
 */
package com.lanrolia.dried.util;

import android.text.TextUtils;

public class NotNullUtils {

    public static String getSafetyString(String oldStr) {
        return TextUtils.isEmpty(oldStr) ? "" : oldStr;
    }

}
