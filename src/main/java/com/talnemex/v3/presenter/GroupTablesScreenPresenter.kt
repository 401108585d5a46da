/*
 * Shows the group tables of a competition stage with their matches and lets the user add or remove
 * match reminders. The tables come through an offline-fallback wrapper around an interactor
 * created for the given competition and stage ids. Reminder handling depends on the event type: a
 * future event gets a reminder added, a future event that already has one gets it deleted, and any
 * other type is ignored.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithParams
import com.talnemex.mvp.tasks.toTask as toTaskWithResultNoParams
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.contract.MatchesPage
import com.talnemex.v3.contract.MatchesView
import com.talnemex.v3.contract.ProductStateView
import com.talnemex.v3.interactors.AddReminderInteractor
import com.talnemex.v3.interactors.DeleteReminderInteractor
import com.talnemex.v3.interactors.OfflineFallbackInteractor
import com.talnemex.v3.interactors.competition.CompetitionTableWithMatchesInteractor
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.EventType

class GroupTablesScreenPresenter(
    competitionId: String, stageId: String, requestedStageId: String?
) : MvpPresenter<MatchesView>(), ProductStateView {
    /**
     * A mutable copy of the constructor argument. When it is non-null, its value is passed to
     * showMatchesError on every attach, before the matches are requested.
     */
    private var requestedStageId: String? = requestedStageId
    private val stateInteractor =
        OfflineFallbackInteractor<List<MatchesPage>, UseCaseHelpers, CompetitionTableWithMatchesInteractor>(
            createItemsInteractor = {
                CompetitionTableWithMatchesInteractor(
                    competitionId = competitionId,
                    stageId = stageId
                )
            }
        )

    private val futureEventsInteractor = AddReminderInteractor()
    private val reminderEventsInteractor = DeleteReminderInteractor()

    /**
     * Each call starts its own task; the event is passed unchanged as the interactor's parameter.
     */
    override fun setProductState(event: EventItem) {
        when (event.eventType) {
            EventType.FUTURE -> startTask(futureEventsInteractor.toTaskWithParams(event))
            EventType.FUTURE_WITH_REMINDER -> startTask(
                reminderEventsInteractor.toTaskWithParams(event)
            )
            else -> Unit
        }
    }


    override fun onViewAttached() {
        super.onViewAttached()
        requestedStageId?.let {
            view?.showMatchesError(it)
        }
        // The matches are requested again on each attach, and the result is passed straight to
        // showMatches.
        addTask(stateInteractor.toTaskWithResultNoParams { view?.showMatches(it) })
    }
}
