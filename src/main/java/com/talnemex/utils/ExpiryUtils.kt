/*
 * Computes download expiry timestamps and formats the time left until one, or an expired label.
 */
package com.talnemex.utils

import android.content.res.Resources
import com.talnemex.smartphone.StringResourceIds
import java.util.Date
import java.util.concurrent.TimeUnit

object ExpiryUtils {
    /**
     * Read once when the object is first used, so later config changes are not seen here.
     */
    private val defaultDays = ConfigLoader.currentConfig.defaultContentStorageTime

    fun getExpiryTime(expiryDays: Int?): Long =
        System.currentTimeMillis() + TimeUnit.DAYS.toMillis((expiryDays ?: defaultDays).toLong())

    fun formatExpiryDate(resources: Resources, expiryDate: Date?, isShort: Boolean): String =
        expiryDate?.let { DurationFormatter.timeLeftText(resources, it.time, isShort) }
            ?: resources.getString(StringResourceIds.expired)
}
