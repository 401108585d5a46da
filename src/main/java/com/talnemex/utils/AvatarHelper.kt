/*
 * Turns an avatar description into a circular drawable of the requested pixel size. loadAvatar
 * picks a builder by the image's subtype: a Glide download, a tinted resource or a letter avatar.
 * The result is layered over a background color and an optional frame, rendered into a square
 * bitmap and clipped round. Work runs on the IO scheduler and is delivered on the main thread, and
 * a missing source or any error emits null.
 */
package com.talnemex.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.widget.ImageView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.ui.avatar.LetterAvatarDrawable
import androidx.core.content.ContextCompat as ColorResources
import app.ui.res.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableDecoderCompat
import com.talnemex.kotlin.extensions.rx.SingleExtensions as Rx
import com.talnemex.v3.items.AvatarInfo
import com.talnemex.widgets.Image2
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.Locale

object AvatarHelper {
    private fun buildInitialsRequest(context: Context, username: String, size: Int): LetterAvatarDrawable? {
        // Only the first character of the trimmed name is used, upper-cased with US rules so the
        // device locale does not change it, e.g. "  anna" gives "A"; a blank name gives null and
        // so no avatar.
        val firstLetter = username.trim().takeIf { it.isNotEmpty() }?.substring(0, 1)?.toUpperCase(Locale.US)
        return firstLetter?.let {
            LetterAvatarDrawable.builder(context)
                .options()
                .apply {
                    textColorRes(R.color.user_avatar_for_name)
                    size(size, size)
                    bold()
                    // A transparent backing lets the background layer added in loadAvatar show
                    // through.
                    backgroundColor(android.R.color.transparent)
                }
                .asBuilder()
                .circle(it)
        }
    }

    private fun buildResourceDrawable(context: Context, resId: Int): Drawable? {
        // A resource id of 0 is rejected before decoding is tried.
        if (resId == 0) return null
        return DrawableDecoderCompat.getDrawable(context, resId, null)?.let {
            DrawableCompat.setTint(it, ColorResources.getColor(context, R.color.user_avatar_for_new))
            it
        }
    }

    private fun buildImageDrawable(context: Context, image: Image2, size: Int): Drawable? = try {
        // get() blocks until Glide finishes, which is why loadAvatar subscribes on the IO
        // scheduler; any load failure becomes null.
        Glide.with(context).load(image.getImageUrl(size, size, ImageView.ScaleType.CENTER_CROP)).submit(size, size).get()
    } catch (throwable: Throwable) {
        null
    }

    fun loadAvatar(
        context: Context,
        image: AvatarInfo.AvatarImage,
        size: Int,
        applyFrame: Boolean,
    ): Single<Drawable?> = Rx.toSingle<Drawable?> {
        when (image) {
            is AvatarInfo.AvatarImage.Web -> buildImageDrawable(context, image.image, size)
            is AvatarInfo.AvatarImage.Resource -> buildResourceDrawable(context, image.resource)
            is AvatarInfo.AvatarImage.Letter -> buildInitialsRequest(context, image.letter, size)
        }?.let { drawable ->
            val background = ColorDrawable(ColorResources.getColor(context, R.color.user_avatar_background))
            // Layers stack bottom to top: background, avatar, then the frame, which is left out if
            // it fails to decode.
            val drawables = mutableListOf<Drawable>().apply {
                add(background)
                add(drawable)
                if (applyFrame) {
                    DrawableDecoderCompat.getDrawable(context, R.drawable.circle_profile_avatar_current_overlay, null)?.let { overlay ->
                        add(overlay)
                    }
                }
            }.toTypedArray()
            LayerDrawable(drawables).apply {
                // A LayerDrawable draws within its bounds, so they must be set before draw.
                setBounds(0, 0, size, size)
            }.run {
                // Render the layers into a bitmap and clip it to a circle
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                draw(canvas)
                val roundedDrawable = RoundedBitmapDrawableFactory.create(context.resources, bitmap)
                // Half the side makes the square a circle, e.g. size 96 gives radius 48; integer
                // division rounds odd sizes down.
                roundedDrawable.cornerRadius = (size / 2).toFloat()
                roundedDrawable
            }
        }
    }
        .onErrorReturn { null }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
