/*
 * Models each kind of purchasable content (movie, series, channel, season, audioshow) as one
 * closed set of variants that share a title, an optional preview image, a fixed API type string
 * and a ContentIdentity. Each variant builds its identity from a ContentIdentity factory when the
 * object is created. Each variant writes its own equals, hashCode and toString over its
 * constructor fields. The private logo or poster fields are left out of all three. Season takes
 * its title and identity from its parent series, not from itself.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.SortableItem
import java.io.Serializable

sealed class ContentToPurchase : SortableItem, IdentifiableItem, Serializable {

    abstract val title: String
    abstract val preview: Image?
    abstract val apiType: String

    /**
     * Identity is built from the movie id; equality also takes in slug, title and both images.
     */
    class Movie(override val id: String, override val slug: String, override val title: String, override val preview: Image?, val poster: Image?) : ContentToPurchase(){

        private var logo: Image? = null

        override val apiType: String = "movies"

        override val identity: ContentIdentity = ContentIdentity.ofMovie(id)

        /**
         * The type check means a Movie is never equal to a Series, Channel or other variant, even
         * with identical field values.
         */
        override fun equals(other: Any?): Boolean = if (this === other) {
            true
        } else other is Movie && id == other.id && slug == other.slug && title == other.title
                && preview == other.preview && poster == other.poster

        /**
         * Folds the same five fields that equals compares, multiplying by 31 at each step, with a
         * null image adding 0. Any field added to equals must be added here too, or equal objects
         * could hash differently.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + slug.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + (preview?.hashCode() ?: 0)
            result = 31 * result + (poster?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Movie(id=$id, slug=$slug, title=$title, preview=$preview, poster=$poster)"
        }
    }
    /**
     * Same shape as Movie, but its identity is built as a series and its apiType is "series".
     */
    class Series(override val id: String, override val slug: String, override val title: String, override val preview: Image?, val poster: Image?) : ContentToPurchase(){

        private var logo: Image? = null

        override val apiType: String = "series"

        override val identity: ContentIdentity = ContentIdentity.ofSeries(id)

        override fun equals(other: Any?): Boolean = if (this === other) {
            true
        } else other is Series && id == other.id && slug == other.slug && title == other.title
                && preview == other.preview && poster == other.poster

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + slug.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + (preview?.hashCode() ?: 0)
            result = 31 * result + (poster?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Series(id=$id, slug=$slug, title=$title, preview=$preview, poster=$poster)"
        }


    }
    /**
     * Unlike Movie and Series, the public image is a logo, and it is the logo that takes part in
     * equals and hashCode.
     */
    class Channel(override val id: String, override val slug: String, override val title: String, override val preview: Image?, val logo: Image?) : ContentToPurchase(){

        private var poster: Image? = null

        override val apiType: String = "channels"

        override val identity: ContentIdentity = ContentIdentity.ofChannel(id)

        override fun equals(other: Any?): Boolean = if (this === other) {
            true
        } else other is Channel && id == other.id && slug == other.slug && title == other.title
                && preview == other.preview && logo == other.logo

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + slug.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + (preview?.hashCode() ?: 0)
            result = 31 * result + (logo?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Channel(id=$id, slug=$slug, title=$title, preview=$preview, logo=$logo)"
        }


    }
    /**
     * Keeps the parent series id private. The season's own id still takes part in equality.
     */
    class Season(override val id: String, override val slug: String, val seriesTitle: String, val number: Int, override val preview: Image?, val poster: Image?, private val seriesId: String) : ContentToPurchase(){

        /**
         * The title is the series title alone; the season number is kept separately and is not
         * appended here.
         */
        override val title = seriesTitle

        private var logo: Image? = null

        override val apiType: String = "season"

        /**
         * Identity is built from seriesId, not the season id. So every season of one series, and
         * the series itself, gets the same series identity, while equals still tells them apart.
         */
        override val identity: ContentIdentity = ContentIdentity.ofSeries(seriesId)

        override fun equals(other: Any?): Boolean = if (this === other) {
            true
        } else other is Season && id == other.id && slug == other.slug && seriesTitle == other.seriesTitle
                && number == other.number
                && preview == other.preview
                && poster == other.poster && seriesId == other.seriesId

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + slug.hashCode()
            result = 31 * result + seriesTitle.hashCode()
            // The Int number is added directly, with no hashing step.
            result = 31 * result + number
            result = 31 * result + (preview?.hashCode() ?: 0)
            result = 31 * result + (poster?.hashCode() ?: 0)
            result = 31 * result + seriesId.hashCode()
            return result
        }

        override fun toString(): String {
            return "Season(id=$id, slug=$slug, seriesTitle=$seriesTitle, number=$number, preview=$preview, poster=$poster, seriesId=$seriesId)"
        }
    }

    /**
     * The constructor takes no preview; an audioshow has only a logo image.
     */
    class Audioshow(override val id: String, override val slug: String, override val title: String, val logo: Image?) : ContentToPurchase(){

        private var poster: Image? = null

        /**
         * Always null, which is why equals and hashCode leave preview out.
         */
        override val preview: Image? = null

        override val apiType: String = "audioshow"

        override val identity: ContentIdentity = ContentIdentity.ofAudioshow(id)

        override fun equals(other: Any?): Boolean = if (this === other) {
            true
        } else other is Audioshow && id == other.id && slug == other.slug && title == other.title
                && logo == other.logo

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + slug.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + (logo?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Audioshow(id=$id, slug=$slug, title=$title, logo=$logo)"
        }

    }
}
