package com.aliyun.sls.android.sdk.core.callback;

import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;

/**
 * Stand-in for the Aliyun SLS Android SDK's CompletedCallback (SDK not served): the outcome of
 * one {@link LOGClient#asyncPostLog} call.
 */
public interface CompletedCallback<Req, Res> {

    void onFailure(Req request, LogException exception);

    void onSuccess(Req request, Res result);
}
