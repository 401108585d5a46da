/*
 * Builds DiffListAdapter instances that map item classes to layouts and view holders, and wires
 * each holder's click to a Router navigation call. Each factory registers its own item types first
 * and then takes only the still-missing classes from a registrar, so local entries win over the
 * registrar's. Most holders size their root view with setWidthByColumnCount. That method divides
 * the display width, less padding, spacing and any landscape navigation bar, by a column count
 * read from resources.
 */
package com.talnemex.utils

import android.content.Context
import android.content.res.Configuration
import android.view.View
import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.features.player.related.WithRelatedContextItem
import com.talnemex.libdeviceutils.DisplayUtils
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.continuewatching.PlainItemViewHolder
import com.talnemex.v3.holders.MovieItemHolder
import com.talnemex.v3.holders.SeriesItemHolder
import com.talnemex.v3.items.ContentProgressItem
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.MatchHighlightItem
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.OnAirChannelItem
import com.talnemex.v3.items.ShortBannerItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.ShortSeriesPosterItem
import com.talnemex.v3.items.SquareItem
import com.talnemex.v3.items.TournamentTableItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.CatchupEventViewHolder
import com.talnemex.v3.viewholders.EventViewHolder
import com.talnemex.v3.viewholders.MatchHighlightViewHolder
import com.talnemex.v3.viewholders.RelatedChannelViewHolder
import com.talnemex.v3.viewholders.ShortBannerViewHolder
import com.talnemex.v3.viewholders.ShortVodViewHolder
import com.talnemex.v3.viewholders.SquareViewHolder
import com.talnemex.v3.viewholders.TournamentTableViewHolder

object DiffAdapterUtils {
    /**
     * The entries registered below take precedence. addMissing at the end only appends classes
     * none of them cover.
     */
    fun createHorizontalAdapter(router: Router): DiffListAdapter = DiffListAdapter.create {
        // Related items are matched by the class of the item they wrap
        registerGeneric<WithRelatedContextItem<*>, ShortChannelItem>(
                R.layout.channel_layout,
                { item: WithRelatedContextItem<*> -> item.item }
        ) { _, it ->
            it.setWidthByColumnCount(R.integer.preview_span_count)
            RelatedChannelViewHolder(it, router)
        }
        registerGeneric<WithRelatedContextItem<*>, OnAirChannelItem>(
                R.layout.channel_layout,
                { item: WithRelatedContextItem<*> -> item.item }
        ) { _, it ->
            it.setWidthByColumnCount(R.integer.preview_span_count)
            RelatedChannelViewHolder(it, router)
        }
        // Posters use poster_span_count rather than preview_span_count, so their width follows a
        // separate column count.
        register<ShortSeriesPosterItem>(R.layout.preview_layout) {
            it.setWidthByColumnCount(R.integer.poster_span_count)
            // Inside the click lambda, it is the clicked item and shadows the inflated view.
            // Identity, item and referrer therefore all come from that item.
            ShortVodViewHolder(it) { router.showContentDetails(identity = it.identity, item = it, referrer = it) }
        }
        register<ContentProgressItem.MovieItem>(R.layout.preview_layout) {
            it.setWidthByColumnCount(R.integer.preview_span_count)
            // Navigation uses the click value's item property, so playback starts from that inner
            // item's identity rather than from the wrapper passed to the lambda.
            PlainItemViewHolder(it, MovieItemHolder(it)) {
                router.showContentAndPlay(identity = it.item.identity, item = it.item)
            }
        }
        register<ContentProgressItem.EpisodeItem>(R.layout.preview_layout) {
            it.setWidthByColumnCount(R.integer.preview_span_count)
            PlainItemViewHolder(it, SeriesItemHolder(it)) {
                router.showContentAndPlay(identity = it.item.identity, item = it.item)
            }
        }
        register<EventItem>(R.layout.preview_layout) {
            it.setWidthByColumnCount(R.integer.preview_span_count)
            CatchupEventViewHolder(it) { router.showContentDetails(identity = it.identity) }
        }
        // The banner view keeps the width from banner_layout because setWidthByColumnCount is not
        // called.
        register<ShortBannerItem>(R.layout.banner_layout) {
            ShortBannerViewHolder(it) { router.showBanner(it) }
        }
        // The tournament table is not resized either. Its click passes competition, stage and
        // group ids instead of an identity.
        register<TournamentTableItem>(R.layout.preview_layout) {
            TournamentTableViewHolder(it, {
                router.showTournamentGroupTable(competitionId = it.competitionId, stageId = it.stageId, groupId = it.id)
            })
        }
        register<MatchHighlightItem>(R.layout.preview_layout) {
            it.setWidthByColumnCount(R.integer.preview_span_count)
            MatchHighlightViewHolder(it) { router.showMatchHighlight(it) }
        }
        register<MatchInfoItem>(R.layout.preview_layout) {
            it.setWidthByColumnCount(R.integer.preview_span_count)
            EventViewHolder(it) { router.showContentDetails(identity = it.identity, item = it) }
        }
        // The registrar is applied to a throwaway builder. Only its holders for classes absent
        // here are copied across, each given the next free view type.
        addMissing(DiffAdapterFactory.Builder<Unit>().apply(HorizontalAdapterRegistrar(router)))
    }

