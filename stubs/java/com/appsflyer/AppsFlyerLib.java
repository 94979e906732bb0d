package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib (analytics is a service, replaced here). Tracked
 * events are kept in memory in the order tracked; tests read them with {@link #getTrackedEvents()}.
 */
public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final List<TrackedEvent> events = new CopyOnWriteArrayList<>();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(new TrackedEvent(eventName, eventValues));
    }

    public List<TrackedEvent> getTrackedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    /**
     * One tracked event: its name and a copy of its values.
     */
    public static final class TrackedEvent {
        public final String name;
        public final Map<String, Object> values;

        TrackedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = Collections.unmodifiableMap(
                    values != null ? new HashMap<>(values) : new HashMap<String, Object>());
        }

        @Override
        public String toString() {
            return name + values;
        }
    }
}
