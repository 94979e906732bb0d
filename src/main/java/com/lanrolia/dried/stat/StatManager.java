/*
 * Buffers stat entities in memory and uploads them in batches to a log service through a client
 * built from a fetched STS token. Entities come in through saveStat and from the database backlog.
 * asyncUploadLog runs on a background handler timer every STAT_INTERVAL, at once when the buffer
 * reaches MAX_REPORT_COUNT, and after each failed post. Failed batches go back into the buffer,
 * and past MAX_MEMORY_COUNT the whole buffer is written to the database. A missing or expired
 * token triggers StatTokenRequest, and its reply rebuilds the client. When the buffer runs empty,
 * a delayed runnable tells the idle listener.
 */
package com.lanrolia.dried.stat;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.SLSLog;
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.lanrolia.dried.App;
import com.lanrolia.dried.R;
import com.lanrolia.dried.stat.util.StatEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Analytics;
import unnamed.DeviceInfo;
import unnamed.Logger;
import unnamed.PlatformUtils;

public class StatManager implements StatTokenRequest.OnTokenResponseListener, StatDBHelper.OnStatDBListener, PostStatRequest.onResultListener {

    public static final String TAG = "StatService";

    /**
     * Above this many buffered entries, the buffer is written to the database instead of being
     * held in memory.
     */
    public static final int MAX_MEMORY_COUNT = 500;
    /**
     * saveStat uploads at once from this count, and onGetStat does so above it when a client
     * exists.
     */
    public static final int MAX_REPORT_COUNT = 100;
    /**
     * One post carries at most this many entities; the rest wait for the next pass.
     */
    public static final int MAX_PER_REPORT_COUNT = 200;
    /**
     * Posts are spaced at least 10 s apart; an earlier call only reschedules the timer.
     */
    public static final long MIN_STAT_INTERVAL = 10 * 1000L;
    public static final long STAT_INTERVAL = 60 * 3 * 1000L;
    /**
     * Delay after the buffer is seen empty before the idle listener is told, unless a new saveStat
     * cancels it first.
     */
    public static final long STOP_TIMER_INTERVAL = 30 * 1000L;

    /**
     * Shared by caller threads, the handler thread and SDK and token callbacks; steps that read
     * and then remove lock on the list itself.
     */
    public final List<StatEntity> statEntities = Collections.synchronizedList(new ArrayList<StatEntity>());
    public HashMap<String, String> commonParams;
    public volatile LOGClient logClient;
    public StatTokenRequest request;
    /**
     * Starts at 0, so the first upload is never throttled.
     */
    public volatile long lastReportTime;
    public HandlerThread handlerThread;
    public Handler serviceHandler;
    public StatTimerRunnable timerRunnable;
    /**
     * Null until a token arrives, and also while a refresh that was actually started is pending.
     */
    public volatile StatTokenData.StatTokenBean tokenBean;
    public OnStatIdelListener onStatIdelListener;
    public StopTimerRunnable stopTimerRunnable;

    /**
     * The reason is set before the request because requestStatToken sends the current
     * requestReason. initTimer runs before the database read so that serviceHandler exists before
     * any path into asyncUploadLog.
     */
    public StatManager() {
        request = new StatTokenRequest(this);
        request.setRequestReason("init");
        request.requestStatToken();
        initCommonParams();
        initTimer();
        StatDBHelper.getInstance().getStatFromDB(this);
    }

