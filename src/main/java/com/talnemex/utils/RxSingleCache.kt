/*
 * Lazily builds one Single from createSingle and hands the same cached copy to every caller, so
 * the upstream work runs once and its result is replayed. Both accessors first drop the entry once
 * it is older than maxAgeMillis. With retryOnError, a failed entry is dropped after
 * retryDelayMillis on the main thread. reset and setValue replace the entry directly.
 */
package com.talnemex.utils

import android.os.Handler
import android.os.Looper
import rx.Single

/**
 * Wraps single with caching
 */
class RxSingleCache<T>(val retryOnError: Boolean = false,
                       val retryDelayMillis: Long = 0L,
                       private val maxAgeMillis: Long? = null,
                       private val onResetCache: () -> Unit = {},
                       private val createSingle: () -> Single<T>) {

    private var cachedSingle: Single<T>? = null
    private var cachedAt = 0L

    private fun clearIfExpired() {
        // With maxAgeMillis 5000 and cachedAt 1000, the entry is dropped once the clock passes
        // 6000.
        if (maxAgeMillis != null && cachedAt + maxAgeMillis < System.currentTimeMillis()) {
            cachedSingle = null
        }
    }

    val isCached: Boolean
        get() {
            clearIfExpired()
            return cachedSingle != null
        }

    val single: Single<T>
        get() {
            clearIfExpired()
            return cachedSingle ?: run {
                // lateinit lets the error callback compare against its own Single.
                lateinit var result: Single<T>
                result = createSingle().toObservable().cache().toSingle().doOnError {
                    // drop the failed single after a delay so the next call creates a new one
                    if (retryOnError) {
                        mainHandler.postDelayed({
                            // The identity check leaves alone any newer entry stored meanwhile.
                            if (cachedSingle === result) {
                                cachedSingle = null
                            }
                        }, retryDelayMillis)
                    }
                }
                cachedSingle = result
                cachedAt = System.currentTimeMillis()
                result
            }
        }

    fun reset() {
        cachedSingle = null
        onResetCache()
    }

    fun setValue(value: T) {
        cachedSingle = Single.just(value)
        cachedAt = System.currentTimeMillis()
    }

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
