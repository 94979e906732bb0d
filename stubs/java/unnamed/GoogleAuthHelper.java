package unnamed;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

/**
 * Stand-in holder of the Google sign-in client (Google sign-in is a service, replaced here): the
 * client {@link GoogleSignIn#getClient} built last, or null while none was built.
 */
public final class GoogleAuthHelper {

    private static volatile GoogleSignInClient client;

    private GoogleAuthHelper() {
    }

    public static GoogleSignInClient getClient() {
        return client;
    }

    public static void setClient(GoogleSignInClient signInClient) {
        client = signInClient;
    }
}
