/*
 * Builds a Glide transition that fades from whatever the target view shows now, or else the given
 * placeholder, or else transparent, to the newly loaded drawable by placing both in a
 * TransitionDrawable. One object serves as both the TransitionFactory and the Transition: build
 * returns it for every data source and first-resource flag, so memory-cache hits animate too.
 * Factory.createTransitionOption wraps a new instance in DrawableTransitionOptions for use in a
 * Glide request.
 */
package com.talnemex.glide.transition

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.TransitionFactory
import androidx.core.graphics.drawable.toBitmap
import androidx.core.graphics.drawable.toDrawable
import com.talnemex.glide.GlideHelper.unwrapped

internal class CrossFadeTransition private constructor(
        private val duration: Int,
        private val placeholder: Drawable?,
        private val crossFade: Boolean) : TransitionFactory<Drawable>, Transition<Drawable> {
    override fun build(dataSource: DataSource?, isFirstResource: Boolean): Transition<Drawable> = this

    override fun transition(current: Drawable?, adapter: Transition.ViewAdapter?): Boolean {
        // Returning false leaves it to Glide's target to set the resource itself, which happens
        // when there is no new drawable or no view adapter.
        val unwrappedTarget = current?.unwrapped ?: return false

        if (adapter == null) return false

        val unwrappedFirst = adapter.currentDrawable?.unwrapped
        val first = unwrappedFirst
                ?: placeholder?.unwrapped
                ?: ColorDrawable(Color.TRANSPARENT)

        val width = unwrappedTarget.intrinsicWidth
        val height = unwrappedTarget.intrinsicHeight

        // Rasterizes the start layer to the target's intrinsic size when the sizes differ, e.g. a
        // 50x50 placeholder before a 200x100 image becomes a 200x100 bitmap; skipped when the
        // target reports no positive size, as a ColorDrawable does.
        val adjustedFirst = if (
                width > 0 && height > 0 &&
                (first.intrinsicWidth != width || first.intrinsicHeight != height)
        ) {
            first.toBitmap(width, height).toDrawable(adapter.view.resources)
        } else {
            first
        }

        val transition = TransitionDrawable(arrayOf(adjustedFirst, unwrappedTarget))
        // With cross-fade off, the start layer stays opaque while the new image fades in on top of
        // it; with it on, the start layer also fades out.
        transition.setCrossFadeEnabled(crossFade)
        transition.startTransition(duration)
        adapter.setDrawable(transition)

        // True tells Glide the drawable was already set through the adapter.
        return true
    }

    companion object Factory {
        fun createTransitionOption(duration: Int,
                                   placeholder: Drawable? = null,
                                   isCrossFade: Boolean = false) =
                DrawableTransitionOptions().apply { transition(CrossFadeTransition(duration, placeholder, isCrossFade)) }
    }
}
