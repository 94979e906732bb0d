package unnamed;

import android.view.View;

import java.util.List;

import butterknife.internal.Utils;

/**
 * View look-ups for the view bindings, under the names they call. Every look-up is required:
 * a missing view throws {@link IllegalStateException} naming the field or method ({@code who}).
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static View findRequiredView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T findRequiredView(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T find(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static View findView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T findView(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T findViewAs(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T findViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    /** Casts a view already found to {@code cls}. */
    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }

    /** The non-null views, as a list. */
    @SafeVarargs
    public static <T> List<T> asList(T... views) {
        return Utils.listFilteringNull(views);
    }

    /** The non-null views, as an array. */
    @SafeVarargs
    public static <T> T[] toArray(T... views) {
        return Utils.arrayFilteringNull(views);
    }
}
