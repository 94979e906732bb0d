package unnamed;

/**
 * Default bodies of the base-screen hooks ({@code beforeSetContentView}, {@code isEventBusEnable},
 * {@code loadData}), called with {@code this} by screens that keep the default. Each hook is known
 * here under several names; all names of one hook share one body.
 */
public final class ActivityLifecycleHelper {

    private ActivityLifecycleHelper() {
    }

    // ---- beforeSetContentView: nothing runs before the layout by default ----

    public static void beforeSetContentView(Object view) {
    }

    public static void preInit(Object view) {
        beforeSetContentView(view);
    }

    public static void onBeforeContent(Object view) {
        beforeSetContentView(view);
    }

    public static void onBeforeSetContentView(Object view) {
        beforeSetContentView(view);
    }

    public static void prepare(Object view) {
        beforeSetContentView(view);
    }

    public static void register(Object view) {
        beforeSetContentView(view);
    }

    // ---- isEventBusEnable: off by default ----

    /**
     * False: the screens that keep the default have no {@code @Subscribe} method, and EventBus
     * refuses to register such a class. Screens with subscribers return true themselves.
     */
    public static boolean isEventBusEnable(Object view) {
        return false;
    }

    public static boolean isEventBusEnabled(Object view) {
        return isEventBusEnable(view);
    }

    public static boolean needEventBus(Object view) {
        return isEventBusEnable(view);
    }

    public static boolean shouldRegisterEventBus(Object view) {
        return isEventBusEnable(view);
    }

    public static boolean isRegist(Object view) {
        return isEventBusEnable(view);
    }

    // ---- loadData: nothing is loaded by default ----

    public static void loadData(Object view) {
    }

    public static void loadBaseData(Object view) {
        loadData(view);
    }

    public static void loadFinished(Object view) {
        loadData(view);
    }

    public static void onLoadData(Object view) {
        loadData(view);
    }

    public static void unregister(Object view) {
        loadData(view);
    }
}
