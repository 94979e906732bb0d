package unnamed;

import android.text.TextUtils;

import com.lanrolia.dried.login.user.User;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's Retrofit services against the app domain. The server is given by the system
 * property {@value #SERVER_PROPERTY} (default {@value #DEFAULT_SERVER}), read at each request:
 * requests for the app and pay domains are sent to that server with their path kept. When signed
 * in, every request carries the header {@code token} with the user's auth token.
 */
public final class RetrofitManager {

    public static final String SERVER_PROPERTY = "dried.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8089/";
    public static final String APP_DOMAIN = "https://app.example/";
    /** Header by which a service method names another base URL; the server serves them all. */
    public static final String BASE_URL_NAME_HEADER = "BASE_URL_NAME";
    public static final String TOKEN_HEADER = "token";

    private static final String[] SERVER_HOSTS = {"app.example", "pay.example"};

    private static volatile RetrofitManager instance;

    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(APP_DOMAIN)
            .client(new OkHttpClient.Builder().addInterceptor(new ServerInterceptor()).build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

    private RetrofitManager() {
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    private static String server() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }

    /** The service for {@code service}, made once. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T createService(Class<T> service) {
        Object api = services.get(service);
        if (api == null) {
            api = retrofit.create(service);
            services.put(service, api);
        }
        return (T) api;
    }

    /** Sends the app and pay domains to the server, drops the base-URL-name header, adds the token. */
    static final class ServerInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder().removeHeader(BASE_URL_NAME_HEADER);
            HttpUrl url = request.url();
            for (String host : SERVER_HOSTS) {
                if (host.equalsIgnoreCase(url.host())) {
                    HttpUrl server = HttpUrl.get(server());
                    String prefix = server.encodedPath();
                    if (prefix.endsWith("/")) {
                        prefix = prefix.substring(0, prefix.length() - 1);
                    }
                    builder.url(url.newBuilder()
                            .scheme(server.scheme())
                            .host(server.host())
                            .port(server.port())
                            .encodedPath(prefix + url.encodedPath())
                            .build());
                    break;
                }
            }
            String token = User.getInstance().authToken;
            if (!TextUtils.isEmpty(token)) {
                builder.header(TOKEN_HEADER, token);
            }
            return chain.proceed(builder.build());
        }
    }
}
