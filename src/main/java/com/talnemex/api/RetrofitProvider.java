package com.talnemex.api;

import android.os.Handler;
import android.os.Looper;

import com.talnemex.api.util.ApiUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

import retrofit2.q;

public class RetrofitProvider<T> implements ResultProvider<T> {
    private static final Executor executor = Executors.newFixedThreadPool(4);
    private static final rx.f_2 rxScheduler = rx.o.a.b(executor);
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
            q.b builder = new q.b();
            builder.c(baseUrl);
            builder.h(client);
            builder.b(retrofit2.v.a.a.f(ApiUtils.INSTANCE.getGSON()));
            builder.a(retrofit2.adapter.rxjava.g_2.d(rxScheduler));
            builder.g(new MainThreadExecutor());
            service = builder.e().b(serviceClass);
        }
        return service;
    }

    private class MainThreadExecutor implements Executor {

        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    }
}
