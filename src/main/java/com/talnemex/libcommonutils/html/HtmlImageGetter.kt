/*
 * Supplies drawables for images in HTML parsed by Html.fromHtml. Each source is loaded as a bitmap
 * by Glide, and a placeholder is returned at once. When the bitmap arrives it becomes the
 * placeholder's delegate, and both get the bitmap's size as bounds. onImageLoaded is then called
 * so the caller can lay out or redraw the text again.
 */
package com.talnemex.libcommonutils.html

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.talnemex.libapplication.BaseApplication

class HtmlImageGetter(private val onImageLoaded: () -> Unit) : Html.ImageGetter {

    override fun getDrawable(source: String): Drawable {
        val holder = PlaceholderDrawable(BaseApplication.requireInstance().resources)
        val target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
                val drawable = BitmapDrawable(BaseApplication.requireInstance().resources, resource)
                val width = drawable.intrinsicWidth
                val height = drawable.intrinsicHeight
                // The delegate and the holder get identical bounds, because
                // PlaceholderDrawable.draw only paints when the two match.
                drawable.setBounds(0, 0, width, height)

                holder.setDelegate(drawable)
                holder.setBounds(0, 0, width, height)
                holder.invalidateSelf()
                onImageLoaded()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // Drops the bitmap reference when Glide clears the load, so the holder draws
                // nothing again.
                holder.setDelegate(null)
            }
        }

        Glide.with(BaseApplication.requireInstance())
            .asBitmap()
            .load(source)
            .into(target)

        return holder
    }

    class PlaceholderDrawable(resources: Resources) : BitmapDrawable(resources) {
        private var delegate: BitmapDrawable? = null

        fun setDelegate(delegate: BitmapDrawable?) {
            this.delegate = delegate
        }

        override fun draw(canvas: Canvas) {
            delegate?.let {
                // Drawing is skipped until the holder has been resized to the delegate. For
                // example, an empty 0x0 holder next to a 120x80 bitmap draws nothing.
                if (it.bounds == bounds) {
                    it.draw(canvas)
                }
            }
        }
    }
}
