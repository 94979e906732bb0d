package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Default bodies of the status-view hooks of the fast list base classes. Screens that override a
 * hook without changing its behaviour delegate here, passing themselves as {@code host}.
 */
public final class MultiStatusClickProvider {

    private MultiStatusClickProvider() {
    }

    /** No custom-state listener. */
    public static View.OnClickListener getCustomerClickListener(Fragment host) {
        return null;
    }

    /** Same as {@link #getCustomerClickListener(Fragment)}. */
    public static View.OnClickListener provideCustomerClickListener(Fragment host) {
        return null;
    }

    /** No own listener: the base class's default (show loading and reload the first page) applies. */
    public static View.OnClickListener getEmptyClickListener(Fragment host) {
        return null;
    }

    /** Same as {@link #getEmptyClickListener(Fragment)}. */
    public static View.OnClickListener provideEmptyClickListener(Fragment host) {
        return null;
    }

    /** No own listener: the base class's default (show loading and reload the first page) applies. */
    public static View.OnClickListener getErrorClickListener(Fragment host) {
        return null;
    }

    /** Same as {@link #getErrorClickListener(Fragment)}. */
    public static View.OnClickListener provideErrorClickListener(Fragment host) {
        return null;
    }

    /** No separate view: the status view wraps the whole content. */
    public static View getMultiStatusContentView(Fragment host) {
        return null;
    }

    /** Same as {@link #getMultiStatusContentView(Fragment)}. */
    public static View provideMultiStatusContentView(Fragment host) {
        return null;
    }

    /** Nothing to add to the builder. */
    public static void setMultiStatusView(Fragment host, MultiStatusView.Builder builder) {
    }

    /** Nothing to change on the built status view. */
    public static void setMultiStatusView(Fragment host, MultiStatusView multiStatusView) {
    }

    /** Nothing to do on a status change. */
    public static void setStatus(Fragment host, MultiStatusView.Status status) {
    }
}
