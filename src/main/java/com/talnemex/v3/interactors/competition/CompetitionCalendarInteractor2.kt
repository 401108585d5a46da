/*
 * Builds a competition's event calendar by fetching the competition's channels, building calendar
 * info from them, then loading each channel's events over a date window and merging them. The
 * channel list feeds both the calendar info and the per-channel event requests. Those requests are
 * zipped, and the collector flattens, de-duplicates, sorts and filters the merged events. The
 * optional window narrows the requested range around the current network time. The result is null
 * when no events remain.
 */
package com.talnemex.v3.interactors.competition

import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.v3.entities.events.EventsManager
import com.talnemex.v3.interactors.favorites.GetChannelsByIdsInteractor
import com.talnemex.v3.items.CompetitionCalendarInfo
import com.talnemex.v3.items.CompetitionEventsCalendarItem
import com.talnemex.v3.items.CompetitionInfo
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.RawEventItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.params.PaginatedByIdsParams
import rx.Single
import rx.functions.Func1
import rx.functions.FuncN
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

/**
 * A null settings value requests the whole competition range from start to end.
 */
class CompetitionCalendarInteractor2(private val settings: CalendarWindow?) : ObservableUseCase<CompetitionEventsCalendarItem?, CompetitionInfo> {
    class CalendarWindow(val daysAfter: Int, val daysBefore: Int)

    /**
     * Network time is read as "now" for each channel when its window is computed and when its
     * events are mapped.
     */
    private val ntp = Ntp.getInstance(TvApplication.instance)
    private val channelsInteractor = GetChannelsByIdsInteractor()

    /**
     * The same channel chunk feeds both the calendar info and the event loading, so the calendar
     * is built only from the channels actually returned.
     */
    override fun execute(params: CompetitionInfo): Single<CompetitionEventsCalendarItem?> =
        channelsInteractor.execute(PaginatedByIdsParams(params.channelsIds))
            .flatMap { chunk ->
                CompetitionCalendarInfo.fromCompetition(params, chunk.items).let { info ->
                    loadEventsForChannels(params, chunk.items)
                        .map(CalendarMapper(info))
                }
            }

    private fun loadEventsForChannels(
        info: CompetitionInfo,
        channels: List<ShortChannelItem>
    ): Single<List<ProgramEventItem>> =
        channels
            .map { channel ->
                val now = Date(ntp.currentTimeMillis())
                // The requested range never leaves the competition dates
                val startAt: Date = settings?.let {
                    // Example with competition days 0 to 30, now at day 40 and daysBefore 2: the
                    // start is min(30, 40) minus 2, giving day 28, which is not before day 0, so
                    // day 28 is kept.
                    Date(min(info.endAt.time, now.time) - TimeUnit.DAYS.toMillis(settings.daysBefore.toLong()))
                        .coerceAtLeast(info.startAt)
                } ?: info.startAt
                val endAt: Date = settings?.let {
                    // Continuing the example with daysAfter 3: the end is max(0, 40) plus 3,
                    // giving day 43, which is clamped to day 30.
                    Date(max(info.startAt.time, now.time) + TimeUnit.DAYS.toMillis(settings.daysAfter.toLong()))
                        .coerceAtMost(info.endAt)
                } ?: info.endAt
                // Each raw event is converted together with its channel and the same "now" used
                // for that channel's window.
                EventsManager.loadChannelEvents(channel.id, startAt, endAt).map(EventItemsMapper(channel, now))
            }
            .let { if (it.isEmpty()) Single.just(emptyList()) else Single.zip(it, CompetitionItemsCollector(info)) }

    class CompetitionItemsCollector(private val info: CompetitionInfo) : FuncN<List<ProgramEventItem>> {
        /**
         * Results that are not event lists are dropped. Equal events seen on several channels are
         * kept once. The filter keeps only events whose competitionId matches this competition.
         */
        override fun call(vararg args: Any?): List<ProgramEventItem> =
            args.asIterable()
                .filterIsInstance<List<ProgramEventItem>>()
                .flatMap { it }
                .distinct()
                .sortedWith(StartTimeComparator())
                .filter { it.competitionId == info.id }

        class StartTimeComparator : Comparator<ProgramEventItem> {
            override fun compare(left: ProgramEventItem, right: ProgramEventItem) =
                compareValues(left.startTime, right.startTime)
        }
    }

    class EventItemsMapper(private val item: ShortChannelItem, private val date: Date) : Func1<List<RawEventItem>, List<ProgramEventItem>> {
        override fun call(source: List<RawEventItem>) =
            source.map { ProgramEventItem.fromChannel(it, item, date) }
    }

    class CalendarMapper(private val info: CompetitionCalendarInfo) : Func1<List<ProgramEventItem>, CompetitionEventsCalendarItem?> {
        /**
         * An empty event list yields null rather than an empty calendar item.
         */
        override fun call(source: List<ProgramEventItem>): CompetitionEventsCalendarItem? = if (source.isEmpty()) null else CompetitionEventsCalendarItem.create(info, source)
    }
}
