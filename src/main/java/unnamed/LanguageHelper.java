package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

/**
 * The app language chosen on the language screen: 0 follows the system, 1 is Chinese, 2 is
 * English. The choice is saved in its own preferences file and applied to the resources of the
 * application (and of the given context), so screens created afterwards use it.
 */
public final class LanguageHelper {

    public static final int LANGUAGE_SYSTEM = 0;
    public static final int LANGUAGE_CHINESE = 1;
    public static final int LANGUAGE_ENGLISH = 2;

    private static final String PREFS_NAME = "language_setting";
    private static final String KEY_LANGUAGE = "language_code";

    private LanguageHelper() {
    }

    /** The saved code, {@link #LANGUAGE_SYSTEM} when nothing was saved. */
    public static int getLanguage(Context context) {
        return prefs(context).getInt(KEY_LANGUAGE, LANGUAGE_SYSTEM);
    }

    /**
     * Saves {@code code} at once (commit, since the caller restarts the task right after) and
     * applies it.
     */
    public static void setLanguage(Context context, int code) {
        prefs(context).edit().putInt(KEY_LANGUAGE, code).commit();
        applyLanguage(context);
    }

    /**
     * Applies the saved language to the default locale and to the resources of {@code context}
     * and of the application. The app calls it at start so the saved choice holds after a restart.
     */
    public static void applyLanguage(Context context) {
        Locale locale = toLocale(getLanguage(context));
        Locale.setDefault(locale);
        updateResources(context.getResources(), locale);
        Context app = context.getApplicationContext();
        if (app != null && app != context) {
            updateResources(app.getResources(), locale);
        }
    }

    /** 1 and 2 map to Chinese and English; anything else follows the system language. */
    private static Locale toLocale(int code) {
        switch (code) {
            case LANGUAGE_CHINESE:
                return Locale.SIMPLIFIED_CHINESE;
            case LANGUAGE_ENGLISH:
                return Locale.ENGLISH;
            default:
                return ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        }
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Resources res, Locale locale) {
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
