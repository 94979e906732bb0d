/*
 * Stand-in for the NetEase NIM SDK's RequestCallback (not served): the result of an
 * InvocationFuture, delivered on the main thread.
 */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    /** @param code NIM result code (302 bad credentials, 803 no such team, 804 not a member, 809 already a member) */
    void onFailed(int code);

    void onException(Throwable exception);
}
