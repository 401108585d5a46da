/*
 * Downloads the filter JSON from a configurable URL, picks the extras that fit the current device
 * and caches a copy of them. loadExtras chooses between a network pass and the cache. The network
 * pass waits for connectivity, pauses one second, runs PageFiltersFetcher on the io scheduler
 * under a timeout, and maps the parsed PageFilters to a bundle. Network, timeout and parse
 * failures end in PageFilters.DEFAULT or the available-players bundle rather than an error. The
 * URL is kept in preferences under player_filters_url, and changing it clears the cache.
 */
package com.talnemex.libmediaplayercommon.base.player.info;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talnemex.connectivity.ConnectionManager;
import com.talnemex.libapplication.BaseApplication;
import com.talnemex.libcommonutils.PreferencesUtils;
import com.talnemex.libmediaplayercommon.base.player.utils.BundleDeserializer;
import com.talnemex.utils.TvLogger;

import app.net.cache.HttpClients;
import app.player.StringIds;
import app.player.TimingIds;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PageFiltersLoader {

    /**
     * Read from preferences at construction; setUrlOrDefault keeps this field and the stored
     * preference in step.
     */
    private String url;
    private static PageFiltersLoader instance;
    /**
     * Copy of the last bundle produced by a network pass; null until one completes or after the
     * URL changes, which makes the next loadExtras fetch again.
     */
    private Bundle cachedExtras;

    /**
     * When no URL was saved, the default resource URL is installed through setUrlResource, which
     * also writes it to preferences.
     */
    public PageFiltersLoader() {
        url = PreferencesUtils.getString("player_filters_url");
        if (TextUtils.isEmpty(url)) {
            setUrlResource(StringIds.player_filters_url);
        }
    }

    public static PageFiltersLoader getInstance() {
        if (instance == null) {
            instance = new PageFiltersLoader();
        }
        return instance;
    }

    private Observable<PageFilters> createRequest() {
        return Observable.create(new PageFiltersFetcher())
                .timeout(BaseApplication.requireInstance().getResources().getInteger(TimingIds.blocking_request_timeout_ms),
                        TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io());
    }

    /**
     * onErrorReturn logs errors from the wait, the request, a non-success HTTP code or the timeout
     * and emits PageFilters.DEFAULT in their place.
     */
    private Observable<PageFilters> createFetchWithFallback() {
        return ConnectionManager.waitUntilOnline()
                .delay(1L, TimeUnit.SECONDS)
                .andThen(createRequest())
                .onErrorReturn(new Func1<Throwable, PageFilters>() {
                    @Override
                    public PageFilters call(Throwable throwable) {
                        TvLogger.logErrorThrowable(PageFiltersLoader.this, throwable);
                        return PageFilters.DEFAULT;
                    }
                });
    }

    private Observable<Bundle> createExtrasObservable(final DeviceInfo2 device) {
        return createFetchWithFallback()
                .map(new Func1<PageFilters, Bundle>() {
                    @Override
                    public Bundle call(PageFilters pageFilters) {
                        // The fetcher emits null when the JSON cannot be parsed, so null falls
                        // back to DEFAULT here.
                        if (pageFilters == null) {
                            pageFilters = PageFilters.DEFAULT;
                        }
                        Bundle extras = pageFilters.getExtrasForDevice(device);
                        if (extras == null || extras.isEmpty()) {
                            extras = PlayerOptions.createAvailablePlayersBundle();
                        }
                        // The cache keeps its own copy, so later changes to the emitted bundle do
                        // not reach it.
                        cachedExtras = new Bundle(extras);
                        return extras;
                    }
                });
    }

    /**
     * Fetches when forced and not disconnected, or when nothing is cached and a URL is set;
     * otherwise emits a copy of the cache, or the available-players bundle if nothing is cached.
     * Example: force false with a cache present returns the cached copy without a request.
     */
    public Observable<Bundle> loadExtras(boolean force) {
        if ((force && !ConnectionManager.isDisconnected()) || ((cachedExtras == null && !TextUtils.isEmpty(url)))) {
            return createExtrasObservable(DeviceInfo2.fromCurrentDevice());
        } else {
            return Observable.just(cachedExtras == null ? PlayerOptions.createAvailablePlayersBundle() : new Bundle(cachedExtras));
        }
    }

    public PageFiltersLoader setUrlResource(int res) {
        return setUrl(BaseApplication.requireInstance().getString(res));
    }

    public PageFiltersLoader setUrl(String newUrl) {
        return setUrlOrDefault(newUrl, StringIds.player_filters_url);
    }


    /**
     * An empty URL is replaced by the given default resource; an unchanged URL returns early and
     * keeps the cache.
     */
    public PageFiltersLoader setUrlOrDefault(String newUrl, int defaultUrlResId) {
        if (TextUtils.isEmpty(newUrl)) {
            newUrl = BaseApplication.requireInstance().getString(defaultUrlResId);
        }
        if (TextUtils.equals(newUrl, url)) {
            return this;
        }
        PreferencesUtils.putString("player_filters_url", newUrl);
        url = newUrl;
        cachedExtras = null;
        return this;
    }

    private final class PageFiltersFetcher implements Observable.OnSubscribe<PageFilters> {
        private Gson createGson() {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Bundle.class, new BundleDeserializer());
            return builder.create();
        }

        private PageFilters parsePageFilters(InputStream in) {
            try {
                InputStreamReader reader = new InputStreamReader(in);
                Gson gson = createGson();
                return gson.fromJson(reader, PageFilters.class);
            } catch (Exception e) {
                TvLogger.logErrorThrowable(this, e);
                return null;
            }
        }

        /**
         * Blocks on the subscribing thread, which createRequest places on the io scheduler;
         * non-success codes are reported as an IOException.
         */
        @Override
        public void call(Subscriber<? super PageFilters> subscriber) {
            TvLogger.logDebugFormatted(PageFiltersLoader.this, "schedule info load. url - ", url);
            try {
                OkHttpClient client = HttpClients.createClient();
                Request request = new Request.Builder()
                        .url(url)
                        .build();

                Response response = client.newCall(request).execute();

                try {
                    if (response.isSuccessful()) {
                        TvLogger.logDebugFormatted(PageFiltersLoader.this, "on download complete. code: ", response.code());
                        subscriber.onNext(parsePageFilters(response.body().byteStream()));
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new IOException());
                    }
                } finally {
                    // Closed in finally, so the response is released whether parsing succeeds or
                    // onNext throws.
                    response.close();
                }
            } catch (Throwable e) {
                subscriber.onError(e);
            }
        }
    }
}
