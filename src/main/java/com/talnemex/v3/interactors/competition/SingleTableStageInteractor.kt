/*
 * Loads a competition and returns the stage with the given id as a single-table stage.
 */
package com.talnemex.v3.interactors.competition

import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.items.CompetitionStage
import rx.Single

class SingleTableStageInteractor(private val competitionId: String, private val stageId: String) :
    ObservableUseCase<CompetitionStage.SingleTableStage, UseCaseHelpers> {
    private val competitionInteractor = CompetitionInteractor()

    override fun execute(params: UseCaseHelpers): Single<CompetitionStage.SingleTableStage> =
        competitionInteractor.execute(competitionId)
            .map {
                (it.stages.find { it.id == stageId } as CompetitionStage.SingleTableStage)
            }
}
