/*
 * Creates a Retrofit service for the given interface on the first get() and returns that same
 * instance afterwards. All providers share one four-thread pool, on which Rx-returning calls are
 * subscribed, and Call callbacks are posted to the Android main thread.
 */
package com.talnemex.api;

import android.os.Handler;
import android.os.Looper;

import com.talnemex.api.util.ApiUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public class RetrofitProvider<T> implements ResultProvider<T> {
    /**
     * Because the pool is static, its four threads cap concurrent Rx calls across every provider,
     * and further subscriptions wait until a thread frees up.
     */
    private static final Executor executor = Executors.newFixedThreadPool(4);
    private static final Scheduler rxScheduler = Schedulers.from(executor);
    private final Class<T> serviceClass;
    private final String baseUrl;
    private final OkHttpClient client;
    private T service;

    public RetrofitProvider(String baseUrl, OkHttpClient client, Class<T> serviceClass) {
        this.baseUrl = baseUrl;
        this.client = client;
        this.serviceClass = serviceClass;
    }

    @Override
    public T get() {
        if (service == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.client(client);
            builder.addConverterFactory(GsonConverterFactory.create(ApiUtils.INSTANCE.getGSON()));
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(rxScheduler));
            builder.callbackExecutor(new MainThreadExecutor());
            service = builder.build().create(serviceClass);
        }
        return service;
    }

    private class MainThreadExecutor implements Executor {

        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            // Posting to the main looper runs each callback asynchronously, even when execute is
            // called on the main thread.
            handler.post(runnable);
        }
    }
}
