package com.aliyun.sls.android.sdk.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Aliyun SLS Android SDK's LogGroup (SDK not served; the log service is replaced
 * by the backend replacement): the logs sent in one post.
 */
public class LogGroup {

    private final List<Log> logs = new ArrayList<>();

    public void PutLog(Log log) {
        logs.add(log);
    }

    public List<Log> getLogs() {
        return Collections.unmodifiableList(logs);
    }
}
