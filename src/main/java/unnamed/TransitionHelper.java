package unnamed;

import android.transition.Transition;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;

/**
 * Shared-element transitions for Fresco image views.
 */
public final class TransitionHelper {

    private TransitionHelper() {
    }

    /** A transition that moves the image and changes its scale type from {@code from} to {@code to}. */
    public static Transition createTransition(ScalingUtils.ScaleType from, ScalingUtils.ScaleType to) {
        return DraweeTransition.createTransitionSet(from, to);
    }
}
