/*
 * Holds one source's rating and rescales it against maxValue. The companion's List extensions pick
 * a given source's rating on the ten-point scale.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class RatingDto(
    val source: String,
    private val value: Float,
    @SerializedName("max_value")
    private val maxValue: Float
) {
    /**
     * For value 7 and maxValue 10 this gives 7.0, fiveStarsValue gives 3.5 and percentValue gives
     * 70.0. A maxValue of 0 makes Float division give infinity or NaN.
     */
    val displayValue get() = value * 10 / maxValue
    val fiveStarsValue get() = value * 5 / maxValue
    val percentValue get() = value * 100 / maxValue

    companion object {
        /**
         * Takes the first rating whose source matches exactly and returns its displayValue. A null
         * list, no match or a score of exactly 0 all give null.
         */
        private fun List<RatingDto>?.firstWithSource(source: String) = this
            ?.firstOrNull { it.source == source }
            ?.displayValue
            ?.takeIf { it != 0f }

        fun List<RatingDto>?.imdb(): Float? = firstWithSource("imdb")
        fun List<RatingDto>?.kinopoisk(): Float? = firstWithSource("kinopoisk")
        fun List<RatingDto>?.user(): Float? = firstWithSource("users")
    }
}
