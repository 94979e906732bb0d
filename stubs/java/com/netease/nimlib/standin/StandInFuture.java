/*
 * Stand-in internals for the NetEase NIM SDK (not served): the AbortableFuture the stand-in
 * services return. The result is handed to the callback on the main thread, whether it was set
 * before or after completion.
 */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public class StandInFuture<T> implements AbortableFuture<T> {
    private RequestCallback<T> callback;
    private boolean done;
    private boolean delivered;
    private boolean success;
    private T result;
    private int code;
    /** Runs on the main thread right after the callback. */
    private Runnable then;

    @Override
    public void setCallback(RequestCallback<T> callback) {
        synchronized (this) {
            this.callback = callback;
        }
        deliver();
    }

    StandInFuture<T> succeed(T result) {
        return succeed(result, null);
    }

    StandInFuture<T> succeed(T result, Runnable then) {
        synchronized (this) {
            this.done = true;
            this.success = true;
            this.result = result;
            this.then = then;
        }
        deliver();
        return this;
    }

    StandInFuture<T> fail(int code) {
        synchronized (this) {
            this.done = true;
            this.code = code;
        }
        deliver();
        return this;
    }

    private void deliver() {
        synchronized (this) {
            if (!done || callback == null || delivered) {
                return;
            }
            delivered = true;
        }
        NimServer.post(() -> {
            if (success) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
            if (then != null) {
                then.run();
            }
        });
    }
}
