/*
 * Buckets video widths into quality levels, each with a full and a short title resource.
 */
package com.talnemex.smartphone.features.downloads

import com.talnemex.smartphone.StringResourceIds

/**
 * List is ordered from lower to higher quality
 */
enum class DownloadQuality(val maxWidth: Int, val titleRes: Int, val shortTitleRes: Int) {
    LOW(854, StringResourceIds.low_quality, StringResourceIds.low_quality_short),
    SD(1024, StringResourceIds.sd_quality, StringResourceIds.sd_quality_short),
    HD(1280, StringResourceIds.hd_quality, StringResourceIds.hd_quality_short),
    FULL_HD(1920, StringResourceIds.full_hd_quality, StringResourceIds.full_hd_quality_short),
    ULTRA_HD(3840, StringResourceIds.ultra_hd_quality, StringResourceIds.ultra_hd_quality_short),
    HD_4K(Int.MAX_VALUE, StringResourceIds.four_k_quality, StringResourceIds.four_k_quality_short);

    companion object {
        /**
         * Returns the first level whose maxWidth is at least width, which relies on the ascending
         * order. For example, 1000 gives SD and 1920 gives FULL_HD. HD_4K's Int.MAX_VALUE bound
         * catches every larger width, so first never throws.
         */
        fun findByWidth(width: Int) = values().first { width <= it.maxWidth }
    }
}
