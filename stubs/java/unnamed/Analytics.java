package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a third-party analytics SDK's event call (analytics is a service, replaced here).
 * Recorded events are kept in memory in the order recorded; tests read them with
 * {@link #getRecordedEvents()}.
 */
public final class Analytics {

    private static final List<RecordedEvent> EVENTS = new CopyOnWriteArrayList<>();

    private Analytics() {
    }

    public static void recordEvent(String eventId, Map<String, String> params) {
        EVENTS.add(new RecordedEvent(eventId, params));
    }

    public static List<RecordedEvent> getRecordedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(EVENTS));
    }

    /**
     * One recorded event: its id and a copy of its parameters (also what the Flurry stand-in,
     * {@link com.flurry.android.FlurryAgent}, keeps).
     */
    public static final class RecordedEvent {
        public final String eventId;
        public final Map<String, String> params;

        public RecordedEvent(String eventId, Map<String, String> params) {
            this.eventId = eventId;
            this.params = Collections.unmodifiableMap(
                    params != null ? new HashMap<>(params) : new HashMap<String, String>());
        }

        @Override
        public String toString() {
            return eventId + params;
        }
    }
}
