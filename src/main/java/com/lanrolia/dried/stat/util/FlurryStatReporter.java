/*
 * Logs stat events to Flurry and opens or closes a Flurry session as each activity starts or
 * stops. The session key is read again from MetaDataManager under "KEY_FLURRY_AGENT" on every
 * start. Each event copies only "process" and "activitefrom" from the entity's params into the
 * attribute map before logging. validKey accepts every event id.
 */
package com.lanrolia.dried.stat.util;

import android.app.Activity;

import com.lanrolia.dried.login.util.MetaDataManager;

import java.util.HashMap;

import com.flurry.android.FlurryAgent;

public class FlurryStatReporter implements StatReporterImpl, ActivitySessionCallback {

    @Override
    public void onActivityStarted(Activity activity) {
        String appKey = MetaDataManager.getInstance().getTargetValue("KEY_FLURRY_AGENT");
        FlurryAgent.onStartSession(activity, appKey);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        FlurryAgent.onEndSession(activity);
    }

    @Override
    public void onEvent(String eventId, StatEntity eventArgs, HashMap<String, String> map) {
        // The event is dropped without logging if the entity, its params or the map is null.
        if (eventArgs == null || eventArgs.getParamsMap() == null || map == null) {
            return;
        }
        // Writes into the caller's map in place, replacing any existing "process" or
        // "activitefrom" value.
        if (eventArgs.getParamsMap().containsKey("process")) {
            map.put("process", eventArgs.getParamsMap().get("process"));
        }
        if (eventArgs.getParamsMap().containsKey("activitefrom")) {
            map.put("activitefrom", eventArgs.getParamsMap().get("activitefrom"));
        }
        FlurryAgent.logEvent(eventId, map);
    }

    @Override
    public boolean validKey(String eventId) {
        return true;
    }
}
