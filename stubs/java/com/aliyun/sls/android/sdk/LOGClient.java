package com.aliyun.sls.android.sdk;

import android.content.Context;

import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the Aliyun SLS Android SDK's LOGClient (SDK not served; the log service is replaced
 * by the backend replacement). asyncPostLog really sends the log group: a JSON POST to
 * {@code System.getProperty("dried.server", "http://127.0.0.1:8089/") + "sls/logstore"} (the
 * endpoint from the token is not used), with the headers {@code x-sls-access-key-id} and
 * {@code x-sls-security-token} taken from the credentials and the body
 * {@code {"project":"<project>","logstore":"<logstore>","logs":[{"<key>":"<value>",...},...]}}.
 * A 2xx answer is a success. Any other status is a failure with that status as
 * {@code responseCode} and, as error code and message, the {@code errorCode}/{@code errorMessage}
 * of a JSON answer body, or else the HTTP reason phrase (e.g. "Unauthorized") and the body text.
 * A post that gets no answer is retried up to the configured number of times, then fails with
 * error code "NetworkError" and responseCode -1. The callback runs on an OkHttp thread.
 */
public class LOGClient {

    private static final String DEFAULT_SERVER = "http://127.0.0.1:8089/";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    private final StsTokenCredentialProvider credentialProvider;
    private final OkHttpClient httpClient;
    private final int maxErrorRetry;

    public LOGClient(Context context, String endpoint, StsTokenCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.credentialProvider = credentialProvider;
        this.maxErrorRetry = Math.max(0, conf.getMaxErrorRetry());
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(Math.max(1, conf.getMaxConcurrentRequest()));
        this.httpClient = BASE_CLIENT.newBuilder()
                .connectTimeout(conf.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(conf.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(conf.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .dispatcher(dispatcher)
                .build();
    }

    public void asyncPostLog(final PostLogRequest request, final CompletedCallback<PostLogRequest, PostLogResult> callback) throws LogException {
        String server = System.getProperty("dried.server", DEFAULT_SERVER);
        HttpUrl url = HttpUrl.parse(server + "sls/logstore");
        if (url == null) {
            throw new LogException("InvalidServer", "Not an http(s) URL: " + server, -1);
        }
        if (request.getLogGroup() == null) {
            throw new LogException("InvalidLogGroup", "The request has no log group", -1);
        }
        List<Map<String, String>> logs = new ArrayList<>();
        for (Log log : request.getLogGroup().getLogs()) {
            logs.add(log.getContent());
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("project", request.getProject());
        body.put("logstore", request.getLogStoreName());
        body.put("logs", logs);
        Request httpRequest = new Request.Builder()
                .url(url)
                .header("x-sls-access-key-id", nonNull(credentialProvider.getAccessKeyId()))
                .header("x-sls-security-token", nonNull(credentialProvider.getSecurityToken()))
                .post(RequestBody.create(JSON, new Gson().toJson(body)))
                .build();
        send(httpRequest, request, callback, 0);
    }

    private void send(final Request httpRequest, final PostLogRequest request,
                      final CompletedCallback<PostLogRequest, PostLogResult> callback, final int attempt) {
        httpClient.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (attempt < maxErrorRetry) {
                    send(httpRequest, request, callback, attempt + 1);
                } else if (callback != null) {
                    callback.onFailure(request, new LogException("NetworkError", String.valueOf(e.getMessage()), -1));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try (ResponseBody responseBody = response.body()) {
                    text = responseBody != null ? responseBody.string() : "";
                }
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    callback.onSuccess(request, new PostLogResult());
                } else {
                    callback.onFailure(request, toException(response, text));
                }
            }
        });
    }

    private static LogException toException(Response response, String text) {
        String errorCode = response.message();
        if (errorCode == null || errorCode.isEmpty()) {
            errorCode = "HTTP " + response.code();
        }
        String errorMessage = text;
        try {
            JsonElement element = JsonParser.parseString(text);
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                if (object.has("errorCode")) {
                    errorCode = object.get("errorCode").getAsString();
                }
                if (object.has("errorMessage")) {
                    errorMessage = object.get("errorMessage").getAsString();
                }
            }
        } catch (RuntimeException notJson) {
            // the body is plain text: keep the reason phrase and the text
        }
        return new LogException(errorCode, errorMessage, response.code());
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }
}
