/*
 * Turns extended-access DTOs from the API into a small set of access states keyed by resource id.
 * fromAccess picks a state from the allowed flag, the reason's status and its rent plan, and
 * toStateMap applies it to a list, dropping entries that map to null.
 */
package com.talnemex.features.purchases

import com.talnemex.libcommonutils.sntp.DateFormatHelper
import com.talnemex.v3.dto.ExtendedAccessDto
import com.talnemex.v3.items.PeriodItem
import java.util.Date

sealed class AccessState {

    object Unlimited : AccessState()

    data class RentActivated(
            val availableForDuration: PeriodItem,
            val expiresAt: Date
    ) : AccessState()

    data class Rented(
            val startWatchingInPeriod: PeriodItem,
            val availableForDuration: PeriodItem,
            val expiresAt: Date
    ) : AccessState()

    object Subscribed : AccessState()

    companion object {

        /**
         * Returns null when access is not allowed or has no reason. A reason without a rent plan
         * counts only when its status is "active". With a plan, an unlimited start or duration
         * period gives Unlimited whatever the status is.
         */
        fun fromAccess(access: ExtendedAccessDto) =
                access.takeIf { it.allowed }?.reason?.let { reason ->
                    if (reason.rentPlan == null) {
                        if (reason.status == "active") {
                            Subscribed
                        } else null
                    } else {
                        val start = PeriodItem.fromDto(reason.rentPlan.startWatchingInPeriod)
                        val duration = PeriodItem.fromDto(reason.rentPlan.availableForDuration)
                        if (start.isUnlimited || duration.isUnlimited)
                            Unlimited
                        else if (reason.status == "purchased")
                            Rented(start, duration, DateFormatHelper.parseDateString(access.expiresAt))
                        else if (reason.status == "active")
                            RentActivated(duration, DateFormatHelper.parseDateString(access.expiresAt))
                        else
                            null
                    }
                }

        /**
         * When the same resource id appears more than once, toMap keeps the last state.
         */
        fun toStateMap(dtos: List<ExtendedAccessDto>): Map<String, AccessState> =
                dtos.map { dto -> fromAccess(dto)?.let { dto.resource.id to it } }.filterNotNull().toMap()
    }
}
