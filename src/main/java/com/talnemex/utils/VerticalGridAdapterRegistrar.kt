package com.talnemex.utils

import android.view.View
import com.talnemex.difflist.ClickHandler
import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.features.player.related.WithRelatedContextItem
import com.talnemex.features.player.related.WithRelatedContextViewHolder
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.v3.items.ContentByProductSegment
import com.talnemex.v3.items.ContentProgressItem
import com.talnemex.v3.items.ContinueWatchingHeader
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.HeaderItem
import com.talnemex.v3.items.ItemSingleton
import com.talnemex.v3.items.MatchHighlightItem
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.NewsHeaderItem
import com.talnemex.v3.items.NewsItem
import com.talnemex.v3.items.OnAirChannelItem
import com.talnemex.v3.items.SearchResultSegmentItem
import com.talnemex.v3.items.ShortAudioshowItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.items.ShortMoviePreviewItem
import com.talnemex.v3.items.ShortSeriesPosterItem
import com.talnemex.v3.items.ShortSeriesPreviewItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.ChannelMarkerViewHolder
import com.talnemex.v3.viewholders.OnAirChannelViewHolder
import com.talnemex.v3.viewholders.ShortMovieViewHolder
import com.talnemex.v3.viewholders.ShortVodViewHolder
import app.tv.features.radio.RadioStation

/**
 * Registers the vertical-grid item types and their view holders on an adapter builder. Click
 * handlers built here navigate through router.
 */
