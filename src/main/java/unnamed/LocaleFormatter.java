package unnamed;

import java.util.Locale;

/**
 * Turns a language code saved by {@link LanguageHelper} into a short label.
 */
public final class LocaleFormatter {

    private LocaleFormatter() {
    }

    /**
     * 0 (follow the system) gives the system language tag, 1 gives "zh", 2 gives "en"; any other
     * code gives "".
     */
    public static String format(int language) {
        switch (language) {
            case LanguageHelper.LANGUAGE_SYSTEM:
                return Locale.getDefault().toLanguageTag();
            case LanguageHelper.LANGUAGE_CHINESE:
                return "zh";
            case LanguageHelper.LANGUAGE_ENGLISH:
                return "en";
            default:
                return "";
        }
    }
}
