/*
 * Models a watch-progress entry that is either an episode or a movie, each carrying an id, the
 * content item and a progress percentage. The factory maps each ContentProgressSource case to the
 * matching subclass by copying its three fields. Both subclasses define equality by hand over all
 * three fields, so two entries with equal fields compare equal even though they are not data
 * classes.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable

sealed class ContentProgressItem : Identifiable {

    class EpisodeItem(
        override val id: String,
        val item: com.talnemex.v3.items.EpisodeItem,
        val progressPercents: Int
    ) : ContentProgressItem() {

        override fun equals(other: Any?): Boolean =
            (this === other) || (other is EpisodeItem &&
                    id == other.id &&
                    item == other.item &&
                    progressPercents == other.progressPercents)

        /**
         * Combines id, item and progress with the usual multiplier of 31, matching the fields that
         * equals compares.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + item.hashCode()
            result = 31 * result + progressPercents
            return result
        }

        override fun toString(): String {
            return "Episode(id=$id, item=$item, progressPercents=$progressPercents)"
        }
    }

    class MovieItem(
        override val id: String,
        val item: ShortMoviePreviewItem,
        val progressPercents: Int
    ) : ContentProgressItem() {

        override fun equals(other: Any?): Boolean =
            (this === other) || (other is MovieItem &&
                    id == other.id &&
                    item == other.item &&
                    progressPercents == other.progressPercents)

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + item.hashCode()
            result = 31 * result + progressPercents
            return result
        }

        override fun toString(): String {
            return "Movie(id=$id, item=$item, progressPercents=$progressPercents)"
        }
    }

    companion object Factory {
        /**
         * The when has no else branch, so adding a new source case stops this from compiling until
         * it is mapped here.
         */
        fun fromItem(item: ContentProgressSource): ContentProgressItem = when (item) {
            is ContentProgressSource.Episode -> EpisodeItem(
                id = item.id,
                item = item.item,
                progressPercents = item.progressPercents
            )
            is ContentProgressSource.Movie -> MovieItem(
                id = item.id,
                item = item.item,
                progressPercents = item.progressPercents
            )
        }
    }
}
