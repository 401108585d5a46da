/*
 * Shows a competition's event calendar, forwarding each result of the interactor chain to
 * showCalendar once a view attaches.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithResultNoParams
import com.talnemex.v3.contract.CompetitionCalendarView
import com.talnemex.v3.interactors.CachedLoadStateInteractor
import com.talnemex.v3.interactors.OfflineFallbackInteractor
import com.talnemex.v3.interactors.competition.CompetitionCalendarInteractor
import com.talnemex.v3.items.CompetitionCalendarInfo

class CompetitionEventsCalendarPresenter(
    val competitionId: String,
    val calendarInfo: CompetitionCalendarInfo?
) : MvpPresenter<CompetitionCalendarView>() {

    private val observeState = OfflineFallbackInteractor({
        // Unlike the by-day presenter, the cache layer also receives calendarInfo, which is null
        // when no calendar data was handed to the constructor.
        CachedLoadStateInteractor(
            CompetitionCalendarInteractor(competitionId),
            calendarInfo
        )
    })

    override fun onViewAttached() {
        super.onViewAttached()
        attachTask(observeState.toTaskWithResultNoParams { view?.showCalendar(it) })
    }
}
