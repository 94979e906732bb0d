package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a {@link RefreshEvent} on the default EventBus, so that the subscribed screens reload.
 */
public final class PageTracker {

    private PageTracker() {
    }

    public static void track(int code) {
        EventBus.getDefault().post(new RefreshEvent(code));
    }
}
