package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger (Facebook app events are a service, replaced
 * here). Events are kept in memory in the order logged; tests read them with
 * {@link #getLoggedEvents()}.
 */
public class AppEventsLogger {

    /**
     * Event name a purchase is logged under, with its currency in the "fb_currency" parameter.
     */
    public static final String EVENT_PURCHASE = "fb_mobile_purchase";
    public static final String EVENT_ACTIVATE_APP = "fb_mobile_activate_app";

    private static final List<LoggedEvent> EVENTS = new CopyOnWriteArrayList<>();

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        EVENTS.add(new LoggedEvent(EVENT_ACTIVATE_APP, null, new HashMap<String, Object>()));
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        EVENTS.add(new LoggedEvent(eventName, null, toMap(parameters)));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Map<String, Object> params = toMap(parameters);
        params.put("fb_currency", currency.getCurrencyCode());
        EVENTS.add(new LoggedEvent(EVENT_PURCHASE, purchaseAmount.doubleValue(), params));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        EVENTS.add(new LoggedEvent(eventName, valueToSum, toMap(parameters)));
    }

    public static List<LoggedEvent> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(EVENTS));
    }

    private static Map<String, Object> toMap(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
        }
        return map;
    }

    /**
     * One logged event: its name, the value to sum (null when none was given) and its parameters.
     */
    public static final class LoggedEvent {
        public final String name;
        public final Double valueToSum;
        public final Map<String, Object> params;

        LoggedEvent(String name, Double valueToSum, Map<String, Object> params) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.params = Collections.unmodifiableMap(params);
        }

        @Override
        public String toString() {
            return name + (valueToSum != null ? "(" + valueToSum + ")" : "") + params;
        }
    }
}
