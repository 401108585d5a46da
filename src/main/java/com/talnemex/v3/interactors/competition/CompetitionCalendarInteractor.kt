/*
 * Builds the calendar info for one competition. It fetches the competition first, then loads short
 * channel items for the channel ids it lists, and merges both into a CompetitionCalendarInfo. The
 * channel request has to wait for the competition because the ids come from it, and params is not
 * read.
 */
package com.talnemex.v3.interactors.competition

import com.talnemex.v3.interactors.favorites.GetChannelsByIdsInteractor
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.items.CompetitionCalendarInfo
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.params.PaginatedByIdsParams
import rx.Single

class CompetitionCalendarInteractor(private val competitionId: String) : ObservableUseCase<CompetitionCalendarInfo, UseCaseHelpers> {
    private val competitionInteractor = CompetitionInteractor()
    private val channelsInteractor = GetChannelsByIdsInteractor()

    /**
     * The Single.just(emptyList()) fallback keeps the chain emitting exactly one result even when
     * no channel request is made.
     */
    override fun execute(params: UseCaseHelpers) = competitionInteractor.execute(competitionId)
        .flatMap { competition ->
            // Channels are only requested when the competition lists any
            (competition.info.channelsIds.takeIf { it.isNotEmpty() }
                ?.let { ids ->
                    channelsInteractor.load(PaginatedByIdsParams(ids))
                        .map { it.items }
                }
                ?: Single.just(emptyList<ShortChannelItem>()))
                .map { channels -> CompetitionCalendarInfo.fromCompetition(competition.info, channels) }
        }
}
