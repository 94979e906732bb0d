package unnamed;

/**
 * Read access to the saved app settings.
 */
public final class AppSettings {

    private static final AppSettings INSTANCE = new AppSettings();

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    /** The saved language code, as stored by {@link LanguageHelper} (0 system, 1 Chinese, 2 English). */
    public int getLanguage() {
        return LanguageHelper.getLanguage(AppHelper.getInstance().getContext());
    }
}
