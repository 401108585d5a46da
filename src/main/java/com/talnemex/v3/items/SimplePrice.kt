/*
 * Reduces a best-price DTO to a value, formatted text and a "more prices" flag, then renders it as
 * free, "from" text or the plain price.
 */
package com.talnemex.v3.items

import android.content.res.Resources
import app.res.config.StringIds
import com.talnemex.v3.dto.BestPriceDto
import java.io.Serializable

/**
 * A class holding simplified information about best price for content
 */
data class SimplePrice(
        private val value: Long,
        private val formattedOrNullIfFree: String?,
        private val hasMorePrices: Boolean
) : Serializable {
    /**
     * A null formatted string means free. For example, formatted "199" with `hasMorePrices` shows
     * the `from_price` string filled with "199".
     */
    fun toDisplayString(resources: Resources): String = when {
        formattedOrNullIfFree == null -> resources.getString(StringIds.free)
        hasMorePrices -> resources.getString(StringIds.from_price, formattedOrNullIfFree)
        else -> formattedOrNullIfFree
    }

    companion object {
        /**
         * Returns null when the DTO has no price. A value of 0 or below is stored as free, and a
         * count above 1 sets `hasMorePrices`.
         */
        fun fromDto(dto: BestPriceDto) = dto.price?.let {
            SimplePrice(
                    value = it.money.value,
                    formattedOrNullIfFree = if (it.money.value > 0) it.money.formatted else null,
                    hasMorePrices = dto.count > 1
            )
        }

        /**
         * Picks the lowest value, or returns null for an empty list. The flag becomes true when
         * more than one price was given, e.g. the cheapest of [300, 100] keeps 100 with
         * `hasMorePrices` true.
         */
        fun cheapest(prices: List<SimplePrice>) = prices.minByOrNull { it.value }?.let {
            it.copy(hasMorePrices = it.hasMorePrices || prices.size > 1)
        }
    }
}
