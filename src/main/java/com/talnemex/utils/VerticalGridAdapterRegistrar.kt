/*
 * Builds the item-to-view bindings for a vertical grid list: register applies a fixed table of
 * addHolder calls to a DiffAdapterFactory builder, then runs the caller-supplied block on that
 * same builder. Each binding ties an item class to a layout resource and a holder factory. Many of
 * the factories wire the holder's click to a Router call such as showContentDetails or
 * showContentAndPlay. The router is the only state the registrar holds, and several factory
 * classes are constructed with the registrar itself rather than with an inline lambda.
 */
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
import com.talnemex.difflist.support.ItemHolder
import com.talnemex.smartphone.screens.continuewatching.PlainItemViewHolder
import com.talnemex.v3.holders.MovieItemHolder
import com.talnemex.v3.holders.SeriesItemHolder
import com.talnemex.v3.viewholders.ChannelMarkerViewHolder
import com.talnemex.v3.viewholders.ContentItemViewHolder
import com.talnemex.v3.viewholders.DatedTextViewHolder
import com.talnemex.v3.viewholders.EventViewHolder
import com.talnemex.v3.viewholders.MatchHighlightViewHolder
import com.talnemex.v3.viewholders.OnAirChannelViewHolder
import com.talnemex.v3.viewholders.ShortMovieViewHolder
import com.talnemex.v3.viewholders.ShortCollectionViewHolder
import com.talnemex.v3.viewholders.ShortVodViewHolder
import com.talnemex.v3.viewholders.TitleViewHolder
import com.talnemex.v3.viewholders.TitleViewHolder2
import app.tv.features.radio.RadioStation

/**
 * alsoRegister is an extension lambda on the same builder type, so a caller can append its own
 * registrations; it runs only from register, after the built-in ones.
 */
