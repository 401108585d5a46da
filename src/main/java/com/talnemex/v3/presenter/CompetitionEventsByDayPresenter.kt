/*
 * Shows the events of one competition day: when a view attaches, the presenter turns its
 * interactor chain into a task and forwards each result to showPlans.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithResultNoParams
import com.talnemex.v3.contract.PlansView
import com.talnemex.v3.interactors.CachedLoadStateInteractor
import com.talnemex.v3.interactors.OfflineFallbackInteractor
import com.talnemex.v3.interactors.competition.DayEventsInteractor
import com.talnemex.v3.items.Day
import com.talnemex.v3.items.ShortChannelItem

class CompetitionEventsByDayPresenter(
    private val day: Day,
    private val competitionId: String,
    private val channels: List<ShortChannelItem>
) : MvpPresenter<PlansView>() {
    /**
     * The chain is built inside a lambda, so the day, competition id and channels are captured
     * here and used whenever OfflineFallbackInteractor invokes it.
     */
    private val observeState = OfflineFallbackInteractor({
        CachedLoadStateInteractor(
            DayEventsInteractor(
                day,
                competitionId,
                channels
            )
        )
    })

    override fun onViewAttached() {
        super.onViewAttached()
        attachTask(observeState.toTaskWithResultNoParams { view?.showPlans(it) })
    }
}
