/*
 * Copies Spanned text into a SpannableString, either adding detected links while keeping existing
 * URL spans or stripping every URLSpan.
 */
package app.text

import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import android.text.util.Linkify

fun Spanned.toLinkifiedSpannableString(): SpannableString {
    val string = SpannableString(this)
    // addLinks clears existing URLSpans from the copy, hence the restore below.
    Linkify.addLinks(string, Linkify.ALL)

    // Restores the links that were already present in the source text.
    getSpans(0, length, URLSpan::class.java).forEach {
        string.setSpan(
            it,
            getSpanStart(it),
            getSpanEnd(it),
            0
        )
    }

    return string
}

fun Spanned.toSpannableStringWithoutLinks(): SpannableString {
    val string = SpannableString(this)
    string.getSpans(0, string.length, URLSpan::class.java).forEach {
        string.removeSpan(it)
    }

    return string
}
