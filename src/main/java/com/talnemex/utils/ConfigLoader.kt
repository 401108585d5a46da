/*
 * Loads the remote app configuration and shares it through one cached Rx Observable. It then
 * pushes the values into ad settings, the player filter loader, the ad player URL and the
 * vote-offer thresholds. currentConfig starts from the config last saved to a cache file and is
 * replaced and saved again after each successful load. If a load fails, the cache is cleared,
 * defaults are applied and the default config is emitted, so the next read of configObservable
 * starts a fresh load.
 */
package com.talnemex.utils

import android.text.TextUtils
import app.res.config.StringIds
import com.norvolin.tv.vote.AnalyticsHub
import com.talnemex.ad.AdPlayerUrlKey
import com.talnemex.advertisement.AdConfig
import com.talnemex.api.Api
import com.talnemex.app.TvApplication
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.libmediaplayercommon.base.player.info.PageFiltersLoader
import com.talnemex.libmediaplayercommon.base.player.info.PlayerFilterSubscriber
import com.talnemex.v3.dto.configs.ConfigDto
import com.talnemex.v3.items.ConfigItem
import com.talnemex.v3.items.VoteOfferParams
import rx.Observable
import java.io.File

object ConfigLoader {
    /**
     * Seeded from the file that loadConfig writes, with the default config passed as the fallback.
     */
    @JvmStatic
    var currentConfig: ConfigItem = SerializableFiles.readSerializable(configFile, ConfigItem.defaultConfig)
        private set
    private var cachedConfigObservable: Observable<ConfigItem>? = null

    @JvmStatic
    val configObservable: Observable<ConfigItem>
        get() {
            var result = cachedConfigObservable
            if (result == null) {
                // cache() makes every subscriber share a single request and replay its result
                // instead of fetching again.
                result = loadConfig().cache()
                cachedConfigObservable = result
            }
            return result!!
        }

    private val configFile: File
        get() = SerializableFiles.cacheFile("configData")

    private fun applyConfigItem(config: ConfigItem?) {
        val configItem = config ?: ConfigItem.defaultConfig
        // Empty strings leave the existing ad server URL and custom parameter as they were.
        if (!TextUtils.isEmpty(configItem.adsPath)) {
            AdConfig.getInstance().adServerUrlPref.setValue(configItem.adsPath)
        }
        if (!TextUtils.isEmpty(configItem.adContentLocalCdn)) {
            AdConfig.getInstance().setCustomParam(configItem.adContentLocalCdn)
        }
        configItem.adVastResolvingTimeout?.let {
            AdConfig.getInstance().setTimeoutMillis(it)
        }

        PageFiltersLoader.getInstance().apply {
            setUrlOrDefault(configItem.playerFiltersUrl, StringIds.player_filters_url)
            loadExtras(true)
                .subscribe(PlayerFilterSubscriber())
        }

        configItem.adPlayerUrl?.let { AdPlayerUrlKey.setValue(it) }
    }

    private fun applyVoteOfferParams(params: VoteOfferParams) {
        AnalyticsHub.getInstance().updateThresholds(params.revision, params.appRunTimesCount,
                params.watchTimesCount, params.minWatchTimeForCount,
                params.minWatchTimeForNotify, params.isWifiOnly)
    }

    private fun loadConfig(): Observable<ConfigItem> {
        return ConnectionManager.waitUntilOnline().andThen(Api().config
                .toObservable()
                .retry(5L)
                .doOnError {
                    // Runs once the five retries are used up and before onErrorReturn below, so
                    // the next access to configObservable builds a new observable.
                    cachedConfigObservable = null
                    applyConfigItem(null)
                }
                .map<ConfigItem> { configDto: ConfigDto? ->
                    if (configDto != null) {
                        // A null DTO keeps the previous currentConfig, which is still applied and
                        // saved below.
                        currentConfig = ConfigItem.create(configDto, TvApplication.instance.resources)
                    }
                    applyConfigItem(currentConfig)
                    applyVoteOfferParams(currentConfig.voteOfferConfig)
                    SerializableFiles.writeSerializable(currentConfig, configFile)
                    currentConfig
                }
                .onErrorReturn { t ->
                    TvLogger.logErrorThrowable(this, t)
                    // Only the emitted value is the default; currentConfig keeps whatever it held
                    // before.
                    ConfigItem.defaultConfig
                })
    }
}