class VerticalGridAdapterRegistrar(
    internal val router: Router,
    private val alsoRegister: DiffAdapterFactory.Builder<Unit>.() -> Unit
) {
    /**
     * Adds the built-in holders. Each item class is bound to one layout and one holder factory,
     * except where a matcher tells registrations of the same class apart.
     */
    private fun DiffAdapterFactory.Builder<Unit>.addItems() {
        // Because of type erasure, WithRelatedContextItem<ShortChannelItem> and
        // WithRelatedContextItem<OnAirChannelItem> have the same Class. Only the matcher
        // separates this registration from the next one, so both predicates must stay in place.
        addHolder(
            clazz = WithRelatedContextItem::class.java,
            layoutRes = LayoutIds.item_channel_icon,
            createHolder = { _: Unit, view: View ->
                WithRelatedContextViewHolder(view, ChannelMarkerViewHolder(view) {}, object : ClickHandler<WithRelatedContextItem<ShortChannelItem>> {
                    // Opens details for the wrapped channel (item.item), not the wrapper, and
                    // forwards the wrapper's relatedContentContext.
                    override fun onClick(item: WithRelatedContextItem<ShortChannelItem>, views: List<View>) =
                        router.showContentDetails(item.item.identity, item.item, relatedContentContext = item.relatedContentContext)
                })
            },
            matcher = { it.item is ShortChannelItem }
        )
        addHolder(
            clazz = WithRelatedContextItem::class.java,
            layoutRes = LayoutIds.item_on_air_channel,
            createHolder = { _: Unit, view: View ->
                WithRelatedContextViewHolder(view, OnAirChannelViewHolder(view, null), object : ClickHandler<WithRelatedContextItem<OnAirChannelItem>> {
                    // Identity comes from the on-air item, but the content passed on is its
                    // channel. A click on a live-programme tile therefore opens the channel
                    // itself.
                    override fun onClick(item: WithRelatedContextItem<OnAirChannelItem>, views: List<View>) =
                        router.showContentDetails(item.item.identity, item.item.channel, relatedContentContext = item.relatedContentContext)
                })
            },
            matcher = { it.item is OnAirChannelItem }
        )
        // Bare channels use the same layout as wrapped ones, but navigate with no related context.
        addHolder(
            clazz = ShortChannelItem::class.java,
            layoutRes = LayoutIds.item_channel_icon,
            createHolder = { _: Unit, view: View ->
                ChannelMarkerViewHolder(view) { item -> router.showContentDetails(item.identity, item) }
            }
        )
        // The item is passed straight through, unlike the wrapped registration above, which hands
        // over item.channel.
        addHolder(
            clazz = OnAirChannelItem::class.java,
            layoutRes = LayoutIds.item_on_air_channel,
            createHolder = { _: Unit, view: View ->
                OnAirChannelViewHolder(view) { item ->
                    router.showContentDetails(item.identity, item)
                }
            }
        )
        // The preview item fills both the second and the third argument of showContentDetails.
        addHolder(
            clazz = ShortMoviePreviewItem::class.java,
            layoutRes = LayoutIds.item_movie,
            createHolder = { _: Unit, view: View ->
                ShortMovieViewHolder(view) { item: ShortMoviePreviewItem ->
                    router.showContentDetails(
                        item.identity,
                        item,
                        item
                    )
                }
            }
        )
        // Shares ShortMovieViewHolder with the preview registration. Only the layout and the item
        // class differ, so a change to that holder affects both.
        addHolder(
            clazz = ShortMoviePosterItem::class.java,
            layoutRes = LayoutIds.item_movie_poster,
            createHolder = { _: Unit, view: View ->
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
            clazz = ShortSeriesPreviewItem::class.java,
            layoutRes = LayoutIds.item_series,
            createHolder = { _: Unit, view: View ->
                ShortVodViewHolder(view) { item: ShortSeriesPreviewItem ->
                    router.showContentDetails(
                        item.identity,
                        item,
                        item
                    )
                }
            }
        )
        // This and the next three registrations take factory classes built from this registrar
        // instead of inline lambdas.
        addHolder(
            clazz = ShortSeriesPosterItem::class.java,
            layoutRes = LayoutIds.item_series_poster,
            createHolder = ShortSeriesPosterViewHolderCreator(this@VerticalGridAdapterRegistrar)
        )
        addHolder(
            clazz = EventItem::class.java,
            layoutRes = LayoutIds.item_short_event,
            createHolder = EventViewHolderCreator(this@VerticalGridAdapterRegistrar)
        )
        // Search segments and product segments below both use item_collection and fullWidth =
        // true, each with its own holder factory.
        addHolder(
            clazz = SearchResultSegmentItem::class.java,
            layoutRes = LayoutIds.item_collection,
            fullWidth = true,
            createHolder = SearchResultViewHolderCreator(this@VerticalGridAdapterRegistrar)
        )
        addHolder(
            clazz = ContentByProductSegment::class.java,
            layoutRes = LayoutIds.item_collection,
            fullWidth = true,
            createHolder = ContentByProductViewHolderCreator(this@VerticalGridAdapterRegistrar)
        )
        // A click hands the header item to showShortCollection rather than to a details screen.
        addHolder(
            clazz = NewsHeaderItem::class.java,
            layoutRes = LayoutIds.item_news_header,
            fullWidth = true,
            createHolder = { _: Unit, view: View -> ShortCollectionViewHolder(view) { router.showShortCollection(it) } }
        )
        addHolder(
            clazz = NewsItem::class.java,
            layoutRes = LayoutIds.item_news,
            fullWidth = true,
            createHolder = { _: Unit, view: View ->
                DatedTextViewHolder(view) {
                    // For example, a news item with isPlayable true goes straight to
                    // showNewsAndPlay. Any other news item opens its details page.
                    if (it.isPlayable) router.showNewsAndPlay(it) else router.showContentDetails(it.identity, it)
                }
            }
        )
        // The progress wrapper is unwrapped on click, so playback starts for it.item, not for the
        // wrapper. MovieItemHolder does the binding inside the plain holder.
        addHolder(
            clazz = ContentProgressItem.MovieItem::class.java,
            layoutRes = LayoutIds.item_watched_movie,
            fullWidth = false,
            createHolder = { _: Unit, view: View ->
                PlainItemViewHolder(view, MovieItemHolder(view)) { router.showContentAndPlay(it.item.identity, item = it.item) }
            }
        )
        // Same flow as the movie entry, but bound through SeriesItemHolder and the episode layout.
        addHolder(
            clazz = ContentProgressItem.EpisodeItem::class.java,
            layoutRes = LayoutIds.item_watched_episode,
            fullWidth = false,
            createHolder = { _: Unit, view: View ->
                PlainItemViewHolder(view, SeriesItemHolder(view)) { router.showContentAndPlay(it.item.identity, item = it.item) }
            }
        )
        // The loading row gets a bare ItemHolder with no click handler and spans the full width.
        addHolder(
            clazz = ItemSingleton::class.java,
            layoutRes = LayoutIds.item_loading,
            fullWidth = true,
            createHolder = { _: Unit, view: View -> ItemHolder<ItemSingleton>(view) }
        )
        // HeaderItem and ContinueWatchingHeader are separate classes with different title holders.
        // Neither sets a click action.
        addHolder(
            clazz = HeaderItem::class.java,
            layoutRes = LayoutIds.item_header,
            fullWidth = true,
            createHolder = { _: Unit, view: View -> TitleViewHolder2(view) }
        )
        addHolder(
            clazz = ContinueWatchingHeader::class.java,
            layoutRes = LayoutIds.item_continue_watching_header,
            fullWidth = true,
            createHolder = { _: Unit, view: View -> TitleViewHolder(view) }
        )
        // Match highlights and match info share item_highlight. They differ in holder, and in
        // route: showMatchHighlight here, showContentDetails for match info.
        addHolder(
            clazz = MatchHighlightItem::class.java,
            layoutRes = LayoutIds.item_highlight,
            createHolder = { _: Unit, view: View -> MatchHighlightViewHolder(view) { router.showMatchHighlight(it) } }
        )
        addHolder(
            clazz = MatchInfoItem::class.java,
            layoutRes = LayoutIds.item_highlight,
            createHolder = { _: Unit, view: View -> EventViewHolder(view) { router.showContentDetails(identity = it.identity, item = it) } }
        )
        // Audioshows and radio stations below both use item_audio.
        addHolder(
            clazz = ShortAudioshowItem::class.java,
            layoutRes = LayoutIds.item_audio,
            createHolder = { _: Unit, view: View -> ContentItemViewHolder(view) { router.showContentDetails(it.identity, it) } }
        )
        // RadioStationHolderFactory is passed as a value, not called, so it serves as the factory
        // itself.
        addHolder(
            clazz = RadioStation::class.java,
            layoutRes = LayoutIds.item_audio,
            createHolder = RadioStationHolderFactory
        )
    }

    /**
     * The order is fixed: built-in holders first, then the caller's block on the same receiver.
     */
    fun register(receiver: DiffAdapterFactory.Builder<Unit>) {
        receiver.addItems()
        alsoRegister.invoke(receiver)
    }
}