    /**
     * Synchronized, so uploads from saveStat threads, the timer and callbacks run one at a time.
     * Both pending runnables are removed first, so each path below leaves exactly one timer
     * scheduled.
     */
    private synchronized void asyncUploadLog() {
        serviceHandler.removeCallbacks(timerRunnable);
        serviceHandler.removeCallbacks(stopTimerRunnable);
        // Without a token or client, a fetch is requested and the buffer is kept until the next
        // timer run.
        if (tokenBean == null || logClient == null) {
            Logger.log(TAG, "asyncUploadLog, token empty");
            request.requestStatToken();
            serviceHandler.postDelayed(timerRunnable, STAT_INTERVAL);
            return;
        }
        // The idle stop is armed, and the next saveStat cancels it; the timer stays scheduled so
        // that entries saved after that are still uploaded.
        if (statEntities.isEmpty()) {
            Logger.log(TAG, "asyncUploadLog, statEntities empty prepare stop");
            serviceHandler.postDelayed(stopTimerRunnable, STOP_TIMER_INTERVAL);
            serviceHandler.postDelayed(timerRunnable, STAT_INTERVAL);
            return;
        }
        // An expireTime of 0, which utcToLocal sets when the expiry string fails to parse, skips
        // this expiry check entirely.
        if (tokenBean != null && tokenBean.expireTime > 0 && tokenBean.expireTime * 1000 < (System.currentTimeMillis() - tokenBean.diffTime)) {
            Logger.log(TAG, "asyncUploadLog, token expired");
            request.setRequestReason("local_expired,expiredTime=" + tokenBean.expireTime + ";localTime=" + (System.currentTimeMillis() - tokenBean.diffTime));
            // If the buffer is too large, it is saved to the database in this pass instead of
            // fetching a token. Otherwise the token is cleared only when a request actually
            // started, so a throttled request leaves the old token in use.
            if (statEntities.size() > MAX_MEMORY_COUNT) {
                saveStatToLocal();
            } else {
                if (request.requestStatToken()) {
                    tokenBean = null;
                }
            }
            serviceHandler.postDelayed(timerRunnable, STAT_INTERVAL);
            return;
        }
        // Example: a post at t and a call at t+4000 ms waits here; the timer retries three minutes
        // later.
        if (System.currentTimeMillis() - lastReportTime < MIN_STAT_INTERVAL) {
            serviceHandler.postDelayed(timerRunnable, STAT_INTERVAL);
            return;
        }
        if (tokenBean != null) {
            ArrayList<StatEntity> curStatEntities;
            // The copy and the removal happen under the list lock so that entries added meanwhile
            // are neither sent twice nor lost. Example: with 350 buffered, the first 200 are
            // posted and 150 remain.
            synchronized (statEntities) {
                int oldStatCount = statEntities.size();
                if (oldStatCount >= MAX_PER_REPORT_COUNT) {
                    curStatEntities = new ArrayList<>(statEntities.subList(0, MAX_PER_REPORT_COUNT));
                } else {
                    curStatEntities = new ArrayList<>(statEntities.subList(0, oldStatCount));
                }
                statEntities.removeAll(curStatEntities);
            }
            // Checked again because a token callback or failure on another thread may have cleared
            // the volatile field since the check above.
            if (tokenBean != null) {
                PostStatRequest postStatRequest = new PostStatRequest(tokenBean.logproject, tokenBean.logstore, buildLogGroup(curStatEntities), curStatEntities);
                postStatRequest.setOnResultListener(this)
                        .postStat(logClient);
                // The time is stamped when the post is sent, not on success, so a failure's
                // immediate retry is still held by MIN_STAT_INTERVAL.
                lastReportTime = System.currentTimeMillis();
            }
        }
        serviceHandler.postDelayed(timerRunnable, STAT_INTERVAL);
        Logger.log(TAG, "asyncUploadLog, post");
    }

