/*
 * Stores batches of stat entities as JSON rows through StatDao and reads them back later, running
 * both on the TaskExecutor so callers are not blocked. Each insert writes one list as one row with
 * a timestamp. A read parses every row, merges all the lists into one, and deletes each row after
 * parsing it, so a stored batch is returned only once. The lazily created singleton initialises
 * the DAO with the app context.
 */
package com.lanrolia.dried.stat;

import com.lanrolia.dried.App;
import com.lanrolia.dried.stat.util.StatEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.Gson;
import unnamed.StatCache;
import unnamed.StatDao;
import unnamed.TaskExecutor;
import com.google.gson.reflect.TypeToken;

public class StatDBHelper {

    public static StatDBHelper mInstance;

    /**
     * If init fails, the error is only printed; later DAO calls are each wrapped in their own
     * catch.
     */
    public StatDBHelper() {
        try {
            StatDao.getInstance().init(App.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on first call; StatManager reaches it both from its constructor and when spilling to
     * the database.
     */
    public static StatDBHelper getInstance() {
        if (mInstance == null) {
            synchronized (StatDBHelper.class) {
                if (mInstance == null) {
                    mInstance = new StatDBHelper();
                }
            }
        }
        return mInstance;
    }

    public void getStatFromDB(OnStatDBListener listener) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<StatCache> statCacheList = null;
                try {
                    statCacheList = StatDao.getInstance().queryAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed or null queryAll is reported as onGetStat(null), so listeners must
                // accept null as well as an empty list.
                if (statCacheList == null) {
                    if (listener != null) {
                        listener.onGetStat(null);
                    }
                    return;
                }
                List<StatEntity> localStatList = new ArrayList<>();
                for (StatCache bean : statCacheList) {
                    String payload = bean.getPayload();
                    Type type = new TypeToken<List<StatEntity>>(){}.getType();
                    ArrayList<StatEntity> perList = new Gson().fromJson(payload, type);
                    // A row that parses to null or to an empty list adds nothing, but it is still
                    // deleted below.
                    if (perList != null && !perList.isEmpty()) {
                        localStatList.addAll(perList);
                    }
                    try {
                        // The row is removed once its entities are merged, so the next read does
                        // not return them again.
                        StatDao.getInstance().delete(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The merged list may be empty when every row held nothing.
                if (listener != null) {
                    listener.onGetStat(localStatList);
                }
            }
        });
    }

    /**
     * The list is serialized later on the executor thread, so callers should pass a list they will
     * not change; StatManager passes a fresh copy.
     */
    public void insertStatToDB(List<StatEntity> statEntities) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StatCache bean = new StatCache();
                bean.setPayload(new Gson().toJson(statEntities));
                Date date = new Date();
                bean.setTimestamp(date.getTime());
                try {
                    StatDao.getInstance().insert(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface OnStatDBListener {
        void onGetStat(List<StatEntity> statEntityList);
    }
}
