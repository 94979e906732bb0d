package com.aliyun.sls.android.sdk.result;

/**
 * Stand-in for the Aliyun SLS Android SDK's PostLogResult (SDK not served): a post the log store
 * accepted.
 */
public class PostLogResult {
}
