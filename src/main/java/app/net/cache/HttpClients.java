package app.net.cache;

import android.content.Context;

import com.talnemex.libapplication.BaseApplication;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import okhttp3.Cache;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

/**
 * This class contains utility methods for working with {@link OkHttpClient} instances.
 */
public class HttpClients {

    /**
     * Builds a client bound to the application instance rather than a caller context.
     */
    public static OkHttpClient createClient() {
        return createClientBuilder(BaseApplication.requireInstance()).build();
    }

    /**
     * Creates and configures client builder for associated context.
     *
     * @param context the context to be used to construct a builder.
     * @return an {@link OkHttpClient.Builder} instance.
     */
    public static OkHttpClient.Builder createClientBuilder(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Each call installs a new CookieManager as the process-wide CookieHandler, replacing
        // earlier ones. Cookies held by previously built clients are not shared with this one.
        // ACCEPT_ALL stores cookies from any domain.
        final CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);
        builder.cookieJar(new JavaNetCookieJar(cookieManager));

        // The HTTP cache lives in "default-cache" and is sized from that directory's filesystem.
        File cacheDir = CacheDirs.getDefaultCacheDir(context);
        if (cacheDir != null) {
            builder.cache(new Cache(cacheDir, CacheDirs.computeCacheSize(cacheDir)));
        }

        return builder;
    }
}
