/*
 * Configures a DiffAdapterFactory builder for horizontal rows by registering each item class with
 * a layout and a factory that builds its holder and wires its click to the Router. The registrar
 * is itself a function from the builder to Unit, so a single call applies every registration, one
 * after another. The Router is its only state, and every router call written here goes through
 * that one instance. Only the two related-context factories resize the inflated root: they set its
 * width from a column count before wrapping it in a holder.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.difflist.ClickHandler
import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.features.player.related.WithRelatedContextItem
import com.talnemex.features.player.related.WithRelatedContextViewHolder
import com.talnemex.smartphone.DimenRes
import com.talnemex.smartphone.R
import com.talnemex.v3.items.ContentProgressItem
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.MatchHighlightItem
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.OnAirChannelItem
import com.talnemex.v3.items.ShortAudioshowItem
import com.talnemex.v3.items.ShortBannerItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.items.ShortMoviePreviewItem
import com.talnemex.v3.items.ShortSeriesPosterItem
import com.talnemex.v3.items.ShortSeriesPreviewItem
import com.talnemex.v3.items.TournamentTableItem
import com.talnemex.v3.navigation.Router
import com.talnemex.smartphone.screens.continuewatching.PlainItemViewHolder
import com.talnemex.v3.holders.MovieItemHolder
import com.talnemex.v3.holders.SeriesItemHolder
import com.talnemex.v3.viewholders.CatchupEventViewHolder
import com.talnemex.v3.viewholders.ChannelFavoriteViewHolder
import com.talnemex.v3.viewholders.ContentItemViewHolder
import com.talnemex.v3.viewholders.EventViewHolder
import com.talnemex.v3.viewholders.MatchHighlightViewHolder
import com.talnemex.v3.viewholders.OnAirChannelViewHolder
import com.talnemex.v3.viewholders.ShortBannerViewHolder
import com.talnemex.v3.viewholders.ShortMovieViewHolder
import com.talnemex.v3.viewholders.ShortVodViewHolder
import com.talnemex.v3.viewholders.TournamentTableViewHolder
import app.tv.features.radio.RadioStation

/**
 * Holds no mutable state. The same router serves every holder this registrar builds, except radio
 * stations, whose prebuilt factory is given no router here.
 */