    /**
     * Turns each entity's parameter map into one Log and adds commonParams to every log. Entities
     * with a null map produce no log. createTime is shifted by diffTime onto server time; for
     * example, createTime 995000 with diffTime 5000 becomes 990000. A non-numeric createTime is
     * left out of that log.
     */
    private LogGroup buildLogGroup(ArrayList<StatEntity> curStatEntities) {
        long timeDiff = 0;
        if (tokenBean != null) {
            timeDiff = tokenBean.diffTime;
        }

        LogGroup logGroup = new LogGroup();
        for (StatEntity entity : curStatEntities) {
            Log log = new Log();
            HashMap<String, String> map = entity.getParamsMap();
            if (map == null) {
                continue;
            }
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (TextUtils.equals("createTime", entry.getKey())) {
                    try {
                        log.PutContent("createTime", String.valueOf(Long.parseLong(entry.getValue()) - timeDiff));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                log.PutContent(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                log.PutContent(entry.getKey(), entry.getValue());
            }
            logGroup.PutLog(log);
        }
        return logGroup;
    }

    /**
     * These device and app fields are attached to every uploaded log by buildLogGroup.
     */
    private void initCommonParams() {
        commonParams = new HashMap<>();
        commonParams.put("pkg", App.getContext().getPackageName());
        commonParams.put("m2", DeviceInfo.getInstance().getM2());
        commonParams.put("env", "release");
        commonParams.put("channel", App.getContext().getString(R.string.app_channel));
        commonParams.put("version", "1.0.0");
        commonParams.put("brand", Build.MANUFACTURER.toLowerCase());
        commonParams.put("model", Build.MODEL.toLowerCase());
        commonParams.put("density", DeviceInfo.getInstance().getDensity());
        commonParams.put("sdk", DeviceInfo.getInstance().getSdkVersion());
        commonParams.put("platform", PlatformUtils.getPlatform());
        commonParams.put("activate", String.valueOf(FeedCache.getInstallTimeStap()));
    }

    /**
     * Called for every new token, and it replaces logClient. A post already in flight keeps the
     * client instance that was passed to it. Connection and socket timeouts are 15 s, with up to 5
     * concurrent requests and 2 retries on error.
     */
    private void initSLSClient(StatTokenData.StatTokenBean tokenBean) {
        StatTokenData.Credentials credentials = tokenBean.credentials;
        StsTokenCredentialProvider credentialProvider =
                new StsTokenCredentialProvider(credentials.AccessKeyId, credentials.AccessKeySecret, credentials.SecurityToken);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        conf.setCachable(false);
        conf.setConnectType(ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI);

        SLSLog.enableLog();
        if (logClient != null) {
            logClient = null;
            System.gc();
        }

        logClient = new LOGClient(App.getContext(), tokenBean.endpoint, credentialProvider, conf);
    }

    private void initTimer() {
        timerRunnable = new StatTimerRunnable();
        stopTimerRunnable = new StopTimerRunnable();

        // All timer and idle runnables run on this background thread's looper.
        handlerThread = new HandlerThread(TAG, android.os.Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        serviceHandler = new Handler(handlerThread.getLooper());
        serviceHandler.postDelayed(timerRunnable, STAT_INTERVAL);
    }

    /**
     * The buffer is copied under the lock and the copy goes to the asynchronous insert. Only the
     * copied entries are then removed, so anything added later stays in memory.
     */
    private void saveStatToLocal() {
        Logger.log(TAG, "saveStatToLocal");
        synchronized (statEntities) {
            ArrayList<StatEntity> saveStatList = new ArrayList<>(statEntities.size());
            saveStatList.addAll(statEntities);
            StatDBHelper.getInstance().insertStatToDB(saveStatList);
            statEntities.removeAll(saveStatList);
        }
    }

    @Override
    public void onFailure(ArrayList<StatEntity> list, String errorCode, int responseCode) {
        if (!TextUtils.isEmpty(errorCode) && responseCode != -1) {
            HashMap<String, String> map = new HashMap<>();
            map.put("action", errorCode); //错误类型
            map.put("label", String.valueOf(responseCode));
            map.put("m2", DeviceInfo.getInstance().getM2());
            Analytics.recordEvent("aliyun_report_error", map);
        }

        statEntities.addAll(list);
        Logger.log(TAG, "onFailure, size = " + statEntities.size());
        if (statEntities.size() > MAX_MEMORY_COUNT) {
            saveStatToLocal();
        }

        boolean tokenExpired = TextUtils.equals(errorCode, PostStatRequest.TOKEN_EXPIRED_MSG) || responseCode == PostStatRequest.TOKEN_EXPIRED_CODE || responseCode == PostStatRequest.UPLOAD_FAIL_CODE;
        if (tokenExpired) {
            request.setRequestReason("token_expired,expiredTime=" + (tokenBean != null ? tokenBean.expireTime : 0));
            if (request.requestStatToken()) {
                tokenBean = null;
            }
        } else {
            request.setRequestReason("report_failed");
        }
        asyncUploadLog();
    }

    @Override
    public void onGetStat(List<StatEntity> localStats) {
        if (localStats != null && !localStats.isEmpty()) {
            Logger.log(TAG, "onGetStat, localStats = " + localStats.size());
            statEntities.addAll(localStats);
            if (statEntities.size() > MAX_REPORT_COUNT && logClient != null) {
                asyncUploadLog();
            }
        }
    }

    @Override
    public void onSuccess() {
        if (statEntities.isEmpty()) {
            Logger.log(TAG, "onReportSuccess, statEntities empty prepare stop");
            serviceHandler.postDelayed(stopTimerRunnable, STOP_TIMER_INTERVAL);
        }
    }

    @Override
    public void onTokenResponse(StatTokenData.StatTokenBean tokenBean) {
        if (tokenBean != null) {
            this.tokenBean = tokenBean;
            this.tokenBean.utcToLocal();
            Logger.log(TAG, "onTokenResponse, expireData = " + tokenBean.expireTime);
            initSLSClient(tokenBean);
        } else {
            if (statEntities.size() > MAX_MEMORY_COUNT) {
                saveStatToLocal();
            }
        }
    }

    /**
     * Writes the whole buffer to the database, then stops the timer and quits the thread, which
     * discards any pending idle runnable.
     */
    public void quit() {
        saveStatToLocal();
        if (serviceHandler != null && timerRunnable != null) {
            serviceHandler.removeCallbacks(timerRunnable);
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    /**
     * May be called from any thread. Adding an entity cancels a pending idle stop, and at 100
     * buffered entities the upload runs on the caller's thread.
     */
    public void saveStat(StatEntity entity) {
        statEntities.add(entity);
        serviceHandler.removeCallbacks(stopTimerRunnable);
        Logger.log(TAG, "saveStat, size = " + statEntities.size());
        if (statEntities.size() >= MAX_REPORT_COUNT) {
            asyncUploadLog();
        }
    }

    public void setOnStatIdelListener(OnStatIdelListener onStatIdelListener) {
        this.onStatIdelListener = onStatIdelListener;
    }

    /**
     * Runs on the handler thread and notifies the idle listener; StatService responds by stopping
     * itself.
     */
    public class StopTimerRunnable implements Runnable {
        private StopTimerRunnable() {
        }

        @Override
        public void run() {
            if (onStatIdelListener != null) {
                onStatIdelListener.onIdelCalled();
            }
        }
    }

    /**
     * Each run calls asyncUploadLog, and every branch of that method reposts this runnable, which
     * keeps the timer cycling until quit.
     */
    public class StatTimerRunnable implements Runnable {
        private StatTimerRunnable() {
        }

        @Override
        public void run() {
            Logger.log(TAG, "on StatTimerRunnable start");
            asyncUploadLog();
        }
    }

    public interface OnStatIdelListener {
        void onIdelCalled();
    }
}
