/*
 * Base server response in which only a zero code counts as valid.
 */
package com.lanrolia.dried.login.util;

import android.content.Context;

public class LemonRemoteData implements IRemoteData {

    public int code;
    public String msg;
    public String version;
    public long timestamp;

    @Override
    public boolean dataIsValid() {
        // Any nonzero code counts as a failure; callers then read it and msg through getErrCode
        // and getErrMsg.
        return code == 0;
    }

    @Override
    public boolean doTaskAward(Context context, Runnable callback) {
        // Performs no award and reports false.
        return false;
    }

    @Override
    public boolean isLastPage() {
        return false;
    }

    @Override
    public int getErrCode() {
        return code;
    }

    @Override
    public String getErrMsg() {
        return msg;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