class HorizontalAdapterRegistrar(
        private val router: Router
) : (DiffAdapterFactory.Builder<Unit>) -> Unit {

    /**
     * Every registration uses defaultLayoutRes as maxRecycledViewsCount and fullWidth = false. Only
     * the layout, the holder factory and matcher differ between them.
     */
    override fun invoke(builder: DiffAdapterFactory.Builder<Unit>): Unit = with(builder) {
        // WithRelatedContextItem is registered twice, here and for on-air channels below. Both
        // share one class, so only the matcher (the class of the wrapped item) decides which
        // registration applies to an item.
        addHolder(
                clazz = WithRelatedContextItem::class.java,
                layoutRes = R.layout.item_channel_icon_horizontal,
                maxRecycledViewsCount = defaultLayoutRes,
                fullWidth = false,
                createHolder = { _, root ->
                    with(DiffAdapterUtils) { root.setWidthByColumnCount(DimenRes.icon_span_count) }
                    WithRelatedContextViewHolder<ShortChannelItem>(
                            root,
                            ChannelFavoriteViewHolder(root) {},
                            object : ClickHandler<WithRelatedContextItem<ShortChannelItem>> {
                                // The inner ChannelFavoriteViewHolder gets an empty click lambda,
                                // so the router call sits in this handler. The itemViews argument
                                // is not used.
                                override fun onClick(item: WithRelatedContextItem<ShortChannelItem>, itemViews: List<View>) {
                                    // Identity and item both come from the wrapped channel, and
                                    // the wrapper contributes only its relatedContentContext. The
                                    // wrapper itself is never sent to the router.
                                    router.showContentAndPlay(
                                            identity = item.item.identity,
                                            item = item.item,
                                            relatedContentContext = item.relatedContentContext
                                    )
                                }
                            }
                    )
                },
                matcher = { it.item is ShortChannelItem }
        )
        // Plain channels reuse the icon layout of the related variant. With a null matcher,
        // matching rests on the class alone.
        addHolder(
                clazz = ShortChannelItem::class.java,
                layoutRes = R.layout.item_channel_icon_horizontal,
                maxRecycledViewsCount = defaultLayoutRes,
                fullWidth = false,
                createHolder = { _, root -> ChannelFavoriteViewHolder(root) { router.showContentDetails(it.identity, it) } },
                matcher = null
        )

        // This variant sizes its root by preview_span_count instead of icon_span_count. Its inner
        // OnAirChannelViewHolder gets null where the plain on-air registration below passes a
        // click lambda.
        addHolder(
                clazz = WithRelatedContextItem::class.java,
                layoutRes = R.layout.item_on_air_channel,
                maxRecycledViewsCount = defaultLayoutRes,
                fullWidth = false,
                createHolder = { _, root ->
                    with(DiffAdapterUtils) { root.setWidthByColumnCount(DimenRes.preview_span_count) }
                    WithRelatedContextViewHolder<OnAirChannelItem>(
                            root,
                            OnAirChannelViewHolder(root, null),
                            object : ClickHandler<WithRelatedContextItem<OnAirChannelItem>> {
                                override fun onClick(item: WithRelatedContextItem<OnAirChannelItem>, itemViews: List<View>) {
                                    // Identity comes from the OnAirChannelItem, but the item sent
                                    // is its channel. The plain on-air registration below sends
                                    // the whole OnAirChannelItem instead.
                                    router.showContentAndPlay(
                                            identity = item.item.identity,
                                            item = item.item.channel,
                                            relatedContentContext = item.relatedContentContext
                                    )
                                }
                            }
                    )
                },
                matcher = { it.item is OnAirChannelItem }
        )

        // Plain on-air channels go straight to showContentAndPlay with no relatedContentContext
        // argument, whereas plain channels open showContentDetails.
        addHolder(
                clazz = OnAirChannelItem::class.java,
                layoutRes = R.layout.item_on_air_channel,
                maxRecycledViewsCount = defaultLayoutRes,
                fullWidth = false,
                createHolder = { _, root -> OnAirChannelViewHolder(root) { router.showContentAndPlay(it.identity, item = it) } },
                matcher = null
        )

        // Movie preview and poster registrations differ only in layout and share
        // ShortMovieViewHolder. The item is passed twice after its identity, filling two
        // positional parameters of showContentDetails.
        addHolder(
                clazz = ShortMoviePreviewItem::class.java,
                layoutRes = R.layout.item_movie,
                maxRecycledViewsCount = defaultLayoutRes,
                fullWidth = false,
                createHolder = { _, root -> ShortMovieViewHolder(root) { router.showContentDetails(it.identity, it, it) } },
                matcher = null
        )
        addHolder(
                clazz = ShortMoviePosterItem::class.java,
                layoutRes = R.layout.item_movie_poster,
                maxRecycledViewsCount = defaultLayoutRes,
                fullWidth = false,
                createHolder = { _, root -> ShortMovieViewHolder(root) { router.showContentDetails(it.identity, it, it) } },
                matcher = null
        )
        // Series follow the same pattern as movies with ShortVodViewHolder, and preview and poster
        // again differ only in layout.
        addHolder(
                clazz = ShortSeriesPreviewItem::class.java,
                layoutRes = R.layout.item_series,
                maxRecycledViewsCount = defaultLayoutRes,
                fullWidth = false,
                createHolder = { _, root -> ShortVodViewHolder(root) { router.showContentDetails(it.identity, it, it) } },
                matcher = null
        )
        addHolder(
                clazz = ShortSeriesPosterItem::class.java,
                layoutRes = R.layout.item_series_poster,
                maxRecycledViewsCount = defaultLayoutRes,
                fullWidth = false,
                createHolder = { _, root -> ShortVodViewHolder(root) { router.showContentDetails(it.identity, it, it) } },
                matcher = null
        )
        // Continue-watching entries wrap the content. Identity and item both come from it.item, so
        // the router receives the underlying movie rather than the progress wrapper, and the call
        // is showContentAndPlay instead of showContentDetails.
        addHolder(
                clazz = ContentProgressItem.MovieItem::class.java,
                layoutRes = R.layout.item_watched_movie,
                maxRecycledViewsCount = defaultLayoutRes,
                fullWidth = false,
                createHolder = { _, root -> PlainItemViewHolder(root, MovieItemHolder(root)) { router.showContentAndPlay(it.item.identity, item = it.item) } },
                matcher = null
        )
        // Episodes mirror the movie entry above, using SeriesItemHolder and their own layout.
        addHolder(
                clazz = ContentProgressItem.EpisodeItem::class.java,
                layoutRes = R.layout.item_watched_episode,
                maxRecycledViewsCount = defaultLayoutRes,
                fullWidth = false,
                createHolder = { _, root -> PlainItemViewHolder(root, SeriesItemHolder(root)) { router.showContentAndPlay(it.item.identity, item = it.item) } },
                matcher = null
        )
        // Only identity is passed here, while every other showContentDetails call in this
        // registrar also passes the item.
        addHolder(
                clazz = EventItem::class.java,
                layoutRes = R.layout.item_short_event,
                maxRecycledViewsCount = defaultLayoutRes,
                fullWidth = false,
                createHolder = { _, root -> CatchupEventViewHolder(root) { router.showContentDetails(identity = it.identity) } },
                matcher = null
        )
        // The whole banner item goes to showBanner, not just an identity.
        addHolder(
                clazz = ShortBannerItem::class.java,
                layoutRes = R.layout.item_banner,
                maxRecycledViewsCount = defaultLayoutRes,
                fullWidth = false,
                createHolder = { _, root -> ShortBannerViewHolder(root) { router.showBanner(it) } },
                matcher = null
        )
        addHolder(
                clazz = TournamentTableItem::class.java,
                layoutRes = R.layout.item_tournament_group_table,
                maxRecycledViewsCount = defaultLayoutRes,
                fullWidth = false,
                createHolder = { _, root ->
                    TournamentTableViewHolder(root, {
                        // A table tap names competition, stage and group. The groups-tables
                        // segment's more-click passes only competitionId and stage id.
                        router.showTournamentGroupTable(competitionId = it.competitionId, stageId = it.stageId, groupId = it.id)
                    })
                },
                matcher = null
        )
        addHolder(
                clazz = MatchHighlightItem::class.java,
                layoutRes = R.layout.item_highlight,
                maxRecycledViewsCount = defaultLayoutRes,
                fullWidth = false,
                createHolder = { _, root -> MatchHighlightViewHolder(root) { router.showMatchHighlight(it) } },
                matcher = null
        )
        // Highlights and match info share item_highlight but not their holders. Highlights go to
        // showMatchHighlight with the item, while match info opens showContentDetails with
        // identity and item.
        addHolder(
                clazz = MatchInfoItem::class.java,
                layoutRes = R.layout.item_highlight,
                maxRecycledViewsCount = defaultLayoutRes,
                fullWidth = false,
                createHolder = { _, root -> EventViewHolder(root) { router.showContentDetails(identity = it.identity, item = it) } },
                matcher = null
        )
        // Audio shows open details with identity and item through ContentItemViewHolder.
        addHolder(
                clazz = ShortAudioshowItem::class.java,
                layoutRes = R.layout.item_audio,
                maxRecycledViewsCount = defaultLayoutRes,
                fullWidth = false,
                createHolder = { _, root -> ContentItemViewHolder(root) { router.showContentDetails(it.identity, it) } },
                matcher = null
        )
        // Radio stations share item_audio with audio shows but use the prebuilt
        // RadioStationHolderFactory instead of a lambda. Named arguments let matcher come before
        // createHolder here.
        addHolder(
                clazz = RadioStation::class.java,
                layoutRes = R.layout.item_audio,
                maxRecycledViewsCount = defaultLayoutRes,
                fullWidth = false,
                matcher = null,
                createHolder = RadioStationHolderFactory
        )
    }
}
