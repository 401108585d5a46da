/*
 * Holds the display details of a single movie or series title, built from a MovieDetailsDto or a
 * SeriesDetailsDto by the companion factory. The factory flattens each DTO into lists of names,
 * picks images, ratings and a marker, parses the release date and prepares share text. The two
 * builders apply the same rules except for languages, share text, duration and download flag. The
 * class is Serializable and a SortableItem, and its equals, hashCode and toString are written by
 * hand over every constructor property.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.SortableItem
import com.talnemex.libcommonutils.sntp.DateFormatter
import com.talnemex.v3.dto.CastMemberDto
import com.talnemex.v3.dto.MovieDetailsDto
import com.talnemex.v3.dto.RatingDto.Companion.imdb
import com.talnemex.v3.dto.RatingDto.Companion.kinopoisk
import com.talnemex.v3.dto.RatingDto.Companion.user
import com.talnemex.v3.dto.SeriesDetailsDto
import com.talnemex.v3.utils.ContentSharingHelper
import java.io.Serializable
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A plain class rather than a data class, so equals, hashCode and toString below list the
 * properties by hand. A new constructor property must be added to all three, or two instances that
 * differ only in it will compare equal and hash alike. id and slug fulfil the SortableItem
 * contract.
 */
class BaseVodInfo(
    override val id: String,
    override val slug: String,
    val name: String,
    val descriptionHtml: String,
    val actors: List<String>,
    val directors: List<String>,
    val writers: List<String>,
    val ageRestrictionTag: String?,
    val countries: List<String>,
    val genres: List<String>,
    val genreIds: List<String>,
    val languages: List<String>,
    val preview: Image?,
    val poster: Image?,
    val banner: Image?,
    val originalName: String,
    val productionYear: Int?,
    val userRating: Float?,
    val imdbRating: Float?,
    val kinopoiskRating: Float?,
    val releaseDate: Date?,
    val trailer: TrailerItem?,
    val catalogName: String?,
    val catalogLogo: Image?,
    val studioLogo: Image?,
    val marker: Marker?,
    val studios: List<String>,
    val share: String,
    val durationInMinutes: Int,
    val isDownloadable: Boolean,
    val storageTime: Int?
) : Serializable, SortableItem {

    /**
     * Where a DTO collection is null, countries, genres, genreIds and languages come out as empty
     * lists rather than null, so readers of those fields need no null checks.
     */
    companion object Factory {
        /**
         * ageRestrictionTag comes from the first certification rating whose mayBeInappropriate is
         * exactly true, so null or false flags are skipped. banner falls back to the poster image.
         * languages uses the single language only when the languages list is null, so an empty
         * list stays empty. originalName becomes "" when it equals name. A productionYear of 0 or
         * below becomes null. marker matches only the first marker key and is null for an unknown
         * key. Duration is floored to whole minutes: 5399 seconds gives 89, and a missing duration
         * gives 0.
         */
        fun fromMovieDetails(dto: MovieDetailsDto) = BaseVodInfo(
            id = dto.id,
            slug = dto.slug,
            name = dto.name,
            descriptionHtml = dto.descriptionHtml,
            actors = CastMemberDto.actors(dto.castMembers),
            directors = CastMemberDto.directors(dto.castMembers),
            writers = CastMemberDto.writers(dto.castMembers),
            ageRestrictionTag = dto.certificationRatings?.find { it.mayBeInappropriate == true }?.tag,
            countries = dto.countries?.mapNotNull { it.name } ?: emptyList(),
            genres = dto.genres?.mapNotNull { it.name } ?: emptyList(),
            genreIds = dto.genres?.map { it.id } ?: emptyList(),
            trailer = dto.trailer?.let { TrailerItem.fromMovie(it, dto) },
            preview = Image.createPreview(dto.images),
            poster = Image.createPoster(dto.images),
            banner = Image.createBanner(dto.images) ?: Image.createPoster(dto.images),
            catalogName = dto.catalog?.name,
            languages = dto.languages?.mapNotNull { it.name }
                ?: listOfNotNull(dto.language?.name),
            studios = dto.studios.mapNotNullTo(ArrayList()) {
                // Both null and blank names such as "  " are dropped, so studios holds only
                // non-blank names. studioLogo still reads the images of the first studio even when
                // that studio's name was dropped.
                it.name?.let { name -> if (name.isBlank()) null else name }
            },
            originalName = dto.originalName?.takeIf { it != dto.name } ?: "",
            productionYear = dto.productionYear?.takeIf { it > 0 },
            userRating = dto.ratings.user(),
            imdbRating = dto.ratings.imdb(),
            kinopoiskRating = dto.ratings.kinopoisk(),
            releaseDate = dto.releaseDate?.let { DateFormatter.parseDate(it) },
            share = ContentSharingHelper.getMovieShareText(dto.slug, dto.name),
            catalogLogo = Image.createLogo(dto.catalog?.images),
            studioLogo = Image.createLogo(dto.studios.firstOrNull()?.images),
            marker = Marker.values().find { it.key == dto.markers?.firstOrNull() },
            durationInMinutes = TimeUnit.SECONDS.toMinutes(dto.durationSec ?: 0L).toInt(),
            isDownloadable = dto.downloadable ?: false,
            storageTime = dto.storageTime
        )

        /**
         * Follows the same mapping as fromMovieDetails, with these differences: languages comes
         * only from the single language field, share text comes from the series helper,
         * durationInMinutes is always 0 and isDownloadable is always false.
         */
        fun fromSeriesDetails(dto: SeriesDetailsDto) = BaseVodInfo(
            id = dto.id,
            slug = dto.slug,
            name = dto.name,
            descriptionHtml = dto.descriptionHtml,
            actors = CastMemberDto.actors(dto.castMembers),
            directors = CastMemberDto.directors(dto.castMembers),
            writers = CastMemberDto.writers(dto.castMembers),
            ageRestrictionTag = dto.certificationRatings?.find { it.mayBeInappropriate == true }?.tag,
            countries = dto.countries?.mapNotNull { it.name } ?: emptyList(),
            genres = dto.genres?.mapNotNull { it.name } ?: emptyList(),
            genreIds = dto.genres?.map { it.id } ?: emptyList(),
            trailer = dto.trailer?.let { TrailerItem.fromSeries(it, dto) },
            preview = Image.createPreview(dto.images),
            poster = Image.createPoster(dto.images),
            banner = Image.createBanner(dto.images) ?: Image.createPoster(dto.images),
            catalogName = dto.catalog?.name,
            languages = listOfNotNull(dto.language?.name),
            studios = dto.studios.mapNotNullTo(ArrayList()) {
                // Same blank-name filtering as for movies; a studio whose name is null or blank is
                // left out.
                it.name?.let { name -> if (name.isBlank()) null else name }
            },
            originalName = dto.originalName?.takeIf { it != dto.name } ?: "",
            productionYear = dto.productionYear?.takeIf { it > 0 },
            userRating = dto.ratings.user(),
            imdbRating = dto.ratings.imdb(),
            kinopoiskRating = dto.ratings.kinopoisk(),
            releaseDate = dto.releaseDate?.let { DateFormatter.parseDate(it) },
            share = ContentSharingHelper.getSeriesShareText(dto.slug, dto.name),
            catalogLogo = Image.createLogo(dto.catalog?.images),
            studioLogo = Image.createLogo(dto.studios.firstOrNull()?.images),
            marker = Marker.values().find { it.key == dto.markers?.firstOrNull() },
            durationInMinutes = 0,
            isDownloadable = false,
            storageTime = dto.storageTime
        )
    }

    /**
     * Compares all 31 constructor properties. List properties compare element by element in order,
     * so the same actors listed in a different order make two instances unequal.
     */
    override fun equals(other: Any?): Boolean {
        // A reference to itself is equal without comparing any fields.
        if (this === other) return true

        // BaseVodInfo is final, so this check accepts only instances of this exact class.
        if (other !is BaseVodInfo) return false

        // The fields are listed in constructor order, which is also the order hashCode combines
        // them, making it easy to check that both cover the same set.
        return id == other.id
                && slug == other.slug
                && name == other.name
                && descriptionHtml == other.descriptionHtml
                && actors == other.actors
                && directors == other.directors
                && writers == other.writers
                && ageRestrictionTag == other.ageRestrictionTag
                && countries == other.countries
                && genres == other.genres
                && genreIds == other.genreIds
                && languages == other.languages
                && preview == other.preview
                && poster == other.poster
                && banner == other.banner
                && originalName == other.originalName
                && productionYear == other.productionYear
                && userRating == other.userRating
                && imdbRating == other.imdbRating
                && kinopoiskRating == other.kinopoiskRating
                && releaseDate == other.releaseDate
                && trailer == other.trailer
                && catalogName == other.catalogName
                && catalogLogo == other.catalogLogo
                && studioLogo == other.studioLogo
                && marker == other.marker
                && studios == other.studios
                && share == other.share
                && durationInMinutes == other.durationInMinutes
                && isDownloadable == other.isDownloadable
                && storageTime == other.storageTime
    }

    /**
     * Folds the same fields as equals into one value by multiplying the running result by 31
     * before adding each field's hash. This keeps equal instances hashing alike, as hash-based
     * collections require.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + slug.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + descriptionHtml.hashCode()
        result = 31 * result + actors.hashCode()
        result = 31 * result + directors.hashCode()
        result = 31 * result + writers.hashCode()
        // A null nullable property contributes 0, so null and a value whose hash is 0 add the same
        // amount at this step.
        result = 31 * result + (ageRestrictionTag?.hashCode() ?: 0)
        result = 31 * result + countries.hashCode()
        result = 31 * result + genres.hashCode()
        result = 31 * result + genreIds.hashCode()
        result = 31 * result + languages.hashCode()
        result = 31 * result + (preview?.hashCode() ?: 0)
        result = 31 * result + (poster?.hashCode() ?: 0)
        result = 31 * result + (banner?.hashCode() ?: 0)
        result = 31 * result + originalName.hashCode()
        result = 31 * result + (productionYear?.hashCode() ?: 0)
        result = 31 * result + (userRating?.hashCode() ?: 0)
        result = 31 * result + (imdbRating?.hashCode() ?: 0)
        result = 31 * result + (kinopoiskRating?.hashCode() ?: 0)
        result = 31 * result + (releaseDate?.hashCode() ?: 0)
        result = 31 * result + (trailer?.hashCode() ?: 0)
        result = 31 * result + (catalogName?.hashCode() ?: 0)
        result = 31 * result + (catalogLogo?.hashCode() ?: 0)
        result = 31 * result + (studioLogo?.hashCode() ?: 0)
        result = 31 * result + (marker?.hashCode() ?: 0)
        result = 31 * result + studios.hashCode()
        result = 31 * result + share.hashCode()
        // The Int duration is added directly as its own hash.
        result = 31 * result + durationInMinutes
        // The flag is mapped to 1 or 0 by hand instead of calling hashCode.
        result = 31 * result + (if (isDownloadable) 1 else 0)
        result = 31 * result + (storageTime?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every property, including the full descriptionHtml and share text, so the output can
     * be long. The flag is labelled downloadable here rather than isDownloadable.
     */
    override fun toString(): String {
        return "BaseVodInfo(id=$id, slug=$slug, name=$name, descriptionHtml=$descriptionHtml, actors=$actors, directors=$directors, writers=$writers, ageRestrictionTag=$ageRestrictionTag, countries=$countries, genres=$genres, genreIds=$genreIds, languages=$languages, preview=$preview, poster=$poster, banner=$banner, originalName=$originalName, productionYear=$productionYear, userRating=$userRating, imdbRating=$imdbRating, kinopoiskRating=$kinopoiskRating, releaseDate=$releaseDate, trailer=$trailer, catalogName=$catalogName, catalogLogo=$catalogLogo, studioLogo=$studioLogo, marker=$marker, studios=$studios, share=$share, durationInMinutes=$durationInMinutes, downloadable=$isDownloadable, storageTime=$storageTime)"
    }
}
