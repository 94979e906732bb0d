package com.aliyun.sls.android.sdk;

/**
 * Stand-in for the Aliyun SLS Android SDK's log switch (SDK not served). The
 * stand-in client writes no SDK log of its own, so there is nothing to switch.
 */
public final class SLSLog {

    private SLSLog() {
    }

    public static void enableLog() {
    }
}
