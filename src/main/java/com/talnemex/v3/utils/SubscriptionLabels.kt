/*
 * Extension functions build user-facing subscription texts from a SubscriptionItem's status flags,
 * dates and prices. They read resources through the global TvApplication instance. Each function
 * returns null when its label does not apply to the item, so callers can hide the field.
 */
package com.talnemex.v3.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.format.DateFormat
import android.text.style.ImageSpan
import app.res.config.Dimens
import com.talnemex.tv5.R.drawable as Drawables
import app.res.config.StringIds
import app.core.ui.ext.utils.getDimenPixelSize
import app.core.ui.ext.utils.getDrawableRes
import app.core.ui.ext.utils.getFormattedStringRes
import app.core.ui.ext.utils.getStringRes
import com.talnemex.app.TvApplication
import com.talnemex.v3.items.SubscriptionItem
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

fun SubscriptionItem.createStatusMessage(): String? {
    if (!isActiveOrAccessible) return null
    val context = TvApplication.instance
    // A one-day billing period, a missing renewal date or a non-renewable item all fall back to
    // the plain subscribed text. Only an auto-renewable item with a renewAt date gets the renewal
    // text, with the date in the device locale's short date format.
    return if (price?.billingPeriod?.isOneDay == true || renewAt == null || !isAutoRenewable) {
        context.getStringRes(StringIds.subscribed)
    } else {
        context.getFormattedStringRes(StringIds.renew_in, DateFormat.getDateFormat(context).format(renewAt))
    }
}

fun SubscriptionItem.holdSubscriptionLabel(): CharSequence? {
    // The hold label only applies to items that are active or accessible but whose access has not
    // been granted.
    if (isActiveOrAccessible && !isAccessGranted) {
        val context = TvApplication.instance
        val size = context.getDimenPixelSize(Dimens.text_medium)
        val warningIcon = context.getDrawableRes(Drawables.ic_warning_circle).apply {
            // ImageSpan draws the drawable within its bounds, so the icon is sized to the medium
            // text size to sit in line with the label.
            setBounds(0, 0, size, size)
        }
        val span = ImageSpan(warningIcon)
        return SpannableStringBuilder().apply {
            // the first space is replaced by the warning icon
            append(" ")
            setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // The second space keeps the label text apart from the icon.
            append(" ")
            append(context.getStringRes(StringIds.hold_subscription_label))
        }.let(::SpannedString)
    }
    return null
}

fun SubscriptionItem.nextBillingOrExpiresLabel(): CharSequence? {
    if (isActive && isAccessGranted) {
        val (textId, date) = when {
            // An auto-renewing item falls back to expiresAt when renewAt is null, and a null
            // result from both yields no label.
            isAutoRenewable -> StringIds.next_billing to (renewAt ?: expiresAt)
            else -> StringIds.expires_in to expiresAt
        }
        return date?.let {
            // The fixed pattern with Locale.US gives a two-digit day, a two-digit month and the
            // year joined by dots, whatever the device locale is.
            val formattedDate = SimpleDateFormat("dd.MM.yyyy", Locale.US).format(it)
            TvApplication.instance.getFormattedStringRes(textId, formattedDate)
        }
    }
    return null
}

fun SubscriptionItem.trialOrPriceLabel(): CharSequence? {
    val context = TvApplication.instance
    return if (isTrial) {
        // For trials, the label quotes the price that applies after the trial. It is null when
        // there is no next price or its access duration is zero or less.
        nextPrice
            ?.takeIf { it.accessDuration.getDurationIn(TimeUnit.MILLISECONDS) > 0 }
            ?.format(context.resources)
            ?.primaryText
            ?.let {
                context.getFormattedStringRes(StringIds.free_trial_then, it)
            }
    } else {
        // For other items, only the primary price text is shown, and only when the access duration
        // is positive and the item is not a promo.
        price
            ?.takeIf { price.accessDuration.getDurationIn(TimeUnit.MILLISECONDS) > 0 && !isPromo }
            ?.format(context.resources)
            ?.primaryText
    }
}
