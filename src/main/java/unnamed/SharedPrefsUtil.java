package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrolia.dried.App;

import java.util.Set;

/**
 * Shared preferences reached through the application context. Without a file name the default
 * file {@value #DEFAULT_FILE} is used. {@code get} reads a value of the type of its default and
 * {@code put} writes by the value's type (String, Integer, Boolean, Float, Long, Set of String).
 */
public final class SharedPrefsUtil {

    public static final String DEFAULT_FILE = "live_data";

    private SharedPrefsUtil() {
    }

    private static SharedPreferences prefs(String file) {
        return App.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static Object get(String key, Object defValue) {
        return get(DEFAULT_FILE, key, defValue);
    }

    /**
     * The stored value typed like {@code defValue}. A value stored under another type makes this
     * throw {@link ClassCastException}.
     */
    @SuppressWarnings("unchecked")
    public static Object get(String file, String key, Object defValue) {
        SharedPreferences sp = prefs(file);
        if (defValue instanceof String) {
            return sp.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Set) {
            return sp.getStringSet(key, (Set<String>) defValue);
        }
        Object value = sp.getAll().get(key);
        return value != null ? value : defValue;
    }

    public static void put(String key, Object value) {
        put(DEFAULT_FILE, key, value);
    }

    @SuppressWarnings("unchecked")
    public static void put(String file, String key, Object value) {
        SharedPreferences.Editor editor = prefs(file).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static void putString(String key, String value) {
        prefs(DEFAULT_FILE).edit().putString(key, value).apply();
    }

    public static String getString(String file, String key, String defValue) {
        return prefs(file).getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs(DEFAULT_FILE).getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs(DEFAULT_FILE).edit().putInt(key, value).apply();
    }
}
