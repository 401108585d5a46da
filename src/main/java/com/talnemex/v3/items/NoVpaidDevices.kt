/*
 * Decides whether the running device matches a blocklist of manufacturers, models or device types
 * built from a DTO. fromDto lowercases every entry, and the manufacturer and model checks
 * lowercase the Build values with the same locale before looking for an exact match.
 */
package com.talnemex.v3.items

import android.os.Build
import com.talnemex.utils.RosingDeviceTypeCalculator
import com.talnemex.v3.dto.NoVpaidDevicesListDto
import java.util.Locale

class NoVpaidDevices private constructor(
    private val blockedModels: List<String>,
    private val blockedManufacturers: List<String>,
    private val blockedTypes: List<String>,
) {
    private fun isBlockedManufacturer(): Boolean {
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
        return blockedManufacturers.contains(manufacturer)
    }

    private fun isBlockedModel(): Boolean {
        val model = Build.MODEL.lowercase(Locale.getDefault())
        return blockedModels.contains(model)
    }

    private fun isBlockedType(): Boolean {
        return blockedTypes.contains(RosingDeviceTypeCalculator.deviceType.value)
    }

    /**
     * Short-circuits on the first list that matches; with all three lists empty the result is
     * always false.
     */
    fun isNoVpaidDevice(): Boolean = isBlockedManufacturer() || isBlockedModel() || isBlockedType()

    companion object {
        // A null list in the DTO becomes an empty list, so that criterion can never match.
        fun fromDto(dto: NoVpaidDevicesListDto): NoVpaidDevices {
            return NoVpaidDevices(
                blockedModels = dto.models?.map { it.lowercase(Locale.getDefault()) } ?: emptyList(),
                blockedManufacturers = dto.manufacturers?.map { it.lowercase(Locale.getDefault()) } ?: emptyList(),
                blockedTypes = dto.types?.map { it.lowercase(Locale.getDefault()) } ?: emptyList(),
            )
        }
    }
}
