/*
 * Classifies the device for a device-type resolver and maps the result to the app's own enum. On
 * leanback hardware it chooses by a launcher resource. Otherwise it chooses by screen size class,
 * and for large screens it also checks the user agent. register installs this object as the
 * resolver.
 */
package com.talnemex.utils

import android.content.Context
import android.content.res.Configuration
import app.res.config.BooleanResources
import com.talnemex.app.TvApplication
import com.talnemex.libdeviceutils.DeviceType
import com.talnemex.libdeviceutils.UserAgent

object RosingDeviceTypeCalculator : DeviceType.Resolver {
    /**
     * Computed once from the resolver's name; unknown names map to OTHER.
     */
    val deviceType: com.talnemex.v3.utils.DeviceType by lazy {
        when (resolve(TvApplication.instance).name) {
            "phone" -> com.talnemex.v3.utils.DeviceType.MOBILE
            "tablet" -> com.talnemex.v3.utils.DeviceType.TABLET
            "stb" -> com.talnemex.v3.utils.DeviceType.STB
            "tv" -> com.talnemex.v3.utils.DeviceType.SMARTTV
            else -> com.talnemex.v3.utils.DeviceType.OTHER
        }
    }

    val hasLeanbackFeature: Boolean by lazy {
        TvApplication.instance.resources.getBoolean(BooleanResources.is_leanback)
    }

    @JvmStatic
    fun register() {
        DeviceType.setResolver(this)
    }

    private fun getScreenSize(context: Context): Int {
        val configuration = context.resources.configuration
        return configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
    }

    override fun resolve(context: Context): DeviceType =
        if (hasLeanbackFeature)
            /**
             * This branch skips screen size entirely.
             */
            if (context.resources.getBoolean(BooleanResources.is_launcher)) DeviceType(3) else DeviceType(2)
        else {
            val screenSize = getScreenSize(context)
            // For a large screen whose user agent contains "Mobile ", the result is DeviceType(0).
            // Without that token it is DeviceType(1), the same as xlarge or bigger. Anything
            // smaller gives DeviceType(0).
            when {
                screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE -> DeviceType(1)
                screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE -> {
                    val userAgent = UserAgent.getInstance(context)
                    val string = userAgent.userAgent
                    val isMobile = string?.contains("Mobile ") == true
                    if (isMobile) DeviceType(0) else DeviceType(1)
                }
                else -> DeviceType(0)
            }
        }
}
