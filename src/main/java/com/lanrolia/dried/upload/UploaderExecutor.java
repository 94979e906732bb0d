/*
 * Uploads a file in two steps. A token request answers into uploadWithToken: a head-icon request
 * for avatars, or a feedback request given the file's extension for feedback pictures. On a usable
 * token, upload posts the file with OkHttp. Every outcome reaches the caller's
 * IUploadStatusListener through mainHandler, so callbacks run on the main thread whichever thread
 * the reply arrived on. One shared instance holds the OkHttpClient and the handler.
 */
package com.lanrolia.dried.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrolia.dried.login.util.NetWorkListenerWrapper;
import com.lanrolia.dried.upload.model.UploadTokenRemoteData;
import com.lanrolia.dried.upload.request.HeadIconUploadTokenRequest;
import com.lanrolia.dried.upload.request.PicUploadTokenRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files to the storage service: it fetches an upload token, posts the file with it as a
 * multipart form and reports the file's public URL from the reply.
 */
public class UploaderExecutor {

    /**
     * Code reported when the request could not be made or its reply could not be read.
     */
    public static final int CODE_NETWORK = -1;

    /**
     * Volatile, so the double-checked lock in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile UploaderExecutor instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UploaderExecutor() {
    }

    public static UploaderExecutor getInstance() {
        if (instance == null) {
            synchronized (UploaderExecutor.class) {
                if (instance == null) {
                    instance = new UploaderExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * Uploads an avatar image with a head-icon token (qn_conf).
     */
    public void uploadIcon(final File file, final IUploadStatusListener listener) {
        new HeadIconUploadTokenRequest().getToken(uploadWithToken(file, listener));
    }

    /**
     * Uploads a feedback picture with a feedback token (user/token/feedback), which is asked for
     * the file's extension.
     */
    public void uploadFeedbackPic(final File file, final IUploadStatusListener listener) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The text after the last dot: "shot.jpg" gives "jpg", "a.b.png" gives "png", ".png" gives
        // "png", and a name with no dot gives an empty suffix.
        String suffix = dot >= 0 ? name.substring(dot + 1) : "";
        new PicUploadTokenRequest().getToken(suffix, uploadWithToken(file, listener));
    }

    /** Uploads the file once its token arrives; a reply without a token fails the upload. */
    private NetWorkListenerWrapper<UploadTokenRemoteData> uploadWithToken(final File file,
                                                                         final IUploadStatusListener listener) {
        return new NetWorkListenerWrapper<UploadTokenRemoteData>() {
            @Override
            public void OnSucess(UploadTokenRemoteData response) {
                // A reply that is invalid or lacks a token fails with the server's code and
                // message, while a null reply fails with CODE_NETWORK and "no token".
                if (response == null || !response.dataIsValid() || response.data == null
                        || TextUtils.isEmpty(response.data.token)) {
                    fail(listener, response == null ? CODE_NETWORK : response.code,
                            response == null ? "no token" : response.msg);
                    return;
                }
                upload(file, response.data, listener);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                fail(listener, errCode, errMsg);
            }
        };
    }

    private void upload(File file, UploadTokenRemoteData.TokenBean token, final IUploadStatusListener listener) {
        // An empty url in the token falls back to "upload" under the address in the dried.server
        // system property, or under a built-in default when that property is unset.
        String url = !TextUtils.isEmpty(token.url) ? token.url
                : System.getProperty("dried.server", "http://127.0.0.1:8089/") + "upload";
        // The token is sent as the form field "token" and the file as the field "file" under its
        // own name, typed as raw bytes.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token.token)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        // enqueue runs the request off the calling thread and calls back on an OkHttp thread,
        // which is why every result is posted to mainHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, CODE_NETWORK, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status is checked, so an error reply's text can be
                // passed on as the failure message.
                String text = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    fail(listener, response.code(), text);
                    return;
                }
                // A successful reply that is not JSON, or that has no "url" field, leaves fileUrl
                // null, since optString with a null default returns null for a missing key; both
                // cases fail below with the HTTP code and the reply text.
                String fileUrl = null;
                try {
                    fileUrl = new JSONObject(text).optString("url", null);
                } catch (JSONException e) {
                    // handled below as a reply without a URL
                }
                if (TextUtils.isEmpty(fileUrl)) {
                    fail(listener, response.code(), "no url in reply: " + text);
                    return;
                }
                final String result = fileUrl;
                mainHandler.post(() -> listener.uploadSuccess(result));
            }
        });
    }

    /**
     * Posts to the main thread, as the success path does, so listeners may touch views directly.
     */
    private void fail(final IUploadStatusListener listener, final int code, final String message) {
        mainHandler.post(() -> listener.uploadFail(code, message));
    }
}
