/*
 * Builds a day-grouped schedule of one competition's matches. The matches are loaded once through
 * a chunk loader and kept in memory. On every call they pass through the enricher, are bucketed by
 * day, and the buckets are sorted by day start.
 */
package com.talnemex.v3.interactors.matches

import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.entities.ItemEnricher
import com.talnemex.v3.interactors.list.ChunksInteractor
import com.talnemex.v3.items.Day
import com.talnemex.v3.items.LoadableContent
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.params.MatchesParams
import rx.Observable

class CompetitionMatchesInteractor(private val competitionId: String) :
    SingleUseCase<LoadableContent<List<Pair<Day, List<MatchInfoItem>>>>, UseCaseHelpers> {
    private var cachedMatches: List<MatchInfoItem>? = null
    private val loadMatches = ChunksInteractor(GetMatchesInteractor())
    private val matchesCache = ItemEnricher()

    // Matches are loaded once and reused on later calls
    private fun loadMatchesInternal() = cachedMatches?.let {
        Observable.just(it)
    } ?: loadMatches.interact(MatchesParams(competitionId))
        .toObservable()
        .doOnNext { cachedMatches = it }
        .firstOrDefault(null)

    override fun execute(params: UseCaseHelpers): Observable<LoadableContent<List<Pair<Day, List<MatchInfoItem>>>>> = loadMatchesInternal().flatMap { matches ->
        if (matches == null) {
            Observable.just(LoadableContent.Empty())
        } else {
            matchesCache.enrichItems(matches).map { data ->
                data
                    .fold(linkedMapOf<Day, MutableList<MatchInfoItem>>()) { acc, match ->
                        acc.apply {
                            // Matches that fall on the same Day share one list and keep their
                            // incoming order within it.
                            getOrPut(Day.forDate(match.startAt)) { mutableListOf() }.add(match)
                        }
                    }
                    .map { (day, matches) -> day to matches }
                    .sortedBy { (day) -> day.startAt }
                    .let { LoadableContent.Content(it) }
            }
        }
    }
}
