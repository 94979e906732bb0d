/*
 * Broadcast receiver that feeds a StatManager. The singleton creates its own StatManager when it
 * is constructed. register listens for ACTION on the app context, and each matching broadcast
 * carrying a StatEntity extra is saved into the manager. unregister stops listening and quits the
 * manager, which writes buffered entities to the database. No idle listener is set here, so the
 * idle timer has no effect.
 */
package com.lanrolia.dried.stat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.lanrolia.dried.App;
import com.lanrolia.dried.stat.util.StatEntity;

public class StatReportReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.golemon.wegoo.stat";
    public static final String STAT_ENTITY = "statEntity";

    public static volatile StatReportReceiver INSTANCE;
    public StatManager statManager;

    /**
     * Constructing this receiver starts a token fetch, the timer thread and a database read
     * through the new StatManager.
     */
    public StatReportReceiver() {
        statManager = new StatManager();
    }

    public static StatReportReceiver getInstance() {
        if (INSTANCE == null) {
            synchronized (StatReportReceiver.class) {
                if (INSTANCE == null) {
                    INSTANCE = new StatReportReceiver();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with another action, or with no entity extra, are ignored.
        if (intent == null || !TextUtils.equals(intent.getAction(), ACTION)) {
            return;
        }

        StatEntity entity = intent.getParcelableExtra(STAT_ENTITY);
        if (entity != null && statManager != null) {
            statManager.saveStat(entity);
        }
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        App.getContext().registerReceiver(this, filter);
    }

    public void unregister() {
        // unregisterReceiver throws IllegalArgumentException if this receiver is not registered,
        // and quit is then not reached.
        App.getContext().unregisterReceiver(this);
        if (statManager != null) {
            statManager.quit();
        }
    }
}
