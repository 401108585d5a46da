/*
 * Builds a uniform banner from a match highlight or a match, keeping the original item in a sealed
 * wrapper so consumers can branch on its kind.
 */
package com.talnemex.v3.items

import java.util.Date

data class CollectionBanner(
        val title: String,
        val source: String?,
        val date: Date?,
        val hasCatchup: Boolean,
        val image: Image?,
        val item: BannerContent
) {
    sealed class BannerContent {
        data class Match(val item: MatchInfoItem) : BannerContent()
        data class Highlight(val item: MatchHighlightItem) : BannerContent()
    }

    companion object {
        /**
         * Returns null for other types; a highlight always counts as having catchup, a match only
         * when its event type is CATCHUP, and a match without an event gets a null source.
         */
        fun fromSource(source: Any) = when (source) {
            is MatchHighlightItem -> CollectionBanner(
                    source.title,
                    source.matchName,
                    source.matchStartAt,
                    true,
                    source.preview,
                    BannerContent.Highlight(source)
                                                     )
            is MatchInfoItem -> CollectionBanner(
                    source.title,
                    source.event?.name,
                    source.startAt,
                    source.event?.eventType == EventType.CATCHUP,
                    source.banner,
                    BannerContent.Match(source)
                                                )
            else -> null
        }
    }
}
