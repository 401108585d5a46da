/*
 * Fills a product promotion banner with a background image, title, subtitle, optional price text
 * and feature rows. The feature rows are whatever children the features container holds in the
 * layout. bind pairs those rows by index with the banner's features and hides any row without a
 * match. An optional callback is attached once, at construction, as the background image's load
 * listener.
 */
package com.talnemex.v3.holders

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import app.ui.view.setVisible
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.FeaturedProductBannerItem
import com.talnemex.widgets.BaseImageView

class FeaturedProductBannerHolder(
    rootView: View,
    onImageLoaded: ((drawable: Drawable) -> Unit)? = null
) {
    private val backgroundImage = rootView.findViewById<BaseImageView>(ViewIds.backgroundImage)
    private val titleView = rootView.findViewById<TextView>(ViewIds.title)
    private val subtitleView = rootView.findViewById<TextView>(ViewIds.subtitle)
    /**
     * children is a lazy Sequence and map keeps it lazy, so new FeatureItemHolder objects are
     * created each time features is iterated, on every bind. The layout's child count caps how
     * many features can show.
     */
    private val features =
        rootView.findViewById<LinearLayout>(ViewIds.featuresContainer).children.map { v ->
            FeatureItemHolder(
                v,
                v.findViewById(ViewIds.label),
                v.findViewById(ViewIds.icon)
            )
        }
    private val priceView = rootView.findViewById<TextView>(ViewIds.price)

    init {
        // When no callback is given, whatever listener the image already has is left in place.
        if (onImageLoaded != null) {
            backgroundImage.imageLoadedListener = onImageLoaded
        }
    }

    fun bind(banner: FeaturedProductBannerItem, priceTxt: String? = null) {
        backgroundImage.setImageSource(banner.background)

        titleView.text = banner.title
        subtitleView.text = banner.subtitle
        // The price is always assigned, so a null priceTxt clears any earlier price.
        priceView.text = priceTxt
        // Example with three rows and two features: rows 0 and 1 are filled and shown, and row 2
        // gets getOrNull(2) == null and is hidden. Features beyond the row count are never shown.
        features.forEachIndexed { i, featureItemHolder ->
            val feature = banner.features.getOrNull(i)
            if (feature != null) {
                featureItemHolder.iconView.setImageSource(feature.icon)
                featureItemHolder.labelView.text = feature.name
            }
            featureItemHolder.rootView.setVisible(feature != null)
        }
    }

    private class FeatureItemHolder(val rootView: View, val labelView: TextView, val iconView: BaseImageView)
}
