/*
 * Gson model that lists resources, a count, and an optional billing price that wraps money.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName
import com.talnemex.v3.dto.subscriptions.MoneyDto

class BestPriceDto(
        val resources: List<ItemWithId>,
        val count: Int,
        @SerializedName("billing_price") val price: PriceDto?
) {
    class PriceDto(val money: MoneyDto)
}
