/*
 * Keeps the Android config in two forms: a value read at startup from a serialized cache file, and
 * one shared network load. The load waits until the device is online, retries, and writes the
 * result back to the file. configObservable starts that load on first access and replays it to
 * later subscribers.
 */
package com.talnemex.utils

import com.talnemex.api.Api
import com.talnemex.app.TvApplication
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.v3.items.AndroidConfigItem
import rx.Observable
import java.io.File

object AndroidConfigRepository {
    private val configFile: File
        get() = SerializableFiles.cacheFile("androidConfigData")

    private var configObservableCache: Observable<AndroidConfigItem>? = null

    private fun loadConfig(): Observable<AndroidConfigItem> = ConnectionManager.waitUntilOnline()
        .andThen(Api().androidConfig.toObservable()
            .retry(5L)
            .doOnError {
                // Dropping the cached observable after the retries are used up lets the next
                // configObservable access start a fresh load.
                configObservableCache = null
            }
            .map {
                // A null response keeps the previous config, but it is still written to the file.
                if (it != null) {
                    val application = TvApplication.instance
                    config = AndroidConfigItem.create(it, application.resources)
                    Log.debug(AndroidConfigRepository, "loaded android config, items loading limit =${config.collectionItemsLoadingLimit}")
                }
                SerializableFiles.writeSerializable(config, configFile)
                config
            }
            .onErrorReturn {
                // Subscribers get the default item here, while the config field keeps its last
                // value.
                TvLogger.logErrorThrowable(AndroidConfigRepository, it)
                AndroidConfigItem.getDefault()
            }
        )

    @JvmStatic
    var config: AndroidConfigItem = SerializableFiles.readSerializable(configFile, AndroidConfigItem.getDefault())

    @JvmStatic
    val configObservable: Observable<AndroidConfigItem>
        get() = configObservableCache ?: loadConfig().cache().also {
            configObservableCache = it
        }
}
