/*
 * Stand-in for the NetEase NIM SDK's InvocationFuture (not served): the pending result of a
 * service call; the stand-in completes it on the main thread.
 */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
