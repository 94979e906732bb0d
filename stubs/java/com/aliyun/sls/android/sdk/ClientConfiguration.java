package com.aliyun.sls.android.sdk;

/**
 * Stand-in for the Aliyun SLS Android SDK's ClientConfiguration (SDK not served; the log service
 * is replaced by the backend replacement). {@link LOGClient} applies the timeouts, the
 * request limit and the retries; the stand-in keeps no cache, so the cache setting and the
 * network policy are only kept.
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

    public void setConnectionTimeout(int connectionTimeoutMs) {
        connectionTimeout = connectionTimeoutMs;
    }

    public void setSocketTimeout(int socketTimeoutMs) {
        socketTimeout = socketTimeoutMs;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    public void setCachable(boolean cachable) {
        this.cachable = cachable;
    }

    public void setConnectType(NetworkPolicy policy) {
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
