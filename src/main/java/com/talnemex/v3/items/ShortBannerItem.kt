/*
 * Builds a diffable banner model from a BannerDto for a given page. Text, link and id are copied
 * as they are, the poster comes from the DTO's images, and two optional gravities are parsed out
 * of the DTO's textPosition string.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import com.talnemex.v3.dto.BannerDto

data class ShortBannerItem(
    override val id: String,
    val pageId: String,
    val title: String?,
    val subtitle: String?,
    val poster: Image?,
    val deeplink: String?,
    val verticalGravity: VerticalBannerGravity?,
    val horizontalGravity: HorizontalBannerGravity?
) : Identifiable {

    enum class VerticalBannerGravity(val value: String) {
        TOP("top"),
        BOTTOM("bottom");

        companion object {
            /**
             * Matching is exact and case-sensitive. A null or unrecognised string gives null
             * rather than an error.
             */
            fun fromValue(value: String?): VerticalBannerGravity? = values().find { it.value == value }
        }
    }

    enum class HorizontalBannerGravity(val value: String) {
        LEFT("left"),
        RIGHT("right"),
        CENTER("center");

        companion object {
            fun fromValue(value: String?): HorizontalBannerGravity? = values().find { it.value == value }
        }
    }

    /**
     * A one-part position such as "bottom" splits into one element, so first and last are both
     * "bottom": vertical becomes BOTTOM, and horizontal becomes null because no horizontal value
     * matches. "top-center" gives TOP and CENTER, and a null textPosition leaves both null.
     */
    companion object {
        // textPosition is "<vertical>-<horizontal>": the first part gives the vertical gravity, the last the horizontal one
        fun create(pageId: String, bannerDto: BannerDto) = ShortBannerItem(
            id = bannerDto.id,
            pageId = pageId,
            title = bannerDto.title,
            subtitle = bannerDto.subtitle,
            deeplink = bannerDto.deeplink,
            poster = Image.createPoster(bannerDto.images),
            verticalGravity = bannerDto.textPosition?.split("-")?.first()?.let { VerticalBannerGravity.fromValue(it) },
            horizontalGravity = bannerDto.textPosition?.split("-")?.last()?.let { HorizontalBannerGravity.fromValue(it) }
        )
    }
}
