/*
 * Routes the main screen to content: the default first page, a page found by slug or id, or a
 * screen chosen by a page block's type. Each entry point wraps an interactor call in a task
 * registered with addTask. Its success callback navigates through view?.router, so navigation is
 * skipped if no view is attached when the result arrives. A search widget presenter is bound as a
 * child to the view's searchWidget in init. Tournament table blocks need a second load of the
 * competition before a stage can be chosen.
 */
package com.talnemex.smartphone.screens.main

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toRxSingle
import com.talnemex.mvp.tasks.toTask as toTaskWithCallback
import com.talnemex.mvp.tasks.toTask as toTaskWithCallbackNoParams
import com.talnemex.v3.interactors.competition.CompetitionInteractor
import com.talnemex.v3.interactors.pages.FirstPageInteractor
import com.talnemex.v3.interactors.pages.GetPageBlockByIdInteractor
import com.talnemex.v3.interactors.pages.GetPageBySlugOrIdInteractor
import com.talnemex.v3.items.CompetitionStage
import com.talnemex.v3.items.PageBlockType
import com.talnemex.v3.presenter.SearchWidgetPresenter

class MainScreenPresenter : MvpPresenter<MainScreenView>() {

    private val pageBySlugOrIdInteractor = GetPageBySlugOrIdInteractor()

    private val pageBlockByIdInteractor = GetPageBlockByIdInteractor()

    private val tournamentTablesInteractor = CompetitionInteractor()

    private val mainPageInteractor = FirstPageInteractor()

    val searchWidgetPresenter = SearchWidgetPresenter()

    init {
        // Runs in init, so the child is linked to MainScreenView::searchWidget from construction
        // on.
        bindChildTo(searchWidgetPresenter, MainScreenView::searchWidget)
    }

    /**
     * Read from searchWidgetPresenter on every access, so nothing is cached here.
     */
    val isSearchWidgetVisible: Boolean
        get() = searchWidgetPresenter.isVisible()

    fun launchMainPage() {
        runWithView {
            addTask(mainPageInteractor.toTaskWithCallbackNoParams {
                // The view is read again inside the callback, so if it is gone by the time the
                // page arrives, nothing is shown.
                view?.router?.showPage(it)
            })
        }
    }

    fun tryLaunchBlockPageById(id: String) {
        runWithView {
            addTask(pageBlockByIdInteractor
                    .getBlockById(id)
                    .toRxSingle(
                            onSuccess = {
                                when (val type = it?.type) {
                                    is PageBlockType.CollectionBlock -> {
                                        view?.router?.showShortCollection(type.collectionItem)
                                    }
                                    is PageBlockType.CompetitionEventsCalendar -> {
                                        view?.router?.showCompetitionEventsCalendar(type.competitionId)
                                    }
                                    is PageBlockType.MatchesList -> {
                                        view?.router?.showCompetitionMatches(type.competitionId)
                                    }
                                    is PageBlockType.TournamentTables -> {
                                        // The block carries only a competition id and an optional
                                        // stage id, so the competition is loaded before any
                                        // navigation.
                                        loadAndShowTournamentTableBlockPage(type)
                                    }
                                    is PageBlockType.ContinueWatching -> {
                                        view?.router?.showWatchHistory(type.title)
                                    }
                                    is PageBlockType.FavoriteChannels -> {
                                        view?.router?.showFavoriteChannels(type.title)
                                    }
                                    is PageBlockType.FavoriteMovies -> {
                                        view?.router?.showFavoriteMovies(type.title)
                                    }
                                    is PageBlockType.RecommendationsBlock -> {
                                        view?.router?.showUserRecommendations(type.title)
                                    }
                                    else -> {}
                                }
                            }
                    ))
        }
    }

    fun tryLaunchPageByIdOrSlug(params: String) {
        runWithView {
            addTask(pageBySlugOrIdInteractor
                    .getPageBySlugOrId(params)
                    .toRxSingle(onSuccess = {
                        if (it != null) {
                            view?.router?.showPage(it)
                        } else {
                            launchMainPage()
                        }
                    }))
        }
    }

    /**
     * Called only from the block success callback, and it adds a second task that loads the
     * competition by tables.competitionId.
     */
    private fun loadAndShowTournamentTableBlockPage(tables: PageBlockType.TournamentTables) {
        addTask(tournamentTablesInteractor.toTaskWithCallback(tables.competitionId) { competition ->
            // Without a stage id the first stage of the competition is shown
            val stage = if (tables.stageId != null) {
                // If no stage matches the given stageId, stage is null and no screen is opened.
                competition.stages.find { it.id == tables.stageId }
            } else {
                competition.stages.firstOrNull()
            }

            // Only group stages and single-table stages navigate, so any other stage kind, or a
            // null stage, ends with no navigation, and the group table gets null as its third
            // argument.
            if (stage is CompetitionStage.GroupStage) {
                view?.router?.showTournamentGroupTable(competition.id, stage.id, null)
            } else if (stage is CompetitionStage.SingleTableStage) {
                view?.router?.showSingleTableStage(competition.id, stage.id)
            }
        })
    }
}
