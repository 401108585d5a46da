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
import com.talnemex.v3.viewholders.ChannelFavoriteViewHolder
import com.talnemex.v3.viewholders.OnAirChannelViewHolder
import app.tv.features.radio.RadioStation

/**
 * Registers the holders for horizontal item rows on a DiffAdapterFactory builder. Every click
 * handler here goes through router, which is why it is the only dependency.
 */
class HorizontalAdapterRegistrar(
        private val router: Router
) : (DiffAdapterFactory.Builder<Unit>) -> Unit {

    /**
     * Every registration uses defaultLayoutRes as span count and type = false. Only the layout,
     * the holder factory and typeCheck differ between them.
     */
    override fun invoke(builder: DiffAdapterFactory.Builder<Unit>): Unit = with(builder) {
        // WithRelatedContextItem is registered twice, here and for on-air channels below. Both
        // share one class, so only typeCheck (ShortChannelRelatedFilter or OnAirRelatedFilter)
        // decides which registration applies to an item.
        addHolder(
                clz = WithRelatedContextItem::class.java,
                layoutId = R.layout.item_channel_icon_horizontal,
                spanCount = defaultLayoutRes,
                type = false,
                viewHolderFactory = { _, root ->
                    DiffAdapterUtils.setWidthByColumnCount(root, DimenRes.icon_span_count)
                    WithRelatedContextViewHolder<ShortChannelItem>(
                            root,
                            ChannelFavoriteViewHolder(root, null),
                            object : ClickHandler<WithRelatedContextItem<ShortChannelItem>> {
                                // Unlike the plain ShortChannelItem holder, this click passes the
                                // wrapper's relatedContentContext to the player along with the
                                // channel.
                                override fun onClick(item: WithRelatedContextItem<ShortChannelItem>, itemViews: List<View>) {
                                    router.showPlayer(
                                            id = item.item.identity,
                                            item = item.item,
                                            relatedContentContext = item.relatedContentContext
                                    )
                                }
                            }
                    )
                },
                typeCheck = ShortChannelRelatedFilter
        )
        // Plain channels reuse the icon layout of the related variant. With a null typeCheck,
        // matching rests on the class alone.
        addHolder(
                clz = ShortChannelItem::class.java,
                layoutId = R.layout.item_channel_icon_horizontal,
                spanCount = defaultLayoutRes,
                type = false,
                viewHolderFactory = ShortChannelDefaultHolder(router),
                typeCheck = null
        )

        // Width comes from preview_span_count here, not icon_span_count. It is set on root before
        // the holder wraps it.
        addHolder(
                clz = WithRelatedContextItem::class.java,
                layoutId = R.layout.item_on_air_channel,
                spanCount = defaultLayoutRes,
                type = false,
                viewHolderFactory = { _, root ->
                    DiffAdapterUtils.setWidthByColumnCount(root, DimenRes.preview_span_count)
                    WithRelatedContextViewHolder<OnAirChannelItem>(
                            root,
                            OnAirChannelViewHolder(root, null),
                            object : ClickHandler<WithRelatedContextItem<OnAirChannelItem>> {
                                override fun onClick(item: WithRelatedContextItem<OnAirChannelItem>, itemViews: List<View>) {
                                    // The id is taken from the OnAirChannelItem itself, while the
                                    // player receives its channel as the item.
                                    router.showPlayer(
                                            id = item.item.identity,
                                            item = item.item.channel,
                                            relatedContentContext = item.relatedContentContext
                                    )
                                }
                            }
                    )
                },
                typeCheck =  OnAirRelatedFilter
        )

        addHolder(
                clz = OnAirChannelItem::class.java,
                layoutId = R.layout.item_on_air_channel,
                spanCount = defaultLayoutRes,
                type = false,
                viewHolderFactory = OnAirChannelDefaultHolder(router),
                typeCheck = null
        )

        addHolder(
                clz = ShortMoviePreviewItem::class.java,
                layoutId = R.layout.item_movie,
                spanCount = defaultLayoutRes,
                type = false,
                viewHolderFactory = ShortMoviePreviewHolder(router),
                typeCheck = null
        )
        addHolder(
                clz = ShortMoviePosterItem::class.java,
                layoutId = R.layout.item_movie_poster,
                spanCount = defaultLayoutRes,
                type = false,
                viewHolderFactory = ShortMoviePosterHolder(router),
                typeCheck = null
        )
        addHolder(
                clz = ShortSeriesPreviewItem::class.java,
                layoutId = R.layout.item_series,
                spanCount = defaultLayoutRes,
                type = false,
                viewHolderFactory = ShortSeriesPreviewHolder(router),
                typeCheck = null
        )
        addHolder(
                clz = ShortSeriesPosterItem::class.java,
                layoutId = R.layout.item_series_poster,
                spanCount = defaultLayoutRes,
                type = false,
                viewHolderFactory = ShortSeriesPosterHolder(router),
                typeCheck = null
        )
        addHolder(
                clz = ContentProgressItem.MovieItem::class.java,
                layoutId = R.layout.item_watched_movie,
                spanCount = defaultLayoutRes,
                type = false,
                viewHolderFactory = WatchedMovieHolder(router),
                typeCheck = null
        )
        addHolder(
                clz = ContentProgressItem.EpisodeItem::class.java,
                layoutId = R.layout.item_watched_episode,
                spanCount = defaultLayoutRes,
                type = false,
                viewHolderFactory = WatchedEpisodeHolder(router),
                typeCheck = null
        )
        addHolder(
                clz = EventItem::class.java,
                layoutId = R.layout.item_short_event,
                spanCount = defaultLayoutRes,
                type = false,
                viewHolderFactory = ShortEventHolder(router),
                typeCheck = null
        )
        addHolder(
                clz = ShortBannerItem::class.java,
                layoutId = R.layout.item_banner,
                spanCount = defaultLayoutRes,
                type = false,
                viewHolderFactory = ShortBannerHolder(router),
                typeCheck = null
        )
        addHolder(
                clz = TournamentTableItem::class.java,
                layoutId = R.layout.item_tournament_group_table,
                spanCount = defaultLayoutRes,
                type = false,
                viewHolderFactory = TournamentTableHolder(router),
                typeCheck = null
        )
        addHolder(
                clz = MatchHighlightItem::class.java,
                layoutId = R.layout.item_highlight,
                spanCount = defaultLayoutRes,
                type = false,
                viewHolderFactory = MatchHighlightHolder(router),
                typeCheck = null
        )
        // MatchInfoItem shares the item_highlight layout with MatchHighlightItem but binds through
        // its own holder.
        addHolder(
                clz = MatchInfoItem::class.java,
                layoutId = R.layout.item_highlight,
                spanCount = defaultLayoutRes,
                type = false,
                viewHolderFactory = MatchInfoHolder(router),
                typeCheck = null
        )
        addHolder(
                clz = ShortAudioshowItem::class.java,
                layoutId = R.layout.item_audio,
                spanCount = defaultLayoutRes,
                type = false,
                viewHolderFactory = AudioshowHolder(router),
                typeCheck = null
        )
        // RadioStation shares item_audio with audioshows. RadioStationHolder is passed as-is and
        // is given no router.
        addHolder(
                clz = RadioStation::class.java,
                layoutId = R.layout.item_audio,
                spanCount = defaultLayoutRes,
                type = false,
                typeCheck = null,
                viewHolderFactory = RadioStationHolder
        )
    }
}
