package unnamed;

import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

/**
 * Default bodies of the refresh-view contract of the fast base classes. Screens that override a
 * hook without changing its behaviour delegate here, passing themselves as {@code host}.
 */
public final class RefreshLayoutProvider {

    private RefreshLayoutProvider() {
    }

    /** Pull-to-refresh is on by default. */
    public static boolean isRefreshEnabled(Object host) {
        return true;
    }

    /** Same as {@link #isRefreshEnabled(Object)}. */
    public static boolean isRefreshEnable(Object host) {
        return true;
    }

    /** No screen-specific header: the base class falls back to the app-wide default header. */
    @Deprecated
    public static RefreshHeader getRefreshHeader(Object host) {
        return null;
    }

    /** Same as {@link #getRefreshHeader(Object)}. */
    @Deprecated
    public static RefreshHeader provideRefreshHeader(Object host) {
        return null;
    }

    /** No separate content view: the base class uses its own content root. */
    public static View getContentView(Object host) {
        return null;
    }

    /** Same as {@link #getContentView(Object)}. */
    public static View provideContentView(Object host) {
        return null;
    }

    /** Nothing extra to set up on the refresh layout. */
    public static void setRefreshLayout(Object host, SmartRefreshLayout layout) {
    }

    /** Same as {@link #setRefreshLayout(Object, SmartRefreshLayout)}. */
    public static void setupRefreshLayout(Object host, SmartRefreshLayout layout) {
    }
}
