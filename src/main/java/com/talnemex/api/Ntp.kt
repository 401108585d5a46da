/*
 * Corrects the device clock by an offset measured against an SNTP server, and `getInstance` shares
 * one `Ntp` per process. The server name starts as a string resource and is replaced by any
 * non-empty `ntpServer` from `ConfigLoader`. The offset is computed on an IO thread through
 * `offsetCache` and stored in `timeOffset`. `currentTimeMillis` subtracts it and asks for a fresh
 * value whenever the cache holds none.
 */
package com.talnemex.api

import android.content.Context
import android.os.SystemClock
import app.res.config.StringIds
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.libcommonutils.sntp.SntpClient
import com.talnemex.utils.ConfigLoader
import com.talnemex.utils.RxSingleCache
import rx.Single
import rx.schedulers.Schedulers

/**
 * Implements getting time corrected by the offset received from an NTP server.
 * Remember that all times are given in UTC.
 */
class Ntp private constructor(context: Context) {
    private var ntpServer = context.getString(StringIds.default_ntp_server)
    private val offsetCache = RxSingleCache(
        retryOnError = true,
        retryDelayMillis = 300_000L,
        maxAgeMillis = 3_600_000L,
        createSingle = {
            Single.fromCallable {
                val offset = queryNtpOffset()
                // A failed `requestTime` yields 0, so zero is raised as an error instead of being
                // emitted as an offset.
                if (offset == 0L) throw Exception()
                offset
            }
        }
    )
    private var timeOffset = 0L

    init {
        ConfigLoader.configObservable.subscribeBy {
            if (it.ntpServer.isNotEmpty()) {
                ntpServer = it.ntpServer
            }
        }
        subscribeOnTimeOffset()
    }

    @Synchronized
    private fun queryNtpOffset(): Long = SntpClient().run {
        if (requestTime(ntpServer, 10_000)) {
            // For example, `ntpTime` 1,000,000, reference 500 and elapsed 700 give `realNow`
            // 1,000,200; a system clock of 1,005,200 then gives offset 5,000.
            val realNow = ntpTime + SystemClock.elapsedRealtime() - ntpTimeReference
            System.currentTimeMillis() - realNow
        } else {
            0L
        }
    }

    private fun subscribeOnTimeOffset() =
        observeTimeOffset().subscribeBy {
            timeOffset = it
        }

    /**
     * Until the first offset arrives, `timeOffset` stays 0 and the plain device time is returned.
     */
    fun currentTimeMillis(): Long {
        if (!offsetCache.isCached) {
            subscribeOnTimeOffset()
        }
        return System.currentTimeMillis() - timeOffset
    }

    fun observeTimeOffset() = offsetCache.single
        .toObservable()
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())

    companion object Factory {
        private var instance: Ntp? = null

        // Only the first call's context is used; later calls return the same instance.
        @Synchronized
        fun getInstance(ctx: Context): Ntp {
            if (instance == null) {
                instance = Ntp(ctx)
            }
            return instance!!
        }
    }
}
