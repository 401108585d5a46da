/*
 * Turns a letter avatar into a Glide bitmap resource: decode takes a bitmap of the requested size
 * from the shared pool, lets the drawable paint onto it through a canvas, and wraps it with the
 * pool so the bitmap can go back there when Glide recycles the resource.
 */
package com.bumptech.glide.load.k.e

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import app.ui.avatar.LetterAvatarDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.BitmapResource

/**
 * Glide decoder that draws a LetterAvatarDrawable into a pooled Bitmap
 */
class f_2(
    private val context: Context
) : ResourceDecoder<LetterAvatarDrawable, Bitmap> {

    override fun decode(source: LetterAvatarDrawable, width: Int, height: Int, options: Options): Resource<Bitmap> {
        val bitmapPool = Glide.get(context).bitmapPool

        val bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888)
        source.draw(Canvas(bitmap))

        return BitmapResource(bitmap, bitmapPool)
    }

    /**
     * Claims every source regardless of options.
     */
    override fun handles(source: LetterAvatarDrawable, options: Options) = true
}
