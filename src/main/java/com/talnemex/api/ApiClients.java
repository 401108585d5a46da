/*
 * Builds and caches three OkHttp clients for API calls through one shared configuration path: a
 * plain client, a disk-cached client, and a client that adds token authentication while reusing
 * the cached client's cache. Each client runs the caller's interceptors first, then a circuit
 * breaker and error interceptors that all clients share, so state such as an open circuit applies
 * to every client at once. Clients are built on first request and kept for the life of the
 * process.
 */
package com.talnemex.api;

import android.content.Context;
import android.net.Uri;

import app.net.cache.CacheDirs;
import app.core.logging.CurlLoggingInterceptor;
import app.res.config.BooleanResources;
import app.res.config.StringIds;

import com.talnemex.api.util.ClientAuthInterceptor;
import com.talnemex.api.util.PersistentCookieStore;
import com.talnemex.libapplication.BaseApplication;
import com.talnemex.utils.CurlLogFlag;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.tls.OkHostnameVerifier;

public class ApiClients {
    /**
     * The auth client uses this one instance both as its authenticator and as an interceptor.
     */
    private static TokenAuthenticator authenticator = TokenAuthenticator.INSTANCE;
    private static ClientAuthInterceptor authInterceptor = new ClientAuthInterceptor();
    /**
     * One static instance is added to every client, so an endpoint tripped through one client is
     * also blocked on the others.
     */
    private static CircuitBreakerInterceptor circuitBreakerInterceptor = new CircuitBreakerInterceptor();
    private static CurlLoggingInterceptor curlLogger = new CurlLoggingInterceptor("cURL");

    private static OkHttpClient authClient;
    private static OkHttpClient cachedClient;
    private static OkHttpClient plainClient;

    private static OkHttpClient buildClient(Context context, TokenAuthenticator authenticator, File cacheDir, Interceptor... interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(true);
        // A cancel closes the socket of the call's connection but leaves the connection reusable in the pool: a call
        // that took it before it completed a request retried on it for ever (OkHttp 3.14.9), so it takes no more.
        builder.eventListener(new EventListener() {
            @Override
            public void connectionReleased(Call call, Connection connection) {
                if (call.isCanceled()) {
                    ((RealConnection) connection).noNewExchanges();
                }
            }
        });
        builder.connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS);
        if (context.getResources().getBoolean(BooleanResources.ignore_hostname_verify_for_server_url)) {
            final String serverUrl = context.getString(StringIds.server_url);
            final String serverHost = Uri.parse(serverUrl).getHost();
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession sslSession) {
                    return hostname.equalsIgnoreCase(serverHost)
                            || OkHostnameVerifier.INSTANCE.verify(hostname, sslSession);
                }
            });
        }
        // Each build creates its own cookie manager and makes it the process-wide default, so the
        // default handler belongs to whichever client was built last.
        CookieManager cookieManager = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);
        builder.cookieJar(new JavaNetCookieJar(cookieManager));
        // CacheDirs computes the cache size from the directory; the plain client passes null and
        // so gets no HTTP cache.
        if (cacheDir != null) {
            builder.cache(new Cache(cacheDir, CacheDirs.computeCacheSize(cacheDir)));
        }
        if (authenticator != null) {
            builder.authenticator(authenticator);
        }
        // Caller interceptors are added before the fixed ones, so they see each request first and
        // its response or exception last.
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        // Interceptors added after the circuit breaker sit between it and the network, so any
        // exception they throw reaches its catch blocks.
        builder.addInterceptor(circuitBreakerInterceptor);
        builder.addInterceptor(ErrorInterceptor.INSTANCE);
        builder.addInterceptor(CanceledErrorInterceptor.INSTANCE);
        // The flag is read only at build time, and clients are cached, so a later change to it
        // leaves already-built clients as they are.
        if (CurlLogFlag.INSTANCE.getValue().booleanValue()) {
            builder.addInterceptor(curlLogger);
        }
        return builder.build();
    }

    /**
     * Only the auth client's pool is cleared, and nothing happens if that client has not been
     * built yet.
     */
    public static void evictConnections() {
        if (authClient != null && authClient.connectionPool() != null) {
            authClient.connectionPool().evictAll();
        }
    }

    public static OkHttpClient getCachedClient() {
        if (cachedClient == null) {
            cachedClient = buildClient(BaseApplication.requireInstance(), null,
                    CacheDirs.getApiClientCacheDir(BaseApplication.requireInstance()), authInterceptor);
        }
        return cachedClient;
    }

    public static OkHttpClient getPlainClient() {
        if (plainClient == null) {
            plainClient = buildClient(BaseApplication.requireInstance(), null,
                    null, authInterceptor);
        }
        return plainClient;
    }

    public static OkHttpClient getAuthClient() {
        if (authClient == null) {
            // The client is built with the authenticator as its first interceptor, then rebuilt
            // through newBuilder to use the cached client's Cache object. This builds the cached
            // client first if needed, so both clients write to one disk cache.
            authClient = buildClient(BaseApplication.requireInstance(), authenticator,
                    null, authenticator, authInterceptor).newBuilder()
                    .cache(getCachedClient().cache()).build();
        }
        return authClient;
    }

}
