/*
 * Describes a promo: its kind, held in the private obj field, a duration given as a value and a
 * unit, and a percentage.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

data class PromoInfoData(
        @SerializedName("object")
        private val obj: String,
        val id: String,
        @SerializedName("duration_value")
        val durationValue: Int,
        @SerializedName("duration_unit")
        val durationUnit: String,
        val percents: Int
) {

    /**
     * Checks PromoType values in declaration order and returns the first whose type string equals
     * obj exactly. An obj that matches none of them gives null.
     */
    fun promoType(): PromoType? {
        PromoType.values().forEach { when (it.type) {
            obj -> return it
        } }
        return null
    }

    enum class PromoType(val type: String) {
        FREE_ACCESS("free_access_promo"),
        DISCOUNT("discount_promo")
    }

}
