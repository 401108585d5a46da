/*
 * Holds the styling shared by the download rows and header. A null mark means marking is off; true
 * or false tells whether the row is checked.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.ui.activity.view.extensions.ViewUtils
import com.talnemex.smartphone.R.color as ColorIds
import com.talnemex.smartphone.R.drawable as DrawableRes

object DownloadStyles {
    fun setOverlayShade(shaded: Boolean, overlay: View) {
        val colorRes = if (shaded) ColorIds.shadow_transparent else android.R.color.transparent
        overlay.setBackgroundColor(ContextCompat.getColor(overlay.context, colorRes))
    }

    /**
     * A null mark hides the icon; true shows a filled circle and false an empty one.
     */
    fun setDeleteMarkState(markedToDelete: Boolean?, deleteMark: ImageView) {
        val visible = markedToDelete != null
        ViewUtils.setVisible(deleteMark, visible)
        if (visible) {
            deleteMark.setImageResource(if (markedToDelete == true) DrawableRes.ic_icon_check_circle else DrawableRes.ic_icon_check_circle_empty)
        }
    }

    fun setPreviewDimmed(markedToDelete: Boolean?, preview: ImageView) {
        // Any non-null mark, checked or not, draws the translucent shade over the preview; null
        // removes the filter.
        if (markedToDelete != null) {
            preview.setColorFilter(
                ContextCompat.getColor(preview.context, ColorIds.shadow_transparent),
                PorterDuff.Mode.SRC_OVER
            )
        } else {
            preview.clearColorFilter()
        }
    }
}
