/*
 * Holds process-wide device details: a lazily built client version, the device id, and a
 * server-issued device token that is cached until clearToken. Reads of the token go through a
 * volatile field without locking, and writes happen only inside synchronized blocks.
 */
package com.talnemex.api

import android.content.pm.PackageManager
import com.talnemex.app.TvApplication
import com.talnemex.data.meta.DeviceToken
import com.talnemex.libapplication.appinfo.AppInfo
import com.talnemex.libdeviceutils.DeviceIdUtils
import com.talnemex.utils.TvLogger

object DeviceInfo {
    @Volatile
    private var cachedToken: DeviceToken? = null

    /**
     * For versionName 1.4 and versionCode 37 this yields "1.4.37"; a failed package lookup falls
     * back to AppInfo.
     */
    val clientVersion: String by lazy {
        TvApplication.instance.let { application ->
            val versionName = try {
                application.packageManager.getPackageInfo(application.packageName, 0).let {
                    "${it.versionName}.${it.versionCode}"
                }
            } catch (e: PackageManager.NameNotFoundException) {
                TvLogger.logTraceFormatted("Device", e)
                null
            }

            versionName ?: AppInfo.getVersionName(application)
        }
    }

    private fun setToken(token: DeviceToken?) {
        if (token != cachedToken) {
            synchronized(this) {
                if (token != cachedToken) {
                    cachedToken = token
                }
            }
        }
    }

    fun clearToken() = setToken(null)

    val deviceId: String
        get() = DeviceIdUtils.getDeviceId(TvApplication.instance)

    val token: DeviceToken?
        get() {
            // Double-checked so only one thread registers the device; a registration that returns
            // no data leaves the cache empty, so the next read retries.
            var result = cachedToken
            if (result == null) {
                synchronized(this) {
                    result = cachedToken
                    if (result == null) {
                        result = ApiAuth().requestDeviceToken().data
                        if (result != null)
                            cachedToken = result
                    }
                }
            }

            return result
        }

    val deviceTokenValue: String?
        get() = token?.deviceToken
}
