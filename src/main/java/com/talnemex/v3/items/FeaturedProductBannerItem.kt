/*
 * Builds a banner model from a product DTO, and returns null unless the DTO is flagged as
 * featured.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.FeaturedProductDto
import java.io.Serializable

data class FeaturedProductBannerItem(
        val background: Image?,
        val features: List<ProductFeatureItem>,
        val title: String?,
        val subtitle: String?
) : Serializable {
    companion object {
        fun fromDto(dto: FeaturedProductDto): FeaturedProductBannerItem? {
            return dto.takeIf { dto.isFeatured }?.let { featured ->
                val subtitle = featured.pageSubtitle
                // A null or blank page title falls back to the product name, so a pageTitle of "
                // " gives the name.
                val title = featured.pageTitle?.takeIf { !it.isBlank() } ?: featured.name
                // Missing features become an empty list rather than null.
                FeaturedProductBannerItem(Image.fromDtos(featured.images), featured.features?.map { ProductFeatureItem.fromDto(it) }
                        ?: emptyList(), title, subtitle)
            }
        }
    }
}
