/*
 * Gathers TextView helpers in an object, and most of them forward to the app.ui.view extensions.
 * setDrawablesWithTint is visible to Java as a static method.
 */
package app.ui.activity.view.extensions

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.widget.TextViewCompat
import app.ui.view.setDrawables
import app.ui.view.setTextOrHide

object TextViews {
    fun setTextOrHide(textView: TextView, text: CharSequence?) = textView.setTextOrHide(text)

    /**
     * Same as setTextOrHide: null or empty text also leaves the view GONE.
     */
    fun setTextOrGone(textView: TextView, text: CharSequence?) = textView.setTextOrHide(text)

    fun setHtml(textView: TextView, html: CharSequence?) {
        textView.text = html
    }

    /**
     * start and end are drawable resource ids, and null leaves that side empty. A null tint
     * removes any tint.
     */
    fun setDrawables(
        textView: TextView,
        @DrawableRes start: Int? = null,
        @DrawableRes end: Int? = null,
        tint: ColorStateList? = null
    ) = textView.setDrawables(start, end, tint)

    /**
     * Sets the start and end compound drawables (null for none) and tints them with tint.
     */
    @JvmStatic
    fun setDrawablesWithTint(textView: TextView, start: Drawable?, end: Drawable?, tint: ColorStateList?) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(start, null, end, null)
        TextViewCompat.setCompoundDrawableTintList(textView, tint)
    }
}
