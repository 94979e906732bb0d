package unnamed;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;

/**
 * Scale types at the start and the end of the enter transition of a detail screen.
 */
public final class TransitionIds {

    private TransitionIds() {
    }

    public interface Names {
        /** The cropped thumbnail the transition starts from. */
        ScaleType ENTER_START = ScaleType.CENTER_CROP;
        /** The fitted image the transition ends with. */
        ScaleType ENTER_END = ScaleType.FIT_CENTER;
    }
}
