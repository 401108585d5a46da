/*
 * JSON keys subscription_page_* map to the page* properties, and descriptionHtml and
 * pageDescriptionHtml hold HTML; features, images and plans are optional lists.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName
import com.talnemex.v3.dto.subscriptions.PlanDto

/**
 * A product with its subscription page texts. Only products marked "featured" get a banner.
 */
class FeaturedProductDto(
    val id: String,
    val name: String,
    @SerializedName("description")
    val descriptionHtml: String?,
    @SerializedName("subscription_page_title")
    val pageTitle: String?,
    @SerializedName("subscription_page_subtitle")
    val pageSubtitle: String?,
    @SerializedName("subscription_page_description_header")
    val pageDescriptionHeader: String?,
    @SerializedName("subscription_page_description")
    val pageDescriptionHtml: String?,
    @SerializedName("subscription_page_footer")
    val pageFooter: String?,
    val markers: List<String>?,
    @SerializedName("product_features")
    val features: List<ProductFeatureDto>?,
    val images: List<ImageDto>?,
    val plans: List<PlanDto>?
) {
    /**
     * True only when markers is non-null and contains "featured". A null list gives false through
     * the == true comparison, and markers = ["new"] also gives false.
     */
    val isFeatured: Boolean
        get() = markers?.contains("featured") == true
}