    /**
     * The alsoRegister block runs after addMissing, so its registrations are added directly and
     * are not filtered against the existing ones.
     */
    fun createVerticalGridAdapter(router: Router, alsoRegister: DiffAdapterFactory.Builder<Unit>.() -> Unit): DiffListAdapter =
            DiffListAdapter.create {
                register<ContentProgressItem.MovieItem>(R.layout.preview_layout) {
                    it.setWidthByColumnCount(R.integer.preview_span_count)
                    PlainItemViewHolder(it, MovieItemHolder(it)) {
                        router.showContentAndPlay(identity = it.item.identity, item = it.item)
                    }
                }
                register<ShortSeriesPosterItem>(R.layout.preview_layout) {
                    it.setWidthByColumnCount(R.integer.poster_span_count)
                    ShortVodViewHolder(it) { router.showContentDetails(identity = it.identity, item = it, referrer = it) }
                }
                register<ContentProgressItem.EpisodeItem>(R.layout.preview_layout) {
                    it.setWidthByColumnCount(R.integer.preview_span_count)
                    PlainItemViewHolder(it, SeriesItemHolder(it)) {
                        router.showContentAndPlay(identity = it.item.identity, item = it.item)
                    }
                }
                register<EventItem>(R.layout.preview_layout) {
                    it.setWidthByColumnCount(R.integer.preview_span_count)
                    CatchupEventViewHolder(it) { router.showContentDetails(identity = it.identity) }
                }
                register<MatchHighlightItem>(R.layout.preview_layout) {
                    it.setWidthByColumnCount(R.integer.preview_span_count)
                    MatchHighlightViewHolder(it) { router.showMatchHighlight(it) }
                }
                register<MatchInfoItem>(R.layout.preview_layout) {
                    it.setWidthByColumnCount(R.integer.preview_span_count)
                    EventViewHolder(it) { router.showContentDetails(identity = it.identity, item = it) }
                }
                register<ShortBannerItem>(R.layout.banner_layout) {
                    ShortBannerViewHolder(it) { router.showBanner(it) }
                }
                register<TournamentTableItem>(R.layout.preview_layout) {
                    TournamentTableViewHolder(it, {
                        router.showTournamentGroupTable(competitionId = it.competitionId, stageId = it.stageId, groupId = it.id)
                    })
                }

                // The registrar is given an empty extra block and fills a temporary builder, which
                // addMissing then merges without duplicating classes registered above.
                addMissing(DiffAdapterFactory.Builder<Unit>().apply { VerticalGridAdapterRegistrar(router) {}.register(this) })
                // Anything the caller registers here lands after all built-in holders.
                alsoRegister.invoke(this)
            }

    /**
     * Unlike the other factories, the segment registrar is invoked on this same builder rather
     * than through addMissing, so its entries are not deduplicated against SquareItem.
     */
    fun createSegmentsAdapter(router: Router, alsoRegister: DiffAdapterFactory.Builder<Unit>.() -> Unit): DiffListAdapter =
            DiffListAdapter.create {
                register<SquareItem>(R.layout.square_item) {
                    // Here the click passes it three times, as identity source, item and referrer,
                    // where it is the clicked SquareItem.
                    SquareViewHolder(it) { router.showContentDetails(it.identity, it, referrer = it) }
                }
                SegmentAdapterRegistrar(router, alsoRegister).invoke(this)
            }

    // Adds the registrations of [other] (the fuller registrar lists) for item classes not registered here yet.
    private fun DiffAdapterFactory.Builder<Unit>.addMissing(other: DiffAdapterFactory.Builder<Unit>) =
        other.holders.filter { h -> holders.none { it.itemClass == h.itemClass } }
            .forEach { holders += it.copy(viewType = holders.size) }

    /**
     * Requires the view to already have layout params, because only their width is overwritten.
     * For example, a display of 1080, padding 16, spacing 8 and 3 columns with no landscape bar
     * gives (1080 − 32 − 96 − 8 − 0) / 3 = 314 after integer division.
     */
    fun View.setWidthByColumnCount(columnCountRes: Int) {
        val columnCount = resources.getInteger(columnCountRes)
        val displayWidth = DisplayUtils.getDisplaySize(context).x
        // Padding is an offset, truncated to whole pixels. Spacing is a size, rounded and at least
        // 1 px when nonzero.
        val padding = resources.getDimensionPixelOffset(R.dimen.default_textview_padding)
        val spacing = resources.getDimensionPixelSize(R.dimen.item_padding)
        // Padding is counted twice for the outer edges and twice for each column. Spacing is
        // subtracted once in total, not once per column.
        val width = (displayWidth - padding * 2 - padding * 2 * columnCount - spacing - getNavigationBarHeight(context)) / columnCount
        layoutParams.width = width
    }

    // Height of a shown navigation bar in landscape orientation, otherwise 0
    private fun getNavigationBarHeight(context: Context): Int {
        val res = context.resources
        // getIdentifier returns 0 when the framework lacks the resource, so the > 0 checks skip
        // reading missing ids.
        val resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android")
        val hasNavBar = resourceId > 0 && res.getBoolean(resourceId)
        val resourceId2 = res.getIdentifier("navigation_bar_height_landscape", "dimen", "android")
        // The bar is only subtracted in landscape. In portrait, or when it is hidden or undefined,
        // the result is 0 and the full display width is used.
        return if (hasNavBar && resourceId2 > 0 && res.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            res.getDimensionPixelSize(resourceId2) else 0
    }
}
