package unnamed;

import com.aries.ui.view.title.TitleBarView;

/**
 * Default body of the title-bar hook of the fast base classes: nothing to do before the title
 * bar is set up. Each alias is the same no-op; {@code host} is the screen that owns the bar.
 */
public final class TitleBarHelper {

    private TitleBarHelper() {
    }

    public static void applyTitleBar(Object host, TitleBarView titleBar) {
    }

    public static void prepareTitleBar(Object host, TitleBarView titleBar) {
    }

    public static void init(Object host, TitleBarView titleBar) {
    }

    public static void initTitleBar(Object host, TitleBarView titleBar) {
    }

    public static void beforeSetTitleBar(Object host, TitleBarView titleBar) {
    }

    public static void setup(Object host, TitleBarView titleBar) {
    }
}
