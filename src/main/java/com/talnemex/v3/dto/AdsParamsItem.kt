/*
 * Builds ad parameters from AdsDto and returns null when ads are not enabled or the URL template
 * is missing. Mid-roll settings, given in seconds, become a list of millisecond positions, or no
 * mid-roll at all if any of them is absent or the count is not positive.
 */
package com.talnemex.v3.dto

import java.util.concurrent.TimeUnit

data class AdsParamsItem(
        val adUrlTemplate: String,
        val preRollCount: Int,
        val midRoll: MidRollParams?
) {
    data class MidRollParams(val midRollPositionsMs: List<Int>) {

        /**
         * Returns the index of the last position not after positionMs, or -1 if there is none; for
         * [30000, 90000], 60000 yields 0 and 20000 yields -1.
         */
        fun getLastIndexBeforePosition(positionMs: Int): Int {
            return midRollPositionsMs.indexOfLast { it <= positionMs }
        }
    }

    companion object {
        fun from(dto: AdsDto?) = if (dto?.enabled == true && dto.urlTemplate != null) {
            AdsParamsItem(
                    adUrlTemplate = dto.urlTemplate,
                    preRollCount = dto.preRollCount,
                    midRoll = midRoll(dto)
            )
        } else null

        private fun midRoll(dto: AdsDto): MidRollParams? {
            val midRollCount = dto.midRollCount
            val firstOffset = dto.firstMidRollOffset
            val midRollOffset = dto.midRollOffset
            return if (midRollCount != null && midRollCount > 0 && firstOffset != null && midRollOffset != null) {
                // One position per mid-roll: count 3, first offset 10 and offset 60 seconds give
                // 10000, 70000 and 130000 ms.
                MidRollParams((0..midRollCount - 1).map {
                    TimeUnit.SECONDS.toMillis((firstOffset + it.times(midRollOffset)).toLong()).toInt()
                })
            } else null
        }
    }
}
