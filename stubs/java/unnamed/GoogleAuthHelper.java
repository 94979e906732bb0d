package unnamed;

/**
 * Stand-in holder of the Google sign-in client (Google sign-in is a service, replaced here): the
 * client {@link SignInHelper#clientFor} built last, or null while none was built.
 */
public final class GoogleAuthHelper {

    private static volatile SignInClient client;

    private GoogleAuthHelper() {
    }

    public static SignInClient getClient() {
        return client;
    }

    static void setClient(SignInClient signInClient) {
        client = signInClient;
    }
}
