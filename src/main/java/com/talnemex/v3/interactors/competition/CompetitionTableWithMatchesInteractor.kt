/*
 * Builds one page per table of a chosen group stage, each holding that table's matches sorted by
 * start time. Stages and match lists load independently and are cached in fields after their first
 * success. Matches are enriched before use. combineLatest joins both streams and emits empty
 * content until both are present.
 */
package com.talnemex.v3.interactors.competition

import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.contract.MatchesPage
import com.talnemex.v3.entities.ItemEnricher
import com.talnemex.v3.interactors.list.ChunksInteractor
import com.talnemex.v3.interactors.matches.GetMatchesInteractor
import com.talnemex.v3.items.CompetitionItem
import com.talnemex.v3.items.CompetitionStage
import com.talnemex.v3.items.LoadableContent
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.params.MatchesParams
import rx.Observable
import rx.functions.Func1

class CompetitionTableWithMatchesInteractor(
    private val competitionId: String,
    private val stageId: String
) : SingleUseCase<LoadableContent<List<MatchesPage>>, UseCaseHelpers> {
    /**
     * Cached results: once filled, a later execute emits them directly without the leading null
     * loading marker.
     */
    private var matches: List<MatchInfoItem>? = null
    private var stages: List<CompetitionStage>? = null

    private val matchesInteractor = ChunksInteractor(GetMatchesInteractor())
    private val competitionInteractor = CompetitionInteractor()
    private val itemEnricher = ItemEnricher()

    /**
     * Orders by startAt, not by any round field.
     */
    class MatchRoundComparator : Comparator<MatchInfoItem> {
        override fun compare(left: MatchInfoItem, right: MatchInfoItem) =
            compareValues(left.startAt, right.startAt)
    }

    private object TableStagesMapper : Func1<CompetitionItem, List<CompetitionStage>> {
        override fun call(competition: CompetitionItem) = competition.stages
    }

    // A null item is emitted first while the data is still loading
    private fun getMatchesOrLoad(): Observable<List<MatchInfoItem>?> = matches
        ?.let { Observable.just(it) }
        ?: matchesInteractor.execute(MatchesParams(competitionId)).doOnSuccess { matches = it }.toObservable().startWith(null as? List<MatchInfoItem>)

    private fun getStagesOrLoad(): Observable<List<CompetitionStage>?> = stages
        ?.let { Observable.just(it) }
        ?: competitionInteractor.execute(competitionId).map(TableStagesMapper).doOnSuccess { stages = it }.toObservable().startWith(null as? List<CompetitionStage>)

    /**
     * A null list is passed through unchanged so the loading state survives enrichment.
     */
    private fun loadMatchesWithStates(): Observable<List<MatchInfoItem>?> =
        getMatchesOrLoad().flatMap { items ->
            if (items == null) Observable.just(items) else
            itemEnricher.enrichItem(items)
        }

    override fun execute(params: UseCaseHelpers): Observable<LoadableContent<List<MatchesPage>>> {
        val matchesWithStates = loadMatchesWithStates()
        return Observable.combineLatest(
            getStagesOrLoad(),
            matchesWithStates
        ) { stages, matches ->
            if (stages != null && matches != null) {
                // Matches are grouped by stageUnitId and looked up by table id, so a match belongs
                // to the table whose id equals its stageUnitId.
                val matchesMap = matches.groupBy { it.stageUnitId }
                // A missing stageId or a stage that is not a group stage gives no tables, so the
                // content is an empty list rather than the empty state.
                val tables = (stages.find { it.id == stageId } as? CompetitionStage.GroupStage)?.tables ?: emptyList()

                LoadableContent.content(
                    tables
                        .map { table ->
                            MatchesPage(
                                table,
                                matchesMap[table.id]?.sortedWith(MatchRoundComparator()) ?: emptyList()
                            )
                        }
                )
            } else {
                LoadableContent.empty()
            }
        }
    }
}
