package com.lanrolia.dried.stat.util;

import java.util.HashMap;

/**
 * Back end that reports stat events. FlurryStatReporter is one implementation.
 */
public interface StatReporterImpl {

    /**
     * Reports a stat event.
     */
    void onEvent(String eventId, StatEntity eventArgs, HashMap<String, String> attributes);

    /**
     * Checks whether the event key is valid.
     */
    boolean validKey(String eventId);

}
