package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores {@link StatCache} rows in a SQLite table. {@link #init(Context)} must be called first;
 * the other methods throw {@link IllegalStateException} before that.
 */
public final class StatDao {

    private static final String DB_NAME = "stat_cache.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "stat_cache";
    private static final String COL_ID = "_id";
    private static final String COL_PAYLOAD = "payload";
    private static final String COL_TIMESTAMP = "timestamp";

    private static volatile StatDao instance;

    private SQLiteOpenHelper helper;

    private StatDao() {
    }

    public static StatDao getInstance() {
        if (instance == null) {
            synchronized (StatDao.class) {
                if (instance == null) {
                    instance = new StatDao();
                }
            }
        }
        return instance;
    }

    /** Opens (and on first use creates) the database. Later calls keep the open one. */
    public synchronized void init(Context context) {
        if (helper != null) {
            return;
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + COL_PAYLOAD + " TEXT, " + COL_TIMESTAMP + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            throw new IllegalStateException("StatDao.init(Context) was not called");
        }
        return helper.getWritableDatabase();
    }

    /** Every row, oldest first. */
    public List<StatCache> queryAll() {
        List<StatCache> list = new ArrayList<>();
        try (Cursor cursor = db().query(TABLE, new String[]{COL_ID, COL_PAYLOAD, COL_TIMESTAMP},
                null, null, null, null, COL_ID + " ASC")) {
            while (cursor.moveToNext()) {
                StatCache cache = new StatCache();
                cache.id = cursor.getLong(0);
                cache.payload = cursor.getString(1);
                cache.timestamp = cursor.isNull(2) ? null : cursor.getLong(2);
                list.add(cache);
            }
        }
        return list;
    }

    /** Stores {@code cache} as a new row and gives it the row id. */
    public void insert(StatCache cache) {
        ContentValues values = new ContentValues();
        values.put(COL_PAYLOAD, cache.payload);
        values.put(COL_TIMESTAMP, cache.timestamp);
        long id = db().insertOrThrow(TABLE, null, values);
        cache.id = id;
    }

    /** Removes the row of {@code cache}; a cache that was never stored is left alone. */
    public void delete(StatCache cache) {
        if (cache.id == null) {
            return;
        }
        db().delete(TABLE, COL_ID + " = ?", new String[]{String.valueOf(cache.id)});
    }
}
