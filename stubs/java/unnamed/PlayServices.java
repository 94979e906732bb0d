package unnamed;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Play services' availability check (GoogleApiAvailability; Google sign-in is
 * a service, replaced here). Play services count as installed ({@link ConnectionResult#SUCCESS})
 * unless a test says otherwise with {@link #setAvailability}.
 */
public final class PlayServices {

    private static final PlayServices INSTANCE = new PlayServices();

    private static volatile int availability = ConnectionResult.SUCCESS;

    private PlayServices() {
    }

    public static PlayServices getInstance() {
        return INSTANCE;
    }

    /**
     * Tests only: the code {@link #isAvailable} answers from now on, e.g.
     * {@link ConnectionResult#SERVICE_MISSING}.
     */
    public static void setAvailability(int code) {
        availability = code;
    }

    public int isAvailable(Context context) {
        return availability;
    }
}
