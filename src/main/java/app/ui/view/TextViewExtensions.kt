package app.ui.view

import android.content.res.ColorStateList
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.widget.TextViewCompat
import androidx.core.widget.doOnTextChanged
import com.talnemex.utils.ViewBindings

/**
 * Null or empty text hides the view with GONE; the text is set either way.
 */
fun TextView.setTextOrHide(text: CharSequence?) = ViewBindings.setTextOrHide(this, text)

/**
 * Null clears the text.
 */
fun TextView.setTextRes(@StringRes textRes: Int?) {
    text = textRes?.let { resources.getString(it) }
}

fun TextView.setTextResOrHide(@StringRes textRes: Int?) = setTextOrHide(textRes?.let { resources.getString(it) })

/**
 * Sets the start and end compound drawables (null for none) and tints them with tint. Called
 * without arguments it removes both.
 */
fun TextView.setDrawables(
    @DrawableRes start: Int? = null,
    @DrawableRes end: Int? = null,
    tint: ColorStateList? = null
) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(start ?: 0, 0, end ?: 0, 0)
    TextViewCompat.setCompoundDrawableTintList(this, tint)
}

fun TextView.setDrawables(
    @DrawableRes start: Int? = null,
    @DrawableRes end: Int? = null,
    @ColorInt tint: Int
) = setDrawables(start, end, ColorStateList.valueOf(tint))

fun TextView.onTextChanged(listener: (String) -> Unit) {
    doOnTextChanged { text, _, _, _ -> listener(text.toString()) }
}
