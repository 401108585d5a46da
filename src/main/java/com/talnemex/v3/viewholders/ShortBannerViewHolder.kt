/*
 * Shows a banner poster with an optional overlaid title and subtitle on a shadow strip. The item's
 * horizontal and vertical gravity settings are looked up in two maps to place the text inside the
 * strip and the strip inside its frame. Layout is applied only when there is some text to show,
 * and the strip's gradient is flipped when it sits at the top.
 */
package com.talnemex.v3.viewholders

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import app.ui.view.setVisible
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.libcommonutils.font.FontLoader
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.ShortBannerItem
import com.talnemex.widgets.BaseImageView

class ShortBannerViewHolder(itemView: View, onItemClick: (ShortBannerItem) -> Unit) : ItemViewHolder<ShortBannerItem>(itemView, onItemClick) {

    private val poster: BaseImageView = itemView.findViewById(ViewIds.poster)
    private val title: AppCompatTextView = itemView.findViewById(ViewIds.title)
    private val subtitle: AppCompatTextView = itemView.findViewById(ViewIds.subtitle)
    private val shadow: LinearLayout = itemView.findViewById(ViewIds.shadow)

    /**
     * The item's vertical and horizontal placement values are mapped to Android Gravity flags;
     * LEFT and RIGHT are combined with START and END.
     */
    private val verticalGravityGravities = mapOf(
            ShortBannerItem.VerticalBannerGravity.TOP to Gravity.TOP,
            ShortBannerItem.VerticalBannerGravity.BOTTOM to Gravity.BOTTOM
    )

    private val horizontalGravityGravities = mapOf(
            ShortBannerItem.HorizontalBannerGravity.LEFT to (Gravity.LEFT or Gravity.START),
            ShortBannerItem.HorizontalBannerGravity.CENTER to Gravity.CENTER,
            ShortBannerItem.HorizontalBannerGravity.RIGHT to (Gravity.RIGHT or Gravity.END)
    )

    init {
        // An empty font name in resources keeps the default typeface. The font is set once here,
        // not on every bind.
        title.context.getString(StringResourceIds.banner_title_font).takeIf { it.isNotEmpty() }?.let {
                title.typeface = FontLoader.getTypeface(it)
        }
    }

    override fun onBindItem(item: ShortBannerItem) {
        title.text = item.title
        subtitle.text = item.subtitle

        // Posted, so the image is requested on a later pass of the view's message queue, not
        // during binding.
        poster.post { poster.setImageSource(item.poster) }
        // An absent title counts the same as an empty one, so the strip appears as soon as either
        // text is non-empty.
        shadow.setVisible(item.title.orEmpty().isNotEmpty() || item.subtitle.orEmpty().isNotEmpty())
        // When the strip is hidden, the gravity and background from the previous bind are left as
        // they were.
        if (shadow.isVisible) {
            // Missing gravity falls back to left/start for both texts and to bottom for the strip.
            title.gravity = item.horizontalGravity?.let { horizontalGravityGravities[it] } ?: (Gravity.LEFT or Gravity.START)
            subtitle.gravity = item.horizontalGravity?.let { horizontalGravityGravities[it] } ?: (Gravity.LEFT or Gravity.START)

            val gravity = item.verticalGravity?.let { verticalGravityGravities[it] } ?: Gravity.BOTTOM
            val params = shadow.layoutParams?.let { it as? FrameLayout.LayoutParams }
            // The params are set again only when the gravity really changes, which spares a layout
            // request on rebinds with the same placement.
            if (params != null && params.gravity != gravity) {
                params.gravity = gravity
                shadow.layoutParams = params
            }

            // Only TOP picks the inverted gradient; BOTTOM or no setting gets the normal one.
            shadow.setBackgroundResource(if (item.verticalGravity == ShortBannerItem.VerticalBannerGravity.TOP) DrawableRes.title_shadow_inverted else DrawableRes.title_shadow)
        }
    }
}
