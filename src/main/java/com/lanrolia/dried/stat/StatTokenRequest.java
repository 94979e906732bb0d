/*
 * Fetches a stat token from the API and passes the bean, or null on error, to a listener. Only one
 * request runs at a time, and starts are at least 3 s apart. requestReason is sent with each call.
 */
package com.lanrolia.dried.stat;

import com.lanrolia.dried.retrofit.repository.ApiRepository;

import unnamed.ApiSubscriber;

public class StatTokenRequest {

    public static final String TAG = "StatService";

    public volatile boolean isRequest;
    public OnTokenResponseListener listener;
    public volatile long lastRequestTime;
    public String requestReason;

    public StatTokenRequest(OnTokenResponseListener listener) {
        this.listener = listener;
        this.isRequest = false;
    }

    /**
     * Returns true only when a request was started; callers clear their token only in that case.
     */
    public synchronized boolean requestStatToken() {
        // Example: with the last start at t, a call at t+2000 ms returns false, and one at t+3000
        // ms may proceed.
        if (isRequest || System.currentTimeMillis() - lastRequestTime < 3000) {
            return false;
        }
        ApiSubscriber subscriber = new ApiSubscriber<StatTokenData>() {
            @Override
            public void onError(Throwable throwable) {
                // The in-flight flag is cleared before the listener runs, so the next request is
                // limited only by the 3 s gap.
                isRequest = false;
                if (listener != null) {
                    listener.onTokenResponse(null);
                }
            }

            @Override
            public void _onNext(StatTokenData data) {
                isRequest = false;
                if (listener != null) {
                    // data.data may be null, which the listener treats the same as a failed fetch.
                    listener.onTokenResponse(data.data);
                }
            }
        };
        ApiRepository.getInstance()
                .getStatToken(requestReason)
                .subscribe(subscriber);
        isRequest = true;
        lastRequestTime = System.currentTimeMillis();
        return true;
    }

    /**
     * The reason is read at the next requestStatToken call, so it must be set before that call.
     */
    public void setRequestReason(String requestReason) {
        this.requestReason = requestReason;
    }

    public interface OnTokenResponseListener {
        void onTokenResponse(StatTokenData.StatTokenBean tokenBean);
    }
}
