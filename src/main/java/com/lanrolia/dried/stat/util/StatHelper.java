package com.lanrolia.dried.stat.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrolia.dried.App;
import com.lanrolia.dried.stat.AppsFlyerStatReporter;
import com.lanrolia.dried.stat.StatReportReceiver;
import com.lanrolia.dried.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Entry point of the stat pipeline. Each event goes to the analytics back ends that accept its
 * id, and is queued for the log store through StatService (or, when a service cannot be started,
 * through the in-process StatReportReceiver); both hand it to a StatManager.
 */
public final class StatHelper {

    /**
     * The entity params that are also the back ends' event attributes.
     */
    private static final String[] ATTRIBUTE_KEYS = {"action", "label", "vip", "id", "extra"};

    private static final List<StatReporterImpl> REPORTERS = new ArrayList<>();
    private static boolean receiverRegistered;

    static {
        REPORTERS.add(new FlurryStatReporter());
        REPORTERS.add(new AppsFlyerStatReporter());
    }

    private StatHelper() {
    }

    /**
     * Wires the back ends that follow activity sessions (Flurry) to every activity's start and
     * stop. Called once from App.onCreate.
     */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                for (StatReporterImpl reporter : REPORTERS) {
                    if (reporter instanceof ActivitySessionCallback) {
                        ((ActivitySessionCallback) reporter).onActivityStarted(activity);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                for (StatReporterImpl reporter : REPORTERS) {
                    if (reporter instanceof ActivitySessionCallback) {
                        ((ActivitySessionCallback) reporter).onActivityStopped(activity);
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Records one event: the entity gets the event id as its "event" param, each back end whose
     * validKey accepts the id gets its own copy of the attributes, and the entity is queued for
     * upload.
     */
    public static void onEvent(String eventId, StatEntity entity) {
        entity.getParamsMap().put("event", eventId);
        HashMap<String, String> attributes = new HashMap<>();
        for (String key : ATTRIBUTE_KEYS) {
            if (entity.getParamsMap().containsKey(key)) {
                attributes.put(key, entity.getParamsMap().get(key));
            }
        }
        for (StatReporterImpl reporter : REPORTERS) {
            if (reporter.validKey(eventId)) {
                reporter.onEvent(eventId, entity, new HashMap<>(attributes));
            }
        }
        queue(entity);
    }

    private static void queue(StatEntity entity) {
        Context context = App.getContext();
        Intent intent = new Intent(StatService.ACTION);
        intent.setClass(context, StatService.class);
        intent.putExtra(StatService.STAT_ENTITY, entity);
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // From Android 8 an app in the background may not start a service; the receiver in
            // this process takes the entry instead.
            synchronized (StatHelper.class) {
                if (!receiverRegistered) {
                    StatReportReceiver.getInstance().register();
                    receiverRegistered = true;
                }
            }
            Intent broadcast = new Intent(StatReportReceiver.ACTION);
            broadcast.setPackage(context.getPackageName());
            broadcast.putExtra(StatReportReceiver.STAT_ENTITY, entity);
            context.sendBroadcast(broadcast);
        }
    }
}
