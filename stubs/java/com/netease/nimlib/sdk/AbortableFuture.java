/*
 * Stand-in for the NetEase NIM SDK's AbortableFuture (not served): the future that
 * AuthService.login returns.
 */
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
}
