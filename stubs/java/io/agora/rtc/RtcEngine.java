/*
 * Stand-in for Agora RTC 3.x's RtcEngine (io.agora.rtc:full-sdk, not served; the real one needs
 * native code, a camera and Agora's media servers): one engine per process that joins in-process
 * channels (RtcChannels). Joining fires onJoinChannelSuccess, then onUserJoined (and, with video
 * enabled, onFirstRemoteVideoDecoded) for everyone already there; onRtcStats follows every
 * STATS_INTERVAL_MS with the seconds in the channel; leaving fires onLeaveChannel and tells the
 * others onUserOffline. No media flows. Callbacks run on the main looper.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtcEngine {
    /** Interval of onRtcStats, in ms (the real SDK reports every two seconds). */
    public static final long STATS_INTERVAL_MS = 2000;

    static final int ERR_INVALID_ARGUMENT = -2;
    static final int ERR_JOIN_CHANNEL_REJECTED = -17;

    private static RtcEngine instance;
    private static Handler handler;

    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final Runnable statsTick = this::reportStats;
    boolean videoEnabled;
    boolean previewing;
    VideoCanvas localCanvas;
    final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    VideoEncoderConfiguration encoderConfiguration;
    boolean beautyEnabled;
    BeautyOptions beautyOptions;
    /** Current channel, null when not in one. */
    String channel;
    int uid;
    private long joinedAt;
    /** Counts joins, so callbacks of an earlier stay in a channel are dropped. */
    private int session;

    private RtcEngine() {
    }

    /**
     * Returns the process's engine, creating it on the first call; the handler is added to those
     * the engine calls.
     *
     * @throws Exception for a null context or an empty app id
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new Exception("RtcEngine: context and app id are required");
        }
        if (instance == null) {
            instance = new RtcEngine();
        }
        if (handler != null) {
            instance.addHandler(handler);
        }
        return instance;
    }

    /** A plain SurfaceView; nothing is drawn into it. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public void addHandler(IRtcEngineEventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        encoderConfiguration = configuration;
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        beautyEnabled = enabled;
        beautyOptions = options;
        return 0;
    }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    /**
     * Joins the channel; 0 on success, -2 for an empty channel name, -17 while already in a channel.
     *
     * @param uid 0 lets the engine pick one
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (TextUtils.isEmpty(channelName)) {
            return ERR_INVALID_ARGUMENT;
        }
        final int joinSession;
        synchronized (this) {
            if (channel != null) {
                return ERR_JOIN_CHANNEL_REJECTED;
            }
            channel = channelName;
            this.uid = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
            joinedAt = SystemClock.elapsedRealtime();
            joinSession = ++session;
        }
        post(() -> {
            if (!inSession(joinSession)) {
                return;
            }
            for (IRtcEngineEventHandler h : handlers) {
                h.onJoinChannelSuccess(channelName, this.uid, elapsed());
            }
            RtcChannels.join(this, channelName);
            handler().postDelayed(statsTick, STATS_INTERVAL_MS);
        });
        return 0;
    }

    /** Leaves the channel; onLeaveChannel carries the seconds spent in it. Does nothing outside a channel. */
    public int leaveChannel() {
        String left;
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        synchronized (this) {
            if (channel == null) {
                return 0;
            }
            left = channel;
            stats.totalDuration = seconds();
            channel = null;
            session++;
        }
        handler().removeCallbacks(statsTick);
        RtcChannels.leave(this, left);
        post(() -> {
            for (IRtcEngineEventHandler h : handlers) {
                h.onLeaveChannel(stats);
            }
        });
        return 0;
    }

    /** Leaves without any callback (RtcChannels.reset). */
    synchronized void drop() {
        channel = null;
        session++;
        handler().removeCallbacks(statsTick);
    }

    /** Another user is in (or came into) this engine's channel. */
    void remoteJoined(int remoteUid, boolean sendsVideo, int width, int height) {
        int joinSession = currentSession();
        post(() -> {
            if (!inSession(joinSession)) {
                return;
            }
            for (IRtcEngineEventHandler h : handlers) {
                h.onUserJoined(remoteUid, elapsed());
            }
            if (videoEnabled && sendsVideo) {
                for (IRtcEngineEventHandler h : handlers) {
                    h.onFirstRemoteVideoDecoded(remoteUid, width, height, elapsed());
                }
            }
        });
    }

    /** Another user left this engine's channel. */
    void remoteLeft(int remoteUid, int reason) {
        int joinSession = currentSession();
        post(() -> {
            if (!inSession(joinSession)) {
                return;
            }
            for (IRtcEngineEventHandler h : handlers) {
                h.onUserOffline(remoteUid, reason);
            }
        });
    }

    /** Size of the video this engine sends. */
    VideoEncoderConfiguration.VideoDimensions dimensions() {
        return encoderConfiguration != null ? encoderConfiguration.dimensions : VideoEncoderConfiguration.VD_640x480;
    }

    private void reportStats() {
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        synchronized (this) {
            if (channel == null) {
                return;
            }
            stats.totalDuration = seconds();
        }
        for (IRtcEngineEventHandler h : handlers) {
            h.onRtcStats(stats);
        }
        handler().postDelayed(statsTick, STATS_INTERVAL_MS);
    }

    private synchronized boolean inSession(int joinSession) {
        return channel != null && session == joinSession;
    }

    private synchronized int currentSession() {
        return session;
    }

    private int seconds() {
        return (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
    }

    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - joinedAt);
    }

    private static void post(Runnable runnable) {
        handler().post(runnable);
    }

    private static synchronized Handler handler() {
        Looper main = Looper.getMainLooper();
        if (handler == null || handler.getLooper() != main) {
            handler = new Handler(main);
        }
        return handler;
    }
}
