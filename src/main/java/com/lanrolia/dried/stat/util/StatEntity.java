package com.lanrolia.dried.stat.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * One stat log entry. Its fields travel as a string map, which is what the log store receives
 * (StatManager adds the common params), and the entry is stored in the cache table as JSON.
 */
public class StatEntity implements Parcelable {

    /**
     * The signed-in user's id, set at login. Every entry created afterwards carries it.
     */
    public static String uid;

    public HashMap<String, String> paramsMap = new HashMap<>();

    public StatEntity(String action) {
        this(action, null, null, null, null);
    }

    public StatEntity(String action, String label) {
        this(action, label, null, null, null);
    }

    public StatEntity(String action, String label, String isVip) {
        this(action, label, isVip, null, null);
    }

    public StatEntity(String action, String label, String isVip, String id) {
        this(action, label, isVip, id, null);
    }

    /**
     * Null arguments are left out of the map. createTime is the device time in ms, which
     * StatManager shifts into server time before upload.
     */
    public StatEntity(String action, String label, String isVip, String id, String extra) {
        put("action", action);
        put("label", label);
        put("vip", isVip);
        put("id", id);
        put("extra", extra);
        put("uid", uid);
        put("createTime", String.valueOf(System.currentTimeMillis()));
    }

    protected StatEntity(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            paramsMap.put(in.readString(), in.readString());
        }
    }

    private void put(String key, String value) {
        if (value != null) {
            paramsMap.put(key, value);
        }
    }

    public HashMap<String, String> getParamsMap() {
        return paramsMap;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(paramsMap.size());
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StatEntity> CREATOR = new Creator<StatEntity>() {
        @Override
        public StatEntity createFromParcel(Parcel in) {
            return new StatEntity(in);
        }

        @Override
        public StatEntity[] newArray(int size) {
            return new StatEntity[size];
        }
    };
}
