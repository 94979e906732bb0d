/*
 * Wraps one static Agora RtcEngine shared across the app. initRtcEngine must run first: it creates
 * the engine with its event handler and applies the encoder and beauty settings. Every other
 * method assumes that step succeeded and otherwise fails with NullPointerException. Callers then
 * create local or remote renderer views, run the preview, join and leave channels, and attach
 * extra event handlers.
 */
package com.lanrolia.dried.agora;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class IRtcEngine {
    public static RtcEngine rtcEngine;
    public static IRtcEngineEventHandler iRtcEngineEventHandler;

    /**
     * The three callbacks only call through to the base class; code that needs these events
     * registers its own handler with addHandler.
     */
    public static void initEventHandler() {
        iRtcEngineEventHandler = new IRtcEngineEventHandler() {
            //当你使用joinChannel()加入频道成功后会收到此回调
            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                super.onJoinChannelSuccess(channel, uid, elapsed);
            }

            //远端用户或主播加入频道时收到此回调。
            @Override
            public void onUserJoined(int uid, int elapsed) {
                super.onUserJoined(uid, elapsed);
            }

            //远端用户或主播离开当前频道时，会收到此回调。
            @Override
            public void onUserOffline(int uid, int reason) {
                super.onUserOffline(uid, reason);
            }
        };
    }

    public static void initRtcEngine(Context context) {
        try {
            // This exception is caught just below, so a null context only prints a stack trace and
            // leaves rtcEngine as it was.
            if (context == null) {
                throw new NullPointerException("Context not null");
            }
            initEventHandler();
            //创建一个 RtcEngine 对象
            rtcEngine = RtcEngine.create(context.getApplicationContext(), "YOUR_AGORA_APP_ID", iRtcEngineEventHandler);
            // Runs only after create has returned, since it configures the new engine; an
            // exception from either step is printed and swallowed.
            setVideoConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加入频道
     */
    public static void joinChannel(int uid, String token, String roomId) {
        joinChannel(uid, token, roomId, "");
    }

    public static void joinChannel(int uid, String token, String roomId, String optionalInfo) {
        // The SDK takes the token and channel first and the uid last, the reverse of this method's
        // parameter order.
        rtcEngine.joinChannel(token, roomId, optionalInfo, uid);
    }

    /**
     * 设置本地视频
     */
    public static SurfaceView setLocalVideo(Context context) {
        //启用视频模块
        rtcEngine.enableVideo();
        //创建本地视图
        SurfaceView localRenderer = RtcEngine.CreateRendererView(context);
        // setZOrderOnTop puts this SurfaceView above the window and other surfaces, so the local
        // preview stays visible over a full-screen remote view.
        localRenderer.setZOrderOnTop(true);
        //将本地视频添加到本地 view
        VideoCanvas canvas = new VideoCanvas(localRenderer, 1, 0);
        //初始化本地 view
        rtcEngine.setupLocalVideo(canvas);
        return localRenderer;
    }

    /**
     * 设置本地视频
     */
    public static SurfaceView setLocalVideo(Context context, boolean isSmall) {
        //启用视频模块
        rtcEngine.enableVideo();
        //创建本地视图
        SurfaceView localRenderer = RtcEngine.CreateRendererView(context);
        // With isSmall false, the view keeps the default surface order behind the window.
        localRenderer.setZOrderOnTop(isSmall);
        //将本地视频添加到本地 view
        VideoCanvas canvas = new VideoCanvas(localRenderer, 1, 0);
        //初始化本地 view
        rtcEngine.setupLocalVideo(canvas);
        return localRenderer;
    }

    /**
     * 设置远端视频
     */
    public static SurfaceView setRemoteVideo(Context context, int uid) {
        // Each call creates a new view bound to the given remote uid; the caller must add it to a
        // layout to show it.
        SurfaceView remoteRenderer = RtcEngine.CreateRendererView(context);
        //将远端视频添加到远端 view
        VideoCanvas canvas = new VideoCanvas(remoteRenderer, 1, uid);
        //初始化远端 view
        rtcEngine.setupRemoteVideo(canvas);
        return remoteRenderer;
    }

    /**
     * 视频配置
     */
    public static void setVideoConfig() {
        //视频编码配置
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x480,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
        );
        rtcEngine.setVideoEncoderConfiguration(configuration);

        //美颜设置
        rtcEngine.setBeautyEffectOptions(true, new BeautyOptions(1, 0.5f, 0.5f, 0.5f));
    }

    public static void startPreview() {
        rtcEngine.startPreview();
    }

    public static void leaveChannel() {
        rtcEngine.leaveChannel();
    }

    public static void stopPreview() {
        rtcEngine.stopPreview();
    }

    /**
     * Extra handlers receive the same engine events as the handler given at creation, until they
     * are removed with removeHandler.
     */
    public static void addHandler(IRtcEngineEventHandler handler) {
        rtcEngine.addHandler(handler);
    }

    public static void removeHandler(IRtcEngineEventHandler handler) {
        rtcEngine.removeHandler(handler);
    }
}
