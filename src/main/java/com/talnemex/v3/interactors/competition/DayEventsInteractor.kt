/*
 * Collects one competition's events across the given channels for a single day and returns them as
 * one list sorted by start time. Each channel loads its events between the day's startAt and
 * endAt, keeps only those matching competitionId, and turns them into ProgramEventItems. The
 * per-channel Singles are then zipped, so the result waits for every channel and fails if any of
 * them fails.
 */
package com.talnemex.v3.interactors.competition

import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.entities.events.EventsManager
import com.talnemex.v3.items.Day
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.ShortChannelItem
import rx.Single
import java.util.Date

class DayEventsInteractor(
    private val day: Day,
    private val competitionId: String,
    private val channels: List<ShortChannelItem>
) : ObservableUseCase<List<ProgramEventItem>, UseCaseHelpers> {
    private val ntp = Ntp.getInstance(TvApplication.instance)

    override fun execute(params: UseCaseHelpers): Single<List<ProgramEventItem>> {
        val singles = channels.map { channel ->
            EventsManager.loadChannelEvents(channel.id, day.startAt, day.endAt)
                .map { channelEvents -> channelEvents.filter { it.competitionId == competitionId } }
                .map { channelEvents ->
                    val date = Date(ntp.currentTimeMillis())
                    channelEvents.map { event ->
                        ProgramEventItem.fromChannel(event, channel, date)
                    }
                }

        }
        // With no channels there is nothing to zip, so an empty list is returned at once.
        return if (singles.isEmpty()) {
            Single.just(emptyList())
        } else {
            Single.zip(singles) { listOfLists: Array<out Any?> ->
                (listOfLists.filterIsInstance<List<ProgramEventItem>>()
                    .flatten() as List<ProgramEventItem>).sortedBy { it.startTime }
            }
        }
    }
}
