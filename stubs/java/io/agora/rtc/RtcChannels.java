/*
 * Stand-in for Agora's RTC media servers (the RTC SDK, io.agora.rtc:full-sdk 3.x, is not served):
 * the in-process channels, with the engines in each and the anchors (of the anchor side in
 * io.agora.rtm.RtmServer) that joined them. Anchors send 640x480 video; an anchor leaves when no
 * engine is left in its channel, or on RtmServer.anchorHangUp().
 */
package io.agora.rtc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RtcChannels {
    /** onUserOffline reason when a user leaves. */
    static final int USER_OFFLINE_QUIT = 0;
    private static final int ANCHOR_VIDEO_WIDTH = 640;
    private static final int ANCHOR_VIDEO_HEIGHT = 480;

    private static final Map<String, Set<RtcEngine>> engines = new HashMap<>();
    private static final Map<String, Set<Integer>> anchors = new HashMap<>();

    private RtcChannels() {
    }

    /** An anchor joins the channel; the engines there see it join. */
    public static void anchorJoin(String channel, int uid) {
        List<RtcEngine> present;
        synchronized (RtcChannels.class) {
            if (!membersOf(anchors, channel).add(uid)) {
                return;
            }
            present = new ArrayList<>(membersOf(engines, channel));
        }
        for (RtcEngine engine : present) {
            engine.remoteJoined(uid, true, ANCHOR_VIDEO_WIDTH, ANCHOR_VIDEO_HEIGHT);
        }
    }

    /** Every anchor leaves its channel; the engines there see it go offline. */
    public static void anchorLeaveAll() {
        Map<String, Set<Integer>> left;
        Map<String, List<RtcEngine>> present = new HashMap<>();
        synchronized (RtcChannels.class) {
            left = new HashMap<>(anchors);
            anchors.clear();
            for (String channel : left.keySet()) {
                present.put(channel, new ArrayList<>(membersOf(engines, channel)));
            }
        }
        for (Map.Entry<String, Set<Integer>> entry : left.entrySet()) {
            for (int uid : entry.getValue()) {
                for (RtcEngine engine : present.get(entry.getKey())) {
                    engine.remoteLeft(uid, USER_OFFLINE_QUIT);
                }
            }
        }
    }

    /** Empties every channel without callbacks. */
    public static void reset() {
        List<RtcEngine> joined = new ArrayList<>();
        synchronized (RtcChannels.class) {
            for (Set<RtcEngine> set : engines.values()) {
                joined.addAll(set);
            }
            engines.clear();
            anchors.clear();
        }
        for (RtcEngine engine : joined) {
            engine.drop();
        }
    }

    /** The engine joined: it sees everyone there, and the other engines see it. */
    static void join(RtcEngine engine, String channel) {
        List<Integer> presentAnchors;
        List<RtcEngine> presentEngines;
        synchronized (RtcChannels.class) {
            presentAnchors = new ArrayList<>(membersOf(anchors, channel));
            presentEngines = new ArrayList<>(membersOf(engines, channel));
            membersOf(engines, channel).add(engine);
        }
        for (int uid : presentAnchors) {
            engine.remoteJoined(uid, true, ANCHOR_VIDEO_WIDTH, ANCHOR_VIDEO_HEIGHT);
        }
        for (RtcEngine other : presentEngines) {
            engine.remoteJoined(other.uid, other.videoEnabled, other.dimensions().width, other.dimensions().height);
            other.remoteJoined(engine.uid, engine.videoEnabled, engine.dimensions().width, engine.dimensions().height);
        }
    }

    /** The engine left: the other engines see it go; anchors leave an otherwise empty channel. */
    static void leave(RtcEngine engine, String channel) {
        List<RtcEngine> remaining;
        synchronized (RtcChannels.class) {
            Set<RtcEngine> set = engines.get(channel);
            if (set == null || !set.remove(engine)) {
                return;
            }
            remaining = new ArrayList<>(set);
            if (set.isEmpty()) {
                engines.remove(channel);
                anchors.remove(channel);
            }
        }
        for (RtcEngine other : remaining) {
            other.remoteLeft(engine.uid, USER_OFFLINE_QUIT);
        }
    }

    private static <T> Set<T> membersOf(Map<String, Set<T>> map, String channel) {
        Set<T> set = map.get(channel);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(channel, set);
        }
        return set;
    }
}
