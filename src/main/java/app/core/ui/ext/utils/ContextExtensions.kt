/*
 * Context extensions that read string, formatted string, drawable and dimension resources by id.
 */
package app.core.ui.ext.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

fun Context.getStringRes(@StringRes resId: Int): String = getString(resId)

fun Context.getFormattedStringRes(@StringRes resId: Int, vararg formatArgs: Any?): String = getString(resId, *formatArgs)

/**
 * ContextCompat.getDrawable may give null, and the !! then throws NullPointerException instead of
 * returning it.
 */
fun Context.getDrawableRes(@DrawableRes resId: Int): Drawable = ContextCompat.getDrawable(this, resId)!!

fun Context.getDimenPixelSize(@DimenRes resId: Int): Int = resources.getDimensionPixelSize(resId)
