package unnamed;

/**
 * Stand-in for the Aliyun SLS Android SDK's log switch (SLSLog.enableLog; SDK not served). The
 * stand-in client writes no SDK log of its own, so there is nothing to switch.
 */
public final class SlsClientHelper {

    private SlsClientHelper() {
    }

    public static void reset() {
    }
}
