package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a {@link RefreshEvent} on the default EventBus, so that the subscribed screens reload.
 */
public final class RefreshNotifier {

    private RefreshNotifier() {
    }

    public static void post(int code) {
        EventBus.getDefault().post(new RefreshEvent(code));
    }
}
