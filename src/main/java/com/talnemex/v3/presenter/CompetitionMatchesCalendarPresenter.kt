/*
 * Shows the match schedule of a competition and reacts to taps on its events: attaching a view
 * starts the schedule task that feeds showEpg, and chosen events add or remove reminders depending
 * on their type.
 */
package com.talnemex.v3.presenter

import g.d.s.contracts.EpgView
import g.d.s.contracts.ItemCallback
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithParams
import com.talnemex.mvp.tasks.toTask as toTaskWithResultNoParams
import com.talnemex.v3.interactors.AddReminderInteractor
import com.talnemex.v3.interactors.DeleteReminderInteractor
import com.talnemex.v3.interactors.OfflineFallbackInteractor
import com.talnemex.v3.interactors.matches.CompetitionMatchesInteractor
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.EventType

class CompetitionMatchesCalendarPresenter(competitionId: String) : MvpPresenter<EpgView>(),
    ItemCallback {
    private val observeState = OfflineFallbackInteractor(
        createItemsInteractor = {
            CompetitionMatchesInteractor(competitionId)
        }
    )

    /**
     * futureEventsInteractor adds a reminder, and reminderEventsInteractor on the next line
     * deletes one.
     */
    private val futureEventsInteractor = AddReminderInteractor()
    private val reminderEventsInteractor = DeleteReminderInteractor()

    override fun onItemChosen(event: EventItem) {
        // A FUTURE event gets a reminder, a FUTURE_WITH_REMINDER event loses its reminder, and
        // every other event type is ignored.
        when (event.eventType) {
            EventType.FUTURE -> runTask(futureEventsInteractor.toTaskWithParams(event))
            EventType.FUTURE_WITH_REMINDER -> runTask(reminderEventsInteractor.toTaskWithParams(event))
            else -> {
            }
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        attachTask(observeState.toTaskWithResultNoParams { view?.showEpg(it) })
    }
}
