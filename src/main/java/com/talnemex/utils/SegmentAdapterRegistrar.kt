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
import com.talnemex.v3.viewholders.CompetitionCalendarViewHolder
import com.talnemex.v3.viewholders.DatedTextViewHolder
import com.talnemex.v3.viewholders.MoreButtonViewHolder
import com.talnemex.v3.viewholders.ShortCollectionViewHolder

/**
 * Registers a view holder for each home segment item type on the given builder, then hands the
 * same builder to alsoRegister for extra types.
 */
class SegmentAdapterRegistrar(
    private val router: Router,
    private val alsoRegister: (DiffAdapterFactory.Builder<Unit>) -> Unit
) : (DiffAdapterFactory.Builder<Unit>) -> Unit {

    /**
     * with(builder) makes the builder the receiver, so the addHolder calls below and alsoRegister
     * all act on that one builder.
     */
    override fun invoke(builder: DiffAdapterFactory.Builder<Unit>) = with(builder) {
        addHolder(
            itemClass = BannersList::class.java,
            layoutId = LayoutIds.item_banners_list,
            customIdLayout = defaultLayoutRes,
            true,
            createViewHolder = { _, v -> BannerCarouselViewHolder(v, router) },
            null
        )
        addHolder(
            itemClass = CollectionWithItems::class.java,
            layoutId = LayoutIds.item_collection,
            customIdLayout = defaultLayoutRes,
            true,
            createViewHolder = CollectionViewHolderCreator(router),
            null
        )
        addHolder(
            itemClass = CollectionWithItemsAndBanner::class.java,
            layoutId = LayoutIds.item_collection_with_banner,
            customIdLayout = defaultLayoutRes,
            true,
            createViewHolder = CollectionWithBannerViewHolderCreator(router),
            null
        )
        // Reuses the item_collection layout of CollectionWithItems; only the creator differs, so
        // layout changes affect all three segment types.
        addHolder(
            itemClass = ShortSegmentItem::class.java,
            layoutId = LayoutIds.item_collection,
            customIdLayout = defaultLayoutRes,
            true,
            createViewHolder = SegmentViewHolderCreator(router),
            null
        )
        // Also item_collection; binding differs only through GroupsTablesViewHolderCreator.
        addHolder(
            itemClass = GroupsTablesSegmentItem::class.java,
            layoutId = LayoutIds.item_collection,
            customIdLayout = defaultLayoutRes,
            true,
            createViewHolder = GroupsTablesViewHolderCreator(router),
            null
        )

        // The calendar gets separate link and content handlers, both built around the same router.
        addHolder(
            itemClass = CompetitionEventsCalendarItem::class.java,
            layoutId = LayoutIds.item_matches_calendar,
            customIdLayout = defaultLayoutRes,
            true,
            createViewHolder = { _, v ->
                CompetitionCalendarViewHolder(
                    v,
                    CalendarContentLinkHandler(router),
                    CalendarContentHandler(router)
                )
            },
            null
        )

        addHolder(
            NewsHeaderItem::class.java,
            layoutId = LayoutIds.item_news_header,
            customIdLayout = defaultLayoutRes,
            true,
            { _, v1 ->
                ShortCollectionViewHolder(v1) { router.showShortCollection(it) }
            },
            null
        )

        addHolder(
            NewsItem::class.java,
            layoutId = LayoutIds.item_news,
            customIdLayout = defaultLayoutRes,
            true,
            { _, v1 ->
                DatedTextViewHolder(v1) {
                    // Playable news opens season details; any other news item opens details by its
                    // identity.
                    if (it.isPlayable) {
                        router.showSeasonDetails(it)
                    } else {
                        router.showDetails(it.identity, it)
                    }
                }
            },
            null
        )

        // The "more" button opens the competition behind the table, by the table's id and name.
        addHolder(
            TournamentTableBlockHeader::class.java,
            layoutId = LayoutIds.item_tournament_block_table_header,
            customIdLayout = defaultLayoutRes,
            true,
            { _, v ->
                MoreButtonViewHolder(v) { router.showCompetition(it.table.id, it.table.name) }
            },
            null
        )

        // TournamentTableHeaderCreator and TournamentTableRowCreator are passed as shared
        // instances, not built per registrar with the router.
        addHolder(
            TournamentTableHeader::class.java,
            layoutId = LayoutIds.item_tournament_table_header,
            customIdLayout = defaultLayoutRes,
            true,
            createViewHolder = TournamentTableHeaderCreator,
            null
        )

        addHolder(
            TournamentTableRowItem::class.java,
            layoutId = LayoutIds.item_tournament_table_row,
            customIdLayout = defaultLayoutRes,
            true,
            createViewHolder = TournamentTableRowCreator,
            null
        )

        // Runs after all built-in registrations, so callers can add types without editing this
        // list.
        alsoRegister(builder)
    }
}
