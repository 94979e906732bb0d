package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts screens.
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    /** Starts {@code target}; from a non-Activity context the screen opens in a new task. */
    public static void go(Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
