/*
 * Builds an immutable series poster card from a ShortVodDto and gives it value equality. `create`
 * flattens the DTO's nested lists down to their first genre, studio and marker, and parses the
 * release date. `identity` is always derived from `id` with the SERIES type. `equals`, `hashCode`
 * and `toString` all cover the same twelve constructor fields.
 */
package com.talnemex.v3.items

import com.talnemex.libcommonutils.DateUtils2
import com.talnemex.v3.dto.ShortVodDto
import java.util.Date

class ShortSeriesPosterItem constructor(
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
    override val deeplink: String?,
    override val packageId: String?
) :
    ShortSeriesItem {
    /**
     * Built from `id` alone, so it is left out of `equals` and `hashCode`: two items with equal
     * ids already have equal identities.
     */
    override val identity = ContentIdentity(
        id,
        ContentIdentity.Type.SERIES
    )

    companion object {
        // If the DTO has no banner image, the poster image is used for `banner`. A missing or
        // unknown first marker key gives a null marker. An empty genre or studio list gives a null
        // genre or studio logo.
        fun create(dto: ShortVodDto) = ShortSeriesPosterItem(
            dto.id,
            dto.slug,
            dto.name,
            dto.genres.firstOrNull()?.name,
            DateUtils2.DateFormatter.parseDate(dto.releaseDate),
            Image.createPoster(dto.images),
            Image.createBanner(dto.images) ?: Image.createPoster(dto.images),
            Image.createLogo(dto.catalog?.images),
            Image.createLogo(dto.studios.firstOrNull()?.images),
            Marker.values().find { it.key == dto.markers?.firstOrNull() },
            dto.deeplink,
            dto.externalPackageId
        )
    }

    /**
     * Checks fields in the order shown and returns false at the first mismatch. Nullable fields
     * count as equal when both are null.
     */
    override fun equals(other: Any?) =
        when {
            this === other -> true
            other !is ShortSeriesPosterItem -> false
            id != other.id -> false
            slug != other.slug -> false
            name != other.name -> false
            firstGenre != other.firstGenre -> false
            releaseDate != other.releaseDate -> false
            poster != other.poster -> false
            banner != other.banner -> false
            catalogLogo != other.catalogLogo -> false
            studioLogo != other.studioLogo -> false
            marker != other.marker -> false
            deeplink != other.deeplink -> false
            packageId != other.packageId -> false
            else -> true
        }

    /**
     * Uses the usual 31-multiplier fold over the same fields `equals` compares, with null counting
     * as 0, so equal items always hash equally.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + slug.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (firstGenre?.hashCode() ?: 0)
        result = 31 * result + (releaseDate?.hashCode() ?: 0)
        result = 31 * result + (poster?.hashCode() ?: 0)
        result = 31 * result + (banner?.hashCode() ?: 0)
        result = 31 * result + (catalogLogo?.hashCode() ?: 0)
        result = 31 * result + (studioLogo?.hashCode() ?: 0)
        result = 31 * result + (marker?.hashCode() ?: 0)
        result = 31 * result + (deeplink?.hashCode() ?: 0)
        result = 31 * result + (packageId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ShortSeriesPosterItem(id=$id, slug=$slug, name=$name, firstGenre=$firstGenre, releaseDate=$releaseDate, poster=$poster, banner=$banner, catalogLogo=$catalogLogo, studioLogo=$studioLogo, marker=$marker, deeplink=$deeplink, packageId=$packageId)"
    }
}
