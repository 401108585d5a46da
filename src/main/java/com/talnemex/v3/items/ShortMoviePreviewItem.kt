/*
 * Turns a ShortVodDto into an immutable movie preview item that also satisfies ShortMovieItem. It
 * mirrors the poster item's mapping, except that the poster image falls back to a preview image.
 * Favorite state always starts false, and identity tags the item as a movie by its id.
 */
package com.talnemex.v3.items

import com.talnemex.libcommonutils.DateUtils2
import com.talnemex.v3.dto.ShortVodDto
import java.util.Date

data class ShortMoviePreviewItem(
    override val id: String,
    override val slug: String,
    override val name: String,
    override val firstGenre: String?,
    override val releaseDate: Date?,
    override val poster: Image?,
    val banner: Image?,
    override val catalogLogo: Image?,
    override val studioLogo: Image?,
    override val isFavorite: Boolean,
    override val marker: Marker?,
    override val deeplink: String?,
    override val packageId: String?
) : ShortMovieItem {
    companion object {
        /**
         * The two fallbacks differ: the poster uses the preview image when no poster exists, but
         * the banner falls back only to the poster image. So a DTO with only a preview image gets
         * that image as its poster and a null banner.
         */
        fun create(dto: ShortVodDto): ShortMoviePreviewItem {
            return ShortMoviePreviewItem(
                id = dto.id,
                slug = dto.slug,
                name = dto.name,
                firstGenre = dto.genres.firstOrNull()?.name,
                poster = Image.createPoster(dto.images) ?: Image.createPreview(dto.images),
                banner = Image.createBanner(dto.images) ?: Image.createPoster(dto.images),
                catalogLogo = Image.createLogo(dto.catalog?.images),
                studioLogo = Image.createLogo(dto.studios.firstOrNull()?.images),
                // Marker whose key equals the first marker of the DTO
                marker = Marker.values().firstOrNull { it.key == dto.markers?.firstOrNull() },
                releaseDate = DateUtils2.DateFormatter.parseDate(dto.releaseDate),
                deeplink = dto.deeplink,
                packageId = dto.externalPackageId,
                isFavorite = false
            )
        }
    }

    /**
     * This is derived from id at construction and is left out of the data class equals and
     * hashCode.
     */
    override val identity = ContentIdentity(id, ContentIdentity.Type.MOVIE)
}
