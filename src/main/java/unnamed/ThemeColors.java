package unnamed;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;

/**
 * Scale types of a photo before and after the shared-element move to the full-screen view.
 */
public final class ThemeColors {

    private ThemeColors() {
    }

    public interface Mode {
        /** The cropped thumbnail. */
        ScaleType COLLAPSED = ScaleType.CENTER_CROP;
        /** The whole image, fitted to the screen. */
        ScaleType EXPANDED = ScaleType.FIT_CENTER;
    }
}
