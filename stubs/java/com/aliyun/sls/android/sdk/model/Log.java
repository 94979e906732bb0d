package com.aliyun.sls.android.sdk.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Aliyun SLS Android SDK's Log (SDK not served; the log service is replaced by
 * the backend replacement): one log line as key/value pairs.
 */
public class Log {

    private final Map<String, String> content = new LinkedHashMap<>();

    public void PutContent(String key, String value) {
        content.put(key, value);
    }

    public Map<String, String> getContent() {
        return Collections.unmodifiableMap(content);
    }
}
