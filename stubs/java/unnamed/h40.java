package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Flurry SDK's FlurryAgent (analytics is a service, replaced here), under the
 * shrunk name the app calls: {@code l} = onStartSession, {@code j} = onEndSession, {@code i} =
 * logEvent. Sessions are counted and events kept in memory; tests read them with
 * {@link #getLoggedEvents()}, {@link #getOpenSessions()} and {@link #getApiKey()}.
 */
public final class h40 {

    private static final List<Analytics.RecordedEvent> EVENTS = new CopyOnWriteArrayList<>();
    private static volatile String apiKey;
    private static int openSessions;

    private h40() {
    }

    public static synchronized void l(Context context, String key) {
        apiKey = key;
        openSessions++;
    }

    public static synchronized void j(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
    }

    public static void i(String eventId, Map<String, String> parameters) {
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
