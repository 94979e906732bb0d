package unnamed;

/**
 * EventBus event asking a screen to reload. {@code code} says what changed, e.g.
 * {@code Constants.REFRESH_CONVERSATION} or {@code Constants.VIP_STATUS_CHANGE}.
 */
public class RefreshEvent {

    public int code;

    public RefreshEvent(int code) {
        this.code = code;
    }
}