class VerticalGridAdapterRegistrar(
    internal val router: Router,
    private val alsoRegister: DiffAdapterFactory.Builder<Unit>.() -> Unit
) {
    /**
     * Adds the built-in holders. Each item class is bound to one layout and one holder factory,
     * except where an identityChecker tells registrations of the same class apart.
     */
    private fun DiffAdapterFactory.Builder<Unit>.addItems() {
        // Because of type erasure, WithRelatedContextItem<ShortChannelItem> and
        // WithRelatedContextItem<OnAirChannelItem> have the same Class. Only the identityChecker
        // separates this registration from the next one, so both predicates must stay in place.
        addHolder(
            itemClass = WithRelatedContextItem::class.java,
            layoutId = LayoutIds.item_channel_icon,
            holderFactory = { _: Unit, view: View ->
                WithRelatedContextViewHolder(view, ChannelMarkerViewHolder(view, null), object : ClickHandler<WithRelatedContextItem<ShortChannelItem>> {
                    // Opens details for the wrapped channel and forwards the related-content
                    // context, which the plain ShortChannelItem holder below does not pass.
                    override fun onClick(item: WithRelatedContextItem<ShortChannelItem>, views: List<View>) =
                        router.showContentDetails(item.item.identity, item.item, relatedContentContext = item.relatedContentContext)
                })
            },
            identityChecker = ShortChannelPredicate.instance
        )
        addHolder(
            itemClass = WithRelatedContextItem::class.java,
            layoutId = LayoutIds.item_on_air_channel,
            holderFactory = { _: Unit, view: View ->
                WithRelatedContextViewHolder(view, OnAirChannelViewHolder(view, null), object : ClickHandler<WithRelatedContextItem<OnAirChannelItem>> {
                    // Navigates with the wrapped item's channel rather than the on-air item
                    // itself, along with the related-content context.
                    override fun onClick(item: WithRelatedContextItem<OnAirChannelItem>, views: List<View>) =
                        router.showContentDetails(item.item.identity, item.item.channel, relatedContentContext = item.relatedContentContext)
                })
            },
            identityChecker = OnAirChannelPredicate.instance
        )
        // Uses the same layout as the wrapped channel registration but no identity checker. It
        // handles bare ShortChannelItem instances that have no related context.
        addHolder(
            itemClass = ShortChannelItem::class.java,
            layoutId = LayoutIds.item_channel_icon,
            holderFactory = { _: Unit, view: View ->
                ChannelMarkerViewHolder(view, ShortChannelClickListener(this@VerticalGridAdapterRegistrar))
            }
        )
        addHolder(
            itemClass = OnAirChannelItem::class.java,
            layoutId = LayoutIds.item_on_air_channel,
            holderFactory = { _: Unit, view: View ->
                OnAirChannelViewHolder(view) { item ->
                    router.showContentDetails(item.identity, item)
                }
            }
        )
        // The same item is passed for the identity, the content and the third argument. The poster
        // and series registrations below follow the same pattern.
        addHolder(
            itemClass = ShortMoviePreviewItem::class.java,
            layoutId = LayoutIds.item_movie,
            holderFactory = { _: Unit, view: View ->
                ShortMovieViewHolder(view) { item: ShortMoviePreviewItem ->
                    router.showContentDetails(
                        item.identity,
                        item,
                        item
                    )
                }
            }
        )
        addHolder(
            itemClass = ShortMoviePosterItem::class.java,
            layoutId = LayoutIds.item_movie_poster,
            holderFactory = { _: Unit, view: View ->
                ShortMovieViewHolder(view) { item: ShortMoviePosterItem ->
                    router.showContentDetails(
                        item.identity,
                        item,
                        item
                    )
                }
            }
        )
        addHolder(
            itemClass = ShortSeriesPreviewItem::class.java,
            layoutId = LayoutIds.item_series,
            holderFactory = { _: Unit, view: View ->
                ShortVodViewHolder(view) { item: ShortSeriesPreviewItem ->
                    router.showContentDetails(
                        item.identity,
                        item,
                        item
                    )
                }
            }
        )
        addHolder(
            itemClass = ShortSeriesPosterItem::class.java,
            layoutId = LayoutIds.item_series_poster,
            holderFactory = ShortSeriesPosterHolderFactory(this@VerticalGridAdapterRegistrar)
        )
        addHolder(
            itemClass = EventItem::class.java,
            layoutId = LayoutIds.item_short_event,
            holderFactory = EventHolderFactory(this@VerticalGridAdapterRegistrar)
        )
        // Full-span items take the whole grid row, so collection, news, loading and header rows
        // are never placed beside regular cells.
        addHolder(
            itemClass = SearchResultSegmentItem::class.java,
            layoutId = LayoutIds.item_collection,
            isFullSpan = true,
            holderFactory = SearchResultSegmentHolderFactory(this@VerticalGridAdapterRegistrar)
        )
        addHolder(
            itemClass = ContentByProductSegment::class.java,
            layoutId = LayoutIds.item_collection,
            isFullSpan = true,
            holderFactory = ContentByProductSegmentHolderFactory(this@VerticalGridAdapterRegistrar)
        )
        addHolder(
            itemClass = NewsHeaderItem::class.java,
            layoutId = LayoutIds.item_news_header,
            isFullSpan = true,
            holderFactory = NewsHeaderHolderFactory(this@VerticalGridAdapterRegistrar)
        )
        addHolder(
            itemClass = NewsItem::class.java,
            layoutId = LayoutIds.item_news,
            isFullSpan = true,
            holderFactory = NewsHolderFactory(this@VerticalGridAdapterRegistrar)
        )
        // Watched movie and episode cells are explicitly single-span, so several fit in one row.
        addHolder(
            itemClass = ContentProgressItem.MovieItem::class.java,
            layoutId = LayoutIds.item_watched_movie,
            isFullSpan = false,
            holderFactory = WatchedMovieHolderFactory(this@VerticalGridAdapterRegistrar)
        )
        addHolder(
            itemClass = ContentProgressItem.EpisodeItem::class.java,
            layoutId = LayoutIds.item_watched_episode,
            isFullSpan = false,
            holderFactory = WatchedEpisodeHolderFactory(this@VerticalGridAdapterRegistrar)
        )
        addHolder(
            itemClass = ItemSingleton::class.java,
            layoutId = LayoutIds.item_loading,
            isFullSpan = true,
            holderFactory = LoadingHolderFactory
        )
        addHolder(
            itemClass = HeaderItem::class.java,
            layoutId = LayoutIds.item_header,
            isFullSpan = true,
            holderFactory = HeaderHolderFactory
        )
        addHolder(
            itemClass = ContinueWatchingHeader::class.java,
            layoutId = LayoutIds.item_continue_watching_header,
            isFullSpan = true,
            holderFactory = ContinueWatchingHeaderHolderFactory
        )
        // Highlights and match info share one layout but are built by different holder factories.
        // The audioshow and radio station registrations below do the same.
        addHolder(
            itemClass = MatchHighlightItem::class.java,
            layoutId = LayoutIds.item_highlight,
            holderFactory = MatchHighlightHolderFactory(this@VerticalGridAdapterRegistrar)
        )
        addHolder(
            itemClass = MatchInfoItem::class.java,
            layoutId = LayoutIds.item_highlight,
            holderFactory = MatchInfoHolderFactory(this@VerticalGridAdapterRegistrar)
        )
        addHolder(
            itemClass = ShortAudioshowItem::class.java,
            layoutId = LayoutIds.item_audio,
            holderFactory = AudioshowHolderFactory(this@VerticalGridAdapterRegistrar)
        )
        addHolder(
            itemClass = RadioStation::class.java,
            layoutId = LayoutIds.item_audio,
            holderFactory = RadioStationHolderFactory
        )
    }

    /**
     * Built-in holders are added first. Anything from alsoRegister is added to the same builder
     * afterwards.
     */
    fun register(receiver: DiffAdapterFactory.Builder<Unit>) {
        receiver.addItems()
        alsoRegister.invoke(receiver)
    }
}
