package com.aliyun.sls.android.sdk;

/**
 * Stand-in for the Aliyun SLS Android SDK's ClientConfiguration (SDK not served; the log service
 * is replaced by the backend replacement), with the shrunk setter names the app calls:
 * {@code l} = connection timeout (ms), {@code o} = socket timeout (ms), {@code m} = max
 * concurrent requests, {@code n} = max error retries, {@code j} = cache failed logs,
 * {@code k} = network policy. {@link unnamed.LogClient} applies the timeouts, the request limit
 * and the retries; the stand-in keeps no cache, so {@code j} and {@code k} are only kept.
 */
public class ClientConfiguration {

    public enum NetworkPolicy {
        WWAN_OR_WIFI
    }

    private int connectionTimeout = 15 * 1000;
    private int socketTimeout = 15 * 1000;
    private int maxConcurrentRequest = 5;
    private int maxErrorRetry = 2;
    private boolean cachable;
    private NetworkPolicy networkPolicy = NetworkPolicy.WWAN_OR_WIFI;

    public void l(int connectionTimeoutMs) {
        connectionTimeout = connectionTimeoutMs;
    }

    public void o(int socketTimeoutMs) {
        socketTimeout = socketTimeoutMs;
    }

    public void m(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    public void n(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    public void j(boolean cachable) {
        this.cachable = cachable;
    }

    public void k(NetworkPolicy policy) {
        networkPolicy = policy;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public int getMaxConcurrentRequest() {
        return maxConcurrentRequest;
    }

    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }
}
