/*
 * Turns an availability DTO into an item, logs the parsed values, and maps the contact type key to
 * an enum.
 */
package com.talnemex.v3.items

import com.talnemex.utils.Log
import com.talnemex.v3.dto.UserAvailabilityDto

data class UserAvailabilityItem(
    val isAvailable: Boolean,
    val format: String?,
    val type: Type
) {
    enum class Type(val key: String) {
        EMAIL("email"),
        MSISDN("msisdn"),
        UNKNOWN("unknown");

        companion object {
            /**
             * A null or unmatched key falls back to MSISDN, so UNKNOWN results only from the exact
             * key "unknown".
             */
            fun fromKey(key: String?) = values().firstOrNull { it.key == key } ?: MSISDN
        }
    }

    companion object {
        fun fromDto(dto: UserAvailabilityDto): UserAvailabilityItem {
            Log.debug(this, "fromDto() isAvailable=${dto.available} format=${dto.format} type=${Type.fromKey(dto.type)}")

            return UserAvailabilityItem(dto.available, dto.format, Type.fromKey(dto.type))
        }
    }
}
