package com.aliyun.sls.android.sdk;

/**
 * Stand-in for the Aliyun SLS Android SDK's LogException (SDK not served; the log service is
 * replaced by the backend replacement): a failed post, with the service's error code and message
 * and the HTTP status ({@code responseCode}, -1 when no answer came back).
 */
public class LogException extends Exception {

    public int responseCode;

    private final String errorCode;
    private final String errorMessage;

    public LogException(String errorCode, String errorMessage, int responseCode) {
        super(errorCode + ": " + errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.responseCode = responseCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
