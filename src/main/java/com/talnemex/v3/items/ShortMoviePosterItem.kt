/*
 * Turns a ShortVodDto into an immutable movie poster item that also satisfies ShortMovieItem. The
 * create factory maps DTO fields one by one, takes the first genre and first studio, uses the
 * poster image as the banner when no banner exists, and parses the release date. Favorite state
 * always starts false, and identity tags the item as a movie by its id.
 */
package com.talnemex.v3.items

import com.talnemex.libcommonutils.DateUtils2
import com.talnemex.v3.dto.ShortVodDto
import java.util.Date

data class ShortMoviePosterItem(
    override val id: String,
    override val slug: String,
    override val name: String,
    override val firstGenre: String?,
    override val releaseDate: Date?,
    override val poster: Image?,
    val banner: Image?,
    override val catalogLogo: Image?,
    override val studioLogo: Image?,
    override val marker: Marker?,
    override val isFavorite: Boolean,
    override val deeplink: String?,
    override val packageId: String?
) : ShortMovieItem {
    companion object {
        /**
         * An empty genre or studio list gives a null genre name and studio logo. The marker stays
         * null when no Marker key equals the DTO's first marker value.
         */
        fun create(dto: ShortVodDto): ShortMoviePosterItem {
            return ShortMoviePosterItem(
                id = dto.id,
                slug = dto.slug,
                name = dto.name,
                firstGenre = dto.genres.firstOrNull()?.name,
                poster = Image.createPoster(dto.images),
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
     * This is built once from id when the item is constructed. Because it is declared in the body,
     * the data class equals, hashCode and copy ignore it.
     */
    override val identity = ContentIdentity(id, ContentIdentity.Type.MOVIE)
}
