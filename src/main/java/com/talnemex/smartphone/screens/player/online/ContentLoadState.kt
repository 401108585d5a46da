/*
 * Models loading of content as a sealed set of states, each passing its payload up as the shared
 * value, so callers can read value without matching the subtype.
 */
package com.talnemex.smartphone.screens.player.online

import com.talnemex.v3.items.ChannelDetailsItem
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.DownloadState
import com.talnemex.v3.items.EventDetailsItem
import com.talnemex.v3.items.MatchDetailsItem
import com.talnemex.v3.items.MovieDetailsItem
import com.talnemex.v3.items.NewsDetailsItem
import com.talnemex.v3.items.SeriesDetailsWithDownloads

sealed class ContentLoadState<T>(val value: T) {
    /**
     * Empty and Finished both carry Unit, so their value holds no content.
     */
    object Empty : ContentLoadState<Unit>(Unit)
    object Finished : ContentLoadState<Unit>(Unit)
    data class Loading(val identity: ContentIdentity) : ContentLoadState<ContentIdentity>(identity)
    data class Channel(val item: ChannelDetailsItem) : ContentLoadState<ChannelDetailsItem>(item)
    /**
     * Only Movie keeps a download state beside its item; when none is given, a new DownloadState
     * is used.
     */
    data class Movie(
        val item: MovieDetailsItem,
        val downloadState: DownloadState = DownloadState()
    ) : ContentLoadState<MovieDetailsItem>(item)

    data class Match(val item: MatchDetailsItem) : ContentLoadState<MatchDetailsItem>(item)
    data class Event(val item: EventDetailsItem) : ContentLoadState<EventDetailsItem>(item)
    data class Series(val item: SeriesDetailsWithDownloads) :
        ContentLoadState<SeriesDetailsWithDownloads>(item)

    data class News(val item: NewsDetailsItem) : ContentLoadState<NewsDetailsItem>(item)

}
