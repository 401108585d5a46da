/*
 * Describes the current device as a JSON body. Almost every field defaults to a value read from
 * the build, the device utilities or the referrer storage when the object is built, and only ifa
 * has to be passed in. The companion's properties are computed again on each access, so market and
 * referrer reflect the stored referrer at the time a Device is created.
 */
package com.talnemex.api.util

import android.os.Build
import androidx.annotation.Keep
import app.push.PushTokenManager
import com.google.gson.annotations.SerializedName
import com.talnemex.api.DeviceInfo
import com.talnemex.app.TvApplication
import com.talnemex.libdeviceutils.DeviceIdUtils
import com.talnemex.referrers.ReferrerHelper
import com.talnemex.referrers.ReferrerStore
import com.talnemex.utils.RosingDeviceTypeCalculator
import com.talnemex.v3.utils.DeviceType
import java.util.regex.Pattern

/**
 * Keep prevents shrinking of the fields, which Gson reads by reflection.
 */
@Keep
data class Device(
    @SerializedName("device_id")
    val deviceId: String = DeviceInfo.deviceId,
    val model: String = Build.MODEL,
    @SerializedName("os_name")
    val osName: String = "android",
    @SerializedName("os_version")
    val osVersion: String = Companion.osVersion,
    @SerializedName("push_token")
    val pushToken: String? = when (RosingDeviceTypeCalculator.deviceType) {
        /**
         * Mobile and tablet devices send the push token, and set-top boxes send their device id.
         * Other types, and any blank value, give null.
         */
        DeviceType.MOBILE, DeviceType.TABLET -> PushTokenManager.getToken()
        DeviceType.STB -> DeviceInfo.deviceId
        else -> null
    }?.takeIf { it.isNotBlank() },
    val vendor: String = DeviceIdUtils.getBrandName(),
    val type: String = RosingDeviceTypeCalculator.deviceType.value,
    val market: String = Companion.market,
    @SerializedName("referer")
    val referrer: String = Companion.referrer,
    val ifa: String?,
    @SerializedName("remote_supported")
    val remoteSupported: Boolean = RosingDeviceTypeCalculator.hasLeanbackFeature
) {
    companion object {

        private fun getContext() = TvApplication.instance

        private val googlePlayReferrer: String get() = ReferrerStore.getReferrer(getContext())

        /**
         * The market is google when a Play referrer is stored and acme when the stored referrer is
         * empty.
         */
        private val market get() = if (googlePlayReferrer.isEmpty()) "acme" else "google"

        /**
         * A non-empty suffix from ReferrerHelper takes priority, and the stored Play referrer is
         * the fallback.
         */
        val referrer: String
            get() =
                ReferrerHelper.getInstance().getSuffix(getContext())?.takeIf { it.isNotEmpty() }
                    ?: googlePlayReferrer

        private val osVersion: String
            get() {
                val buildRelease = Build.VERSION.RELEASE
                // The release string is used only when it is made of digits and dots, such as 13
                // or 8.1.0. Any other value falls back to the SDK level, for example 33.
                return if (Pattern.matches("^\\d+(\\.\\d+)*$", buildRelease)) {
                    buildRelease
                } else {
                    Build.VERSION.SDK_INT.toString()
                }
            }
    }
}
