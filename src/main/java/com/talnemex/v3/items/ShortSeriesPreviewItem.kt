/*
 * Series item whose `id`, `name` and `identity` are lateinit and must be assigned after
 * construction, while every other field is fixed to null. Reading any of those three before it is
 * assigned throws UninitializedPropertyAccessException. That includes calling `equals`, `hashCode`
 * or `toString`, which read `id` and `name`.
 */
package com.talnemex.v3.items

import java.util.Date

class ShortSeriesPreviewItem : ShortSeriesItem {
    /**
     * Must be set before this item is compared, hashed or printed.
     */
    override lateinit var id: String
    override val slug: String? = null
    override lateinit var name: String
    override val firstGenre: String? = null
    override val releaseDate: Date? = null
    override val poster: Image? = null
    val banner: Image? = null
    override val catalogLogo: Image? = null
    override val studioLogo: Image? = null
    override val marker: Marker? = null
    override val deeplink: String? = null
    override val packageId: String? = null
    /**
     * Set separately and not derived from `id`. `equals` and `hashCode` ignore it, so two items
     * can be equal while their identities differ.
     */
    override lateinit var identity: ContentIdentity

    /**
     * All other fields are always null, so in practice equality depends only on `id` and `name`.
     * The other item's lateinit fields must be set too.
     */
    override fun equals(other: Any?) =
        when {
            this === other -> true
            other !is ShortSeriesPreviewItem -> false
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
     * The constant null fields each add 0, so the hash varies only with `id` and `name`.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (slug?.hashCode() ?: 0)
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
        return "ShortSeriesPreviewItem(id=$id, slug=$slug, name=$name, firstGenre=$firstGenre, releaseDate=$releaseDate, poster=$poster, banner=$banner, catalogLogo=$catalogLogo, studioLogo=$studioLogo, marker=$marker, deeplink=$deeplink, packageId=$packageId)"
    }
}
