/*
 * Forwards named events to AppsFlyer, copying the String params into the Object-valued map that
 * trackEvent takes.
 */
package com.lanrolia.dried.stat;

import com.appsflyer.AppsFlyerLib;
import com.lanrolia.dried.App;
import com.lanrolia.dried.stat.util.StatEntity;
import com.lanrolia.dried.stat.util.StatReporterImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppsFlyerStatReporter implements StatReporterImpl {
    @Override
    public void onEvent(String eventName, StatEntity statEntity, HashMap<String, String> params) {
        // With null or empty params the method returns without tracking, so a bare event name
        // never reaches AppsFlyer.
        if (params != null && !params.isEmpty()) {
            Map<String, Object> eventValues = new HashMap<>();
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                eventValues.put(entry.getKey(), entry.getValue());
            }
            AppsFlyerLib.getInstance().trackEvent(App.getContext(), eventName, eventValues);
        }
    }

    /**
     * Returns false for every key, whatever its value.
     */
    @Override
    public boolean validKey(String key) {
        return false;
    }

}
