/*
 * Makes a DefaultTrackSelector from a context alone, which leaves every track selection parameter
 * at its default value.
 */
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * A {@link DefaultTrackSelector} with default parameters, made through its {@link Builder}.
 */
public class TrackSelector extends DefaultTrackSelector {

    public TrackSelector(Context context) {
        super(context);
    }

    /**
     * Holds only the context; each build call makes a new selector from it.
     */
    public static final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public TrackSelector build() {
            return new TrackSelector(context);
        }
    }
}
