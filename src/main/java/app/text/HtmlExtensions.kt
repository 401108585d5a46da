/*
 * Joins items into styled text and turns HTML strings into Spanned text, optionally linkified.
 */
package app.text

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.SpannableString

fun <T> Iterable<T>.joinToSpannedString(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    postfix: CharSequence = "",
    limit: Int = -1,
    truncated: CharSequence = "...",
    transform: ((T) -> CharSequence)? = null
): SpannedString {
    // Appending into a SpannableStringBuilder keeps the spans of each joined part.
    val result = SpannableStringBuilder()
    joinTo(result, separator, prefix, postfix, limit, truncated, transform)
    return SpannedString(result)
}

fun String?.fromHtml(): Spanned? {
    // Null, empty or whitespace-only input yields null instead of an empty Spanned.
    return if (isNullOrBlank()) null else Html.fromHtml(this)
}

fun String?.fromHtmlWithLinks(): SpannableString? {
    return fromHtml()?.toLinkifiedSpannableString()
}
