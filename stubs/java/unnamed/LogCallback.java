package unnamed;

import com.aliyun.sls.android.sdk.LogException;

/**
 * Stand-in for the Aliyun SLS Android SDK's CompletedCallback (SDK not served): the outcome of
 * one {@link LogClient#postLog} call.
 */
public interface LogCallback<Req, Res> {

    void onFailure(Req request, LogException exception);

    void onSuccess(Req request, Res result);
}
