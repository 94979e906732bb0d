package unnamed;

import com.google.android.exoplayer2.util.Clock;

/**
 * ExoPlayer's analytics collector on the default clock (the library class has no no-arg
 * constructor).
 */
public class AnalyticsCollector extends com.google.android.exoplayer2.analytics.AnalyticsCollector {

    public AnalyticsCollector() {
        super(Clock.DEFAULT);
    }
}
