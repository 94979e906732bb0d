package unnamed;

import android.app.Application;
import android.content.Context;

import com.lanrolia.dried.App;

/**
 * Holds the application context for code that has no Context of its own.
 */
public final class AppHelper {

    private static final AppHelper INSTANCE = new AppHelper();

    private volatile Context context;

    private AppHelper() {
    }

    public static AppHelper getInstance() {
        return INSTANCE;
    }

    /** The application given to {@link AppInitializer#init(Application)}, else {@link App#getContext()}. */
    public Context getContext() {
        Context c = context;
        return c != null ? c : App.getContext();
    }

    void setApplication(Application application) {
        context = application;
    }
}
