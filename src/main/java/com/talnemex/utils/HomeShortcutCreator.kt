/*
 * Adds a home-screen shortcut for a piece of content. Glide loads the logo as a bitmap, and
 * onResourceReady composes a launcher-sized icon from it. Below API 26 it also draws a badge. It
 * then builds a VIEW intent for the content URI, limited to this app's package, and hands both to
 * createShortcut. createShortcut uses a ShortcutManager pin request on API 26 and above, and the
 * legacy install-shortcut broadcast below it. A toast confirms only when createShortcut returns
 * true, and any throwable while composing is logged.
 */
package com.talnemex.utils

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.annotation.Px
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.talnemex.app.TvApplication
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.StringResourceIds

object HomeShortcutCreator {
    private val INSTALL_SHORTCUT_ACTION = "com.android.launcher.action.INSTALL_SHORTCUT"

    /**
     * Returns true once a request was handed off, not when the launcher actually adds the
     * shortcut.
     */
    private fun createShortcut(id: String, name: String, icon: Bitmap, intent: Intent): Boolean {
        val context = TvApplication.instance
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val pinShortcutInfo = ShortcutInfo.Builder(context, id)
                    .setIcon(Icon.createWithBitmap(icon))
                    .setShortLabel(name)
                    .setIntent(intent)
                    .build()
            // Pinning needs a ShortcutManager that reports pin support; otherwise nothing is
            // requested and false is returned.
            context.getSystemService(ShortcutManager::class.java)
                    ?.takeIf(ShortcutManager::isRequestPinShortcutSupported)
                    ?.let { it.requestPinShortcut(pinShortcutInfo, null); return true }
            return false
        } else {
            val shortcutIntent = Intent(INSTALL_SHORTCUT_ACTION)
            // With "duplicate" false, the launcher is asked not to add a second shortcut with the
            // same name.
            shortcutIntent.putExtra("duplicate", false)
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name)
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon)
            (shortcutIntent).putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent)
            context.sendBroadcast(shortcutIntent)
            return true
        }
    }

    private fun clearIconRequest(target: CustomTarget<*>?) {
    }

    /**
     * The download is asynchronous, so this returns before the shortcut exists; badgeIconPadding
     * sets both the logo offset and the badge radius.
     */
    fun installShortcut(contentId: String, logoUrl: String, contentName: String, contentUri: Uri,
                        @Px badgeIconPadding: Float) {

        Glide.with(TvApplication.instance)
                .asBitmap()
                .load(logoUrl)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        try {
                            val app = TvApplication.instance
                            val res = app.resources
                            val iconSize = res.getDimension(android.R.dimen.app_icon_size)
                            // The result bitmap is square, with its side truncated to whole
                            // pixels; it uses the source bitmap's config.
                            val iconResultSize = iconSize.toInt()
                            val resultBitmap = Bitmap.createBitmap(iconResultSize, iconResultSize, resource.config)
                            val canvas = Canvas(resultBitmap)
                            val paint = Paint(Paint.FILTER_BITMAP_FLAG)
                            // The logo is drawn at its own size, offset by half the padding, so a
                            // logo larger than the icon gets cropped.
                            canvas.drawBitmap(resource, badgeIconPadding / 2, badgeIconPadding / 2, paint)
                            // The badge circle sits near the bottom-right corner: with iconSize 48
                            // and padding 12, its center is at (36, 36) and its radius of 12
                            // reaches the right and bottom edges.
                            val badgeCenter = iconSize - badgeIconPadding
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG)
                                // Draw background
                                with(badgePaint) {
                                    color = Color.GRAY
                                    alpha = 140
                                }
                                // A translucent gray circle and then a translucent white one are
                                // drawn over the same area to form the badge background.
                                canvas.drawCircle(badgeCenter, badgeCenter, badgeIconPadding, badgePaint)
                                with(badgePaint) {
                                    color = Color.WHITE
                                    alpha = 120
                                }
                                canvas.drawCircle(badgeCenter, badgeCenter, badgeIconPadding, badgePaint)
                                // The side of a square inscribed in a circle of radius r is r·√2,
                                // so with padding 12 the app icon is about 17 px and stays inside
                                // the badge circle.
                                val badgeSize = 1.4142f * badgeIconPadding
                                val badgeLeft = badgeCenter - badgeSize / 2

                                // Draw icon
                                BitmapFactory.decodeResource(res, DrawableRes.icon)?.let {
                                    canvas.drawBitmap(it, null,
                                            RectF(badgeLeft, badgeLeft, badgeLeft + badgeSize, badgeLeft + badgeSize), paint)
                                }
                            }

                            // Create shortcut

                            val shortcutIntent = Intent().apply {
                                action = Intent.ACTION_VIEW
                                data = contentUri
                                `package` = app.packageName
                            }

                            // The same contentId, used as the shortcut id on API 26 and above,
                            // identifies repeated requests for the same content.
                            if (createShortcut(contentId, contentName, resultBitmap, shortcutIntent)) {
                                Toast.makeText(app, res.getString(StringResourceIds.added_shortcut), Toast.LENGTH_LONG).show()
                            }

                            clearIconRequest(null)
                        } catch (error: Throwable) {
                            TvLogger.logErrorFormatted(error.toString())
                        }

                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        clearIconRequest(null)
                    }
                })
    }
}
