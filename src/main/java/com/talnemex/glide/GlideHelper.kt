/*
 * Holds the application context that LibraryInit supplies and derives two image helpers from it.
 * One is the bitmap decode format, computed once on first access; the other is an unwrapped
 * drawable with stale bitmaps filtered out. init must run before decodeFormat is first read,
 * because the lateinit context otherwise throws.
 */
package com.talnemex.glide

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.load.DecodeFormat

object GlideHelper{
    private lateinit var applicationContext: Context

    // Full-color bitmaps only on TV devices or devices with a large memory class
    val decodeFormat: DecodeFormat by lazy {
        val isLeanBack = applicationContext.packageManager?.hasSystemFeature(PackageManager.FEATURE_LEANBACK) == true
        val manager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // Memory class is in megabytes, and without an ActivityManager it counts as 0, so in that
        // case only a TV device gets ARGB_8888.
        val memClass = manager?.let {
            if ((applicationContext.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0)
                it.largeMemoryClass
            else
                it.memoryClass
        }?.toLong() ?: 0L
        if (isLeanBack || memClass >= 512) DecodeFormat.PREFER_ARGB_8888 else DecodeFormat.PREFER_RGB_565
    }

    fun init(context: Context) {
        applicationContext = context.applicationContext
    }

    val Drawable.unwrapped: Drawable?
        get() {
            // A TransitionDrawable yields its last layer, the one shown at the end of the
            // crossfade, and with no layers the result is null.
            val d = DrawableCompat.unwrap<Drawable>(this).let {
                when (it) {
                    is TransitionDrawable -> if (it.numberOfLayers > 0) it.getDrawable(it.numberOfLayers - 1) else null
                    else -> it
                }
            }
            if (d == null) return null
            val isValid = when (d) {
                is BitmapDrawable -> d.bitmap.let { it != null && !it.isRecycled }
                else -> true
            }
            return if (isValid) d else null
        }
}
