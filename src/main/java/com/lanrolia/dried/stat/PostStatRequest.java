/*
 * Wraps one log upload for a batch of stat entities. The request carries both the built log group
 * and the source entity list, so a failed post can hand the entities back for requeueing. postStat
 * sends through the given client asynchronously, and the SDK callback logs the outcome and
 * forwards it to the single listener. That listener is read when the callback fires, so set it
 * before calling postStat.
 */
package com.lanrolia.dried.stat;

import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.lanrolia.dried.stat.util.StatEntity;

import java.util.ArrayList;

import unnamed.Logger;

public class PostStatRequest extends PostLogRequest {

    public static final String TAG = "StatService";

    /**
     * StatManager treats 400, 401 and the "Unauthorized" error code alike as a reason to fetch a
     * new token.
     */
    public static final int UPLOAD_FAIL_CODE = 400;
    public static final int TOKEN_EXPIRED_CODE = 401;
    public static final String TOKEN_EXPIRED_MSG = "Unauthorized";

    public PostStatRequest.onResultListener onResultListener;
    public ArrayList<StatEntity> reportStatEntities;

    public PostStatRequest(String project, String logstore, LogGroup logGroup, ArrayList<StatEntity> reportStatEntities) {
        super(project, logstore, logGroup);
        this.reportStatEntities = reportStatEntities;
    }

    public void postStat(final LOGClient logClient) {
        // With a null or empty list, or no client, nothing is sent and neither listener method is
        // ever called.
        if (reportStatEntities != null && !reportStatEntities.isEmpty() && logClient != null) {
            try {
                logClient.asyncPostLog(this, new CompletedCallback<PostLogRequest, PostLogResult>() {
                    @Override
                    public void onFailure(PostLogRequest request, LogException exception) {
                        // These defaults stay "" and -1 when the exception is null, and
                        // StatManager then skips its error analytics event.
                        String errorCode = "";
                        int responseCode = -1;
                        if (exception != null) {
                            errorCode = exception.getErrorCode();
                            responseCode = exception.responseCode;
                            Logger.log(TAG, "onPostFailure, errorCode = " + errorCode + " ; errMsg = " + exception.getErrorMessage() + " ; responseCode = " + responseCode);
                        }
                        if (onResultListener != null) {
                            onResultListener.onFailure(reportStatEntities, errorCode, responseCode);
                        }
                    }

                    @Override
                    public void onSuccess(PostLogRequest request, PostLogResult result) {
                        Logger.log(TAG, "onPostSuccess");
                        if (onResultListener != null) {
                            onResultListener.onSuccess();
                        }
                    }
                });
            } catch (LogException e) {
                // A synchronous LogException or OutOfMemoryError is only printed; the listener is
                // not told, so the caller gets no callback for this batch.
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns this so that the listener can be set and postStat called in one chain.
     */
    public PostStatRequest setOnResultListener(onResultListener listener) {
        onResultListener = listener;
        return this;
    }

    public interface onResultListener {
        void onFailure(ArrayList<StatEntity> list, String errorCode, int responseCode);
        void onSuccess();
    }
}
