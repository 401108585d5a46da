/*
 * Loads the stage on each view attach and maps the outcome to a ScreenState. It first shows
 * LOADING, then CONTENT with the stage. An OfflineError gives OFFLINE, and any other failure gives
 * ERROR.
 */
package com.talnemex.v3.presenter

import com.talnemex.api.OfflineError
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.ContentView
import com.talnemex.v3.interactors.competition.SingleTableStageInteractor
import com.talnemex.v3.items.CompetitionStage
import com.talnemex.v3.items.ScreenState
import com.talnemex.v3.items.ScreenStatus

/**
 * The table of a single-table competition stage.
 */
class SingleTableStageScreenPresenter(competitionId: String, stageId: String) :
    MvpPresenter<ContentView<CompetitionStage.SingleTableStage>>() {
    private val stageInteractor = SingleTableStageInteractor(competitionId, stageId)

    override fun onViewAttached() {
        super.onViewAttached()
        // Shown before the task runs, so each attach starts from the loading state.
        view?.showContent(ScreenState(ScreenStatus.LOADING))
        runTask(stageInteractor.toTask(onError = {
            view?.showContent(ScreenState(if (it is OfflineError) ScreenStatus.OFFLINE else ScreenStatus.ERROR))
        }) { stage ->
            view?.showContent(ScreenState(ScreenStatus.CONTENT, stage))
        })
    }
}
