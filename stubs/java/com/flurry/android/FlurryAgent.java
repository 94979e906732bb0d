package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.Analytics;

/**
 * Stand-in for the Flurry SDK's FlurryAgent (analytics is a service, replaced here). Sessions are
 * counted and events kept in memory; tests read them with
 * {@link #getLoggedEvents()}, {@link #getOpenSessions()} and {@link #getApiKey()}.
 */
public final class FlurryAgent {

    private static final List<Analytics.RecordedEvent> EVENTS = new CopyOnWriteArrayList<>();
    private static volatile String apiKey;
    private static int openSessions;

    private FlurryAgent() {
    }

    public static synchronized void onStartSession(Context context, String key) {
        apiKey = key;
        openSessions++;
    }

    public static synchronized void onEndSession(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        EVENTS.add(new Analytics.RecordedEvent(eventId, parameters));
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static synchronized int getOpenSessions() {
        return openSessions;
    }

    public static List<Analytics.RecordedEvent> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(EVENTS));
    }
}
