package unnamed;

/**
 * The platform name sent with the statistics.
 */
public final class PlatformUtils {

    private PlatformUtils() {
    }

    public static String getPlatform() {
        return "android";
    }
}
