/*
 * Service that feeds entities to its own StatManager. The manager is created in onCreate, and the
 * service registers itself as its idle listener. Each start intent with ACTION and a StatEntity
 * extra is saved. When the buffer stays empty, the manager reports idle and the service stops
 * itself; onDestroy then quits the manager, writing buffered entries to the database.
 */
package com.lanrolia.dried.stat;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lanrolia.dried.stat.util.StatEntity;

import unnamed.Logger;

public class StatService extends Service implements StatManager.OnStatIdelListener {

    public static final String TAG = "StatService";

    public static final String ACTION = "com.golemon.wegoo.stat";
    public static final String STAT_ENTITY = "statEntity";
    public StatManager statManager;

    public StatService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service is started only, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        statManager = new StatManager();
        statManager.setOnStatIdelListener(this);
        Logger.log(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        if (statManager != null) {
            statManager.quit();
        }
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later, any foreground notification is removed when the service is
            // destroyed.
            stopForeground(true);
        }
        Logger.log(TAG, "stop statService");
    }

    @Override
    public void onIdelCalled() {
        // Called on the manager's handler thread after 30 s with an empty buffer; stopSelf leads
        // to onDestroy and quit.
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || !TextUtils.equals(intent.getAction(), ACTION)) {
            return Service.START_NOT_STICKY;
        }

        StatEntity entity = intent.getParcelableExtra(STAT_ENTITY);
        if (entity != null && statManager != null) {
            statManager.saveStat(entity);
        }
        // START_NOT_STICKY means the system does not recreate the service on its own after killing
        // it.
        return Service.START_NOT_STICKY;
    }
}
