package unnamed;

import android.content.res.Resources;

import androidx.annotation.ColorRes;
import androidx.core.content.res.ResourcesCompat;

/**
 * Resource look-ups without a theme.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    /** The colour value of {@code id}, resolved without a theme. */
    public static int getColor(Resources res, @ColorRes int id) {
        return ResourcesCompat.getColor(res, id, null);
    }
}
