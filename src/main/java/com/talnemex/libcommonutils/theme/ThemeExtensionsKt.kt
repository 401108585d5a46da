/*
 * Reads one colour attribute from a theme and returns defaultValue when it is unset. The
 * TypedArray is recycled only after the value has been taken.
 */
package com.talnemex.libcommonutils.theme

import android.content.res.Resources
import android.content.res.TypedArray

fun Resources.Theme.getColor(attr: Int, defaultValue: Int) = withTypedArray(attr) { getColor(0, defaultValue) }

private fun <T> Resources.Theme.withTypedArray(attr: Int, block: TypedArray.() -> T): T = obtainStyledAttributes(intArrayOf(attr)).run {
    val result: T = block()
    recycle()
    result
}
