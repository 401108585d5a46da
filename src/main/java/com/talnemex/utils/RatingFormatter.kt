/*
 * Builds styled rating text for a VOD item. Each rating that is present becomes a "Name: value"
 * span with a bold, colored name, and ratings that are null are skipped. The spans are joined by
 * two spaces.
 */
package com.talnemex.utils

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import app.res.config.StringIds
import app.text.joinToSpannedString
import com.talnemex.app.TvApplication
import com.talnemex.v3.items.BaseVodInfo
import java.util.Locale

object RatingFormatter {
    fun formatRatings(info: BaseVodInfo, @ColorInt headerTextColor: Int): SpannedString {
        // The third entry labels the user rating with the app name string.
        return listOfNotNull(
            formatRating(StringIds.imdb, info.imdbRating, headerTextColor),
            formatRating(StringIds.kinopoisk, info.kinopoiskRating, headerTextColor),
            formatRating(StringIds.app_name, info.userRating, headerTextColor)
        ).joinToSpannedString("  ")
    }

    fun formatLabeledValue(title: String, @ColorInt headerTextColor: Int, value: String): CharSequence {
        return SpannableStringBuilder().apply {
            append("$title: $value")
            val spanFlags = 0
            // Both spans run from 0 to title.length, so ": value" keeps the default style.
            setSpan(StyleSpan(Typeface.BOLD), 0, title.length, spanFlags)
            setSpan(ForegroundColorSpan(headerTextColor), 0, title.length, spanFlags)
        }
    }

    fun formatRating(@StringRes ratingNameRes: Int, rating: Float?, @ColorInt headerTextColor: Int): CharSequence? {
        return rating?.let {
            // One decimal place in the default locale: 7.46 gives "7.5", or "7,5" in locales that
            // use a decimal comma.
            val formattedValue = String.format(Locale.getDefault(), "%.1f", it)
            val context = TvApplication.instance.applicationContext
            formatLabeledValue(context.resources.getString(ratingNameRes), headerTextColor, formattedValue)
        }
    }
}
