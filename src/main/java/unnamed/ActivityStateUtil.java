package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import androidx.annotation.ColorRes;
import androidx.core.content.res.ResourcesCompat;

/**
 * Checks whether a screen can still be used for UI work, and a theme-less colour look-up.
 */
public final class ActivityStateUtil {

    private ActivityStateUtil() {
    }

    /** The colour value of {@code id}, resolved without a theme. */
    public static int getColor(Resources res, @ColorRes int id) {
        return ResourcesCompat.getColor(res, id, null);
    }

    /** True when the activity is null or destroyed. */
    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isDestroyed();
    }

    /** True while the activity is neither finishing nor destroyed. */
    public static boolean isActivityAlive(Activity activity) {
        return !isFinishingOrDestroyed(activity);
    }

    /** True when the activity is null, finishing or destroyed. */
    public static boolean isFinishingOrDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** True once the activity is closing (finishing or destroyed), or null. */
    public static boolean isFinished(Activity activity) {
        return isFinishingOrDestroyed(activity);
    }

    /**
     * True when the context cannot show UI any more: null, or (wrapping) an activity that is
     * finishing or destroyed.
     */
    public static boolean isInvalid(Context context) {
        if (context == null) {
            return true;
        }
        Activity activity = findActivity(context);
        return activity != null && isFinishingOrDestroyed(activity);
    }

    /** True when the context is null or belongs to an activity that is finishing or destroyed. */
    public static boolean isActivityDestroyed(Context context) {
        return isInvalid(context);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
