package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp/px conversion and screen size. Methods without a Context use the application's display
 * metrics.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /** Converts dp to pixels, rounding to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    /** Same as {@link #dp2px(Context, float)}. */
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** Converts pixels to dp, rounding to the nearest dp. */
    public static int px2dp(float px) {
        return (int) (px / metrics(null).density + 0.5f);
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /** Screen height in pixels. */
    public static int getScreenHeight() {
        return metrics(null).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        if (context == null) {
            context = AppHelper.getInstance().getContext();
        }
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }
}
