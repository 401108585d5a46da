/*
 * Fills a diff adapter builder with view holder registrations for segment and item classes. Each
 * addHolder call pairs an item class with a layout and a holder factory. Several factories receive
 * this registrar, so their clicks reach its router. Others are lambdas that capture the router
 * directly. Table header and row factories are standalone objects. After the built-in
 * registrations, the same builder goes to alsoRegister so the caller can add more types.
 */
package com.talnemex.utils

import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.v3.items.BannersList
import com.talnemex.v3.items.CollectionWithItems
import com.talnemex.v3.items.CollectionWithItemsAndBanner
import com.talnemex.v3.items.CompetitionEventsCalendarItem
import com.talnemex.v3.items.GroupsTablesSegmentItem
import com.talnemex.v3.items.NewsHeaderItem
import com.talnemex.v3.items.NewsItem
import com.talnemex.v3.items.ShortSegmentItem
import com.talnemex.v3.items.TournamentTableBlockHeader
import com.talnemex.v3.items.TournamentTableHeader
import com.talnemex.v3.items.TournamentTableRowItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.BannerCarouselViewHolder
import com.talnemex.v3.viewholders.DatedTextViewHolder
import com.talnemex.v3.viewholders.MoreButtonViewHolder
import com.talnemex.v3.viewholders.ShortCollectionViewHolder

/**
 * router is internal so the holder factories built from this registrar can open screens through
 * it; alsoRegister is a caller-supplied hook that gets the builder after the built-in
 * registrations.
 */
class SegmentAdapterRegistrar(
    internal val router: Router,
    private val alsoRegister: (DiffAdapterFactory.Builder<Unit>) -> Unit
) : (DiffAdapterFactory.Builder<Unit>) -> Unit {

    /**
     * with(builder) makes each addHolder call target the builder; the expression's result is the
     * Unit returned by the final alsoRegister call.
     */
    override fun invoke(builder: DiffAdapterFactory.Builder<Unit>) = with(builder) {
        addHolder(
            clazz = BannersList::class.java,
            layoutRes = LayoutIds.item_banners_list,
            maxRecycledViewsCount = defaultLayoutRes,
            true,
            createHolder = { _, v -> BannerCarouselViewHolder(v, router) },
            null
        )
        addHolder(
            clazz = CollectionWithItems::class.java,
            layoutRes = LayoutIds.item_collection,
            maxRecycledViewsCount = defaultLayoutRes,
            true,
            createHolder = CollectionSegmentCreator(this@SegmentAdapterRegistrar),
            null
        )
        addHolder(
            clazz = CollectionWithItemsAndBanner::class.java,
            layoutRes = LayoutIds.item_collection_with_banner,
            maxRecycledViewsCount = defaultLayoutRes,
            true,
            createHolder = CollectionBannerSegmentCreator(this@SegmentAdapterRegistrar),
            null
        )
        // ShortSegmentItem reuses the item_collection layout of CollectionWithItems and
        // GroupsTablesSegmentItem but has its own creator, so the item class rather than the
        // layout decides how a row binds.
        addHolder(
            clazz = ShortSegmentItem::class.java,
            layoutRes = LayoutIds.item_collection,
            maxRecycledViewsCount = defaultLayoutRes,
            true,
            createHolder = ShortSegmentCreator(this@SegmentAdapterRegistrar),
            null
        )
        addHolder(
            clazz = GroupsTablesSegmentItem::class.java,
            layoutRes = LayoutIds.item_collection,
            maxRecycledViewsCount = defaultLayoutRes,
            true,
            createHolder = GroupsTablesSegmentCreator(this@SegmentAdapterRegistrar),
            null
        )

        addHolder(
            clazz = CompetitionEventsCalendarItem::class.java,
            layoutRes = LayoutIds.item_matches_calendar,
            maxRecycledViewsCount = defaultLayoutRes,
            true,
            createHolder = ContentSegmentCreator(this@SegmentAdapterRegistrar),
            null
        )

        // A tap on a news header opens the short collection for that header item.
        addHolder(
            NewsHeaderItem::class.java,
            layoutRes = LayoutIds.item_news_header,
            maxRecycledViewsCount = defaultLayoutRes,
            true,
            { _, v1 ->
                ShortCollectionViewHolder(v1) { router.showShortCollection(it) }
            },
            null
        )

        addHolder(
            NewsItem::class.java,
            layoutRes = LayoutIds.item_news,
            maxRecycledViewsCount = defaultLayoutRes,
            true,
            { _, v1 ->
                DatedTextViewHolder(v1) {
                    // Playable news starts playback right away; otherwise the details screen opens
                    // with the item's identity and the item itself, for example a non-playable
                    // article opens its details page.
                    if (it.isPlayable) {
                        router.showNewsAndPlay(it)
                    } else {
                        router.showContentDetails(it.identity, it)
                    }
                }
            },
            null
        )

        // The "more" button opens the single-table stage of the table's competition.
        addHolder(
            TournamentTableBlockHeader::class.java,
            layoutRes = LayoutIds.item_tournament_block_table_header,
            maxRecycledViewsCount = defaultLayoutRes,
            true,
            { _, v ->
                MoreButtonViewHolder(v) { router.showSingleTableStage(it.table.competitionId, it.id) }
            },
            null
        )

        // Header and row factories are shared objects built without this registrar, so these
        // holders get no router from it.
        addHolder(
            TournamentTableHeader::class.java,
            layoutRes = LayoutIds.item_tournament_table_header,
            maxRecycledViewsCount = defaultLayoutRes,
            true,
            createHolder = TournamentTableHeaderCreator,
            null
        )

        addHolder(
            TournamentTableRowItem::class.java,
            layoutRes = LayoutIds.item_tournament_table_row,
            maxRecycledViewsCount = defaultLayoutRes,
            true,
            createHolder = TournamentTableRowCreator,
            null
        )

        // Runs last, so types added by alsoRegister go onto the same builder after every built-in
        // registration.
        alsoRegister(builder)
    }
}
