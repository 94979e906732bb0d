/*
 * Stand-in for Agora RTC 3.x's IRtcEngineEventHandler (not served): engine events, called on the
 * main thread by the stand-in RtcEngine. All methods do nothing unless overridden.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** Statistics of the current call. */
    public static class RtcStats {
        /** Seconds since this client joined the channel. */
        public int totalDuration;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    /** Every 2 seconds while in a channel. */
    public void onRtcStats(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    /** @param reason 0 when the user left */
    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }
}
