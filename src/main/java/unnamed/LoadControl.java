package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.DefaultLoadControl;

/**
 * ExoPlayer's default buffering policy, built through a {@link Builder} that takes a Context.
 */
public class LoadControl extends DefaultLoadControl {

    public static final class Builder {

        public Builder(Context context) {
        }

        public LoadControl build() {
            return new LoadControl();
        }
    }
}
