/*
 * Models a purchased or rented item for display and builds it from a purchase DTO. fromDto picks a
 * content kind from the resource type, parses the expiry string into a Date and chooses the period
 * unit. formatExpiry later uses that unit to choose between a time-left text and a "forever"
 * string.
 */
package com.talnemex.features.purchases

import android.content.res.Resources
import app.res.config.StringIds
import com.talnemex.libcommonutils.sntp.DateFormatHelper
import com.talnemex.utils.DurationFormatter
import com.talnemex.v3.dto.subscriptions.PurchaseDto
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.Image
import com.talnemex.v3.items.PeriodUnit
import java.util.Date

data class Purchase(
        val expiresAt: Date?,
        private val periodUnit: PeriodUnit,
        val content: ContentToPurchase,
        val genre: String?
) {

    /**
     * Shows the time left until expiresAt only for a timed rent. With no date, or with an
     * UNLIMITED or UNKNOWN unit, the forever string is returned instead.
     */
    fun formatExpiry(resources: Resources): String {
        val date = expiresAt
        return if (date != null && periodUnit != PeriodUnit.UNLIMITED && periodUnit != PeriodUnit.UNKNOWN) {
            DurationFormatter.timeLeftText(
                    resources,
                    date.time,
                    false
            )
        } else
            resources.getString(StringIds.forever)
    }

    companion object {
        /**
         * Returns null when the resource or rent plan is missing, or when the resource type is not
         * season, series or movie.
         */
        fun fromDto(dto: PurchaseDto): Purchase? {
            return if (dto.resource != null && dto.rentPlan != null) {
                val contentToPurchase: ContentToPurchase? = when (dto.resource.type) {
                    "season" -> {
                        // A season takes its name, images and group id from its parent series, so
                        // a season without series yields null. A missing season number defaults to
                        // 1.
                        dto.resource.series?.let { group ->
                            ContentToPurchase.Season(
                                    dto.resource.id,
                                    dto.resource.slug,
                                    group.name ?: "",
                                    dto.resource.number ?: 1,
                                    Image.createPreview(group.images) ?: Image.createPoster(group.images),
                                    Image.createPoster(group.images),
                                    group.id
                            )
                        }
                    }
                    "series" -> {
                        // The preview image falls back to the poster when createPreview returns
                        // null, so both slots may hold the same poster.
                        ContentToPurchase.Series(
                                dto.resource.id,
                                dto.resource.slug,
                                dto.resource.name ?: "",
                                Image.createPreview(dto.resource.images) ?: Image.createPoster(dto.resource.images),
                                Image.createPoster(dto.resource.images)
                        )
                    }
                    "movie" -> {
                        ContentToPurchase.Movie(
                                dto.resource.id,
                                dto.resource.slug,
                                dto.resource.name ?: "",
                                Image.createPreview(dto.resource.images) ?: Image.createPoster(dto.resource.images),
                                Image.createPoster(dto.resource.images)
                        )
                    }
                    else -> null
                }

                // Any status other than purchased, including active, takes the unit of the
                // available-for-duration period. Only the first genre is kept, and a missing
                // expiry string leaves expiresAt null.
                contentToPurchase?.let { content ->
                    Purchase(
                            expiresAt = dto.expiresAt?.let { DateFormatHelper.parseDateString(it) },
                            // A purchased rent that has not been started is measured by its start-watching period
                            periodUnit = when (dto.status) {
                                "purchased" -> PeriodUnit.fromCode(dto.rentPlan.startWatchingInPeriod.unit)
                                else -> PeriodUnit.fromCode(dto.rentPlan.availableForDuration.unit)
                            },
                            content = content,
                            genre = dto.resource.genres?.firstOrNull()?.name
                    )
                }
            } else
                null
        }
    }
}
