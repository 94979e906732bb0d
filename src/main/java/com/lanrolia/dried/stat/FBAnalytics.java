/*
 * Static helpers that send app events to the Facebook App Events logger and, for some calls, to
 * AppsFlyer. The no-argument and Map overloads of logEvent build a Bundle and funnel into
 * logEvent(String, Bundle), which reports to both; the purchase, registration, subscribe and cart
 * helpers go only to Facebook, while logPay goes only to AppsFlyer. Each call builds a fresh
 * logger from the app context.
 */
package com.lanrolia.dried.stat;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.lanrolia.dried.App;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FBAnalytics {
    public static void logEvent(String eventName) {
        logEvent(eventName, new Bundle());
    }

    /**
     * AppsFlyer gets the name with an empty value map, so bundle contents are not sent there;
     * Facebook gets the name with _Android appended, e.g. login becomes login_Android.
     */
    public static void logEvent(String eventName, Bundle bundle) {
        AppsFlyerLib.getInstance().trackEvent(App.getContext(), eventName, new HashMap());
        AppEventsLogger.newLogger(App.getContext()).logEvent(eventName + "_Android", bundle);
    }

    /**
     * Each entry is copied as a String into the Bundle; a null map throws NullPointerException at
     * the loop.
     */
    public static void logEvent(String eventName, Map<String, String> map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        logEvent(eventName, bundle);
    }

    public static void logPurchase(BigDecimal amount, Currency currency) {
        logPurchase(amount, currency, null);
    }

    public static void logPurchase(BigDecimal amount, Currency currency, Bundle bundle) {
        AppEventsLogger.newLogger(App.getContext()).logPurchase(amount, currency, bundle);
    }

    /**
     * The same value map, with currency fixed at USD, is tracked twice: once with contentType as
     * the event name and once as success_pay.
     */
    public static void logPay(String contentType, double revenue, String contentId) {
        Map eventValues = new HashMap();
        eventValues.put("af_revenue", revenue);
        eventValues.put("af_content_type", contentType);
        eventValues.put("af_content_id", contentId);
        eventValues.put("af_currency", "USD");
        AppsFlyerLib.getInstance().trackEvent(App.getContext(), contentType, eventValues);
        AppsFlyerLib.getInstance().trackEvent(App.getContext(), "success_pay", eventValues);
    }

    /**
     * amount must parse as a decimal, e.g. "4.99", or BigDecimal throws NumberFormatException; the
     * currency is always USD.
     */
    public static void logPurchase(String amount) {
        logPurchase(new BigDecimal(amount), Currency.getInstance(Locale.US));
    }

    public static void logCompleteRegistrationEvent(String registrationMethod) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_registration_method", registrationMethod);
        AppEventsLogger.newLogger(App.getContext()).logEvent("fb_mobile_complete_registration", bundle);
    }

    public static void logSubscribeEvent(String orderId, String currency, double price) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_order_id", orderId);
        bundle.putString("fb_currency", currency);
        AppEventsLogger.newLogger(App.getContext()).logEvent("Subscribe", price, bundle);
    }

    public static void logAddToCartEvent(String content, String contentId, String contentType, String currency, double price) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content", content);
        bundle.putString("fb_content_id", contentId);
        bundle.putString("fb_content_type", contentType);
        bundle.putString("fb_currency", currency);
        AppEventsLogger.newLogger(App.getContext()).logEvent("fb_mobile_add_to_cart", price, bundle);
    }
}
