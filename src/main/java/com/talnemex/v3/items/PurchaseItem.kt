/*
 * Models what is shown about buying a piece of content: either nothing, or a content and
 * access-state pair that can be turned into a localized sentence. Present works out the expiry
 * date and the rental period from the access state once, when it is built. describe then picks
 * either the unlimited wording or the rented wording. Only the rented wording reads the current
 * time from Ntp and formats durations through DurationFormatter. Equality and hashing look only at
 * content and status, since the other fields follow from status.
 */
package com.talnemex.v3.items

import android.content.res.Resources
import app.res.config.StringIds
import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.features.purchases.AccessState
import com.talnemex.utils.DurationFormatter
import java.util.Date
import java.util.concurrent.TimeUnit

sealed class PurchaseItem {
    object Empty : PurchaseItem()

    class Present(
        private val content: ContentToPurchase?,
        private val status: AccessState
    ) : PurchaseItem() {

        /**
         * Only Rented and RentActivated carry an expiry; every other state leaves this null, which
         * later drops the remaining-time text.
         */
        private val accessExpiresAt: Date? = when (status) {
            is AccessState.Rented -> status.expiresAt
            is AccessState.RentActivated -> status.expiresAt
            else -> null
        }

        private val period: PeriodItem? = when (status) {
            is AccessState.Rented -> status.availableForDuration
            is AccessState.RentActivated -> status.availableForDuration
            else -> null
        }

        fun describe(resources: Resources): String {
            // A null content still gets a generic media-file label, so the sentence can be built
            // without knowing the content kind.
            val titleLabel = when (content) {
                is ContentToPurchase.Movie -> resources.getString(StringIds.movie)
                is ContentToPurchase.Series -> resources.getString(StringIds.series)
                is ContentToPurchase.Channel -> resources.getString(StringIds.channel)
                is ContentToPurchase.Season -> resources.getString(StringIds.seasons_one)
                is ContentToPurchase.Audioshow -> resources.getString(StringIds.audioshow).toLowerCase()
                null -> resources.getString(StringIds.mediafile)
            }
            // A missing period is treated as unlimited access.
            return if (status is AccessState.Unlimited || period?.isUnlimited != false) {
                resources.getString(StringIds.content_unlimited_rent_message_template, titleLabel)
            } else {
                val rented = resources.getString(StringIds.content_rented, titleLabel)

                // Remaining time is expiresAt minus this network-based now, so an expiry at 10:00
                // checked at 09:30 gives 1,800,000 ms before formatting.
                val now = Ntp.getInstance(TvApplication.instance).currentTimeMillis()

                // The pair's first element directly follows the rented text and the second comes
                // after it. A Rented item with an expiry gets ", " then the time-left text. Any
                // other case gets " " plus the already-started text and an empty second part.
                val (timeLeft, mustWatch) = when {
                    status is AccessState.Rented && accessExpiresAt != null -> {
                        val remainedTime = accessExpiresAt.time - now
                        val timeLeft = DurationFormatter.formatDuration(resources, remainedTime)
                        ", " to resources.getString(StringIds.time_left_before_expiration, timeLeft.first, timeLeft.second)
                    }
                    else -> " " + resources.getString(StringIds.have_already_started_watching) to ""
                }

                val watchingDescription =
                    when {
                        status is AccessState.Rented -> {
                            // period cannot be null here, because the unlimited check above only
                            // falls through when a finite period exists.
                            val duration = period!!.getDurationIn(TimeUnit.MILLISECONDS)
                            val formattedDuration = DurationFormatter.formatDuration(resources, duration, true)
                            resources.getString(
                                StringIds.content_must_be_watched_within,
                                titleLabel,
                                formattedDuration.first,
                                formattedDuration.second
                            )
                                .trimIndent()
                        }
                        // The deadline comes from the expiry rather than the rental period;
                        // without an expiry this description stays empty.
                        status is AccessState.RentActivated -> when {
                            accessExpiresAt != null -> {
                                val remainedTime = accessExpiresAt.time - now
                                val timeDesc = DurationFormatter.formatDuration(
                                    resources, remainedTime
                                )
                                resources.getString(
                                    StringIds.purchased_content_must_be_watched_within,
                                    timeDesc.first,
                                    timeDesc.second,
                                    titleLabel)
                            }
                            else -> ""
                        }
                        else -> ""
                    }
                // Joins the rented text, the two pair parts, ". ", the watching description and a
                // closing period into one sentence.
                rented + timeLeft + mustWatch + ". " + watchingDescription + "."
            }
        }


        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is Present && content == other.content && status == other.status) return true
            return false
        }

        override fun hashCode(): Int {
            var result = content?.hashCode() ?: 0
            result = 31 * result + status.hashCode()
            return result
        }

        override fun toString(): String =
            "Present(content=$content, status=$status)"
    }
}
