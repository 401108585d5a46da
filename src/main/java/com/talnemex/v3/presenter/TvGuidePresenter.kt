/*
 * Drives the TV program guide. A GuideInteractor loads channels and events and turns raw events
 * into program items stamped with the NTP clock. A CachedStateInteractor wraps it, starting from
 * an empty, not-loading state. Each attach subscribes to that cached state and pushes every state
 * to the view, then moves the guide to the current NTP time unless showLoading ran since the last
 * attach. GuideView callbacks forward dates, ranges, start times and flags to the interactor, and
 * setInteractor attaches the channel source.
 */
package com.talnemex.v3.presenter

import app.paging2.ItemsListState
import g.d.s.contracts.GuideLoader
import g.d.s.contracts.GuideView
import com.talnemex.api.Ntp
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithResultNoParams
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.tv.guide.core.GuideInteractor
import com.talnemex.tv.guide.core.model.TvGuideState
import com.talnemex.utils.ConfigLoader
import com.talnemex.v3.entities.events.EventsManager
import com.talnemex.v3.interactors.guide.NetworkGuideInteractor
import com.talnemex.v3.interactors.offline.CachedStateInteractor
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.RawEventItem
import com.talnemex.v3.items.ShortChannelItem
import java.util.Date

class TvGuidePresenter : MvpPresenter<GuideLoader>(), GuideView {
    /**
     * NTP-corrected clock, used both for stamping converted events and for the time jump on
     * attach.
     */
    private val ntp = Ntp.getInstance(applicationContext)

    // When false, the next attach skips moving the guide to the current time once.
    private var refreshOnAttach: Boolean = true

    private val guideLoader: GuideInteractor<ShortChannelItem, ProgramEventItem, RawEventItem> = GuideInteractor(
        eventsCache = EventsManager.cache,
        convertRawEvents = { channel, events ->
            val time = Date(ntp.currentTimeMillis())
            events.map {
                // The clock is read once before mapping, so all events of one channel batch share
                // the same reference time.
                ProgramEventItem.fromChannel(
                    it,
                    channel,
                    time
                )
            }
        },
        loadEventsInteractor = NetworkGuideInteractor(),
        daysBefore = ConfigLoader.currentConfig.epgPageDaysBackward,
        daysAfter = ConfigLoader.currentConfig.epgPageDaysForward
    )

    /**
     * Seeds the wrapper with an empty guide state whose loading flag is false.
     */
    private val offlineGuide = CachedStateInteractor<TvGuideState<ShortChannelItem, ProgramEventItem>>(
        stateInteractor = guideLoader,
        lastValue = TvGuideState.empty(loading = false)
    )

    /**
     * Only clears the flag; guide state is untouched, so the next attach keeps the current
     * position.
     */
    override fun showLoading() {
        refreshOnAttach = false
    }

    override fun showDate(time: Date) {
        guideLoader.setCurrentTime(time)
    }

    /**
     * The loading flag is passed through as channel visibility.
     */
    override fun setLoading(loading: Boolean) {
        guideLoader.setChannelsVisible(loading)
    }

    fun setInteractor(interactor: SingleUseCase<ItemsListState<ShortChannelItem>, UseCaseHelpers>) {
        guideLoader.attachChannelsInteractor(interactor)
    }

    override fun showChannel(event: ProgramEventItem) {
        guideLoader.updateEventStartTime(event.startTime)
    }

    /**
     * The empty flag is passed to the interactor as its loading flag.
     */
    override fun setEmpty(empty: Boolean) {
        guideLoader.setLoading(isLoading = empty)
    }

    override fun showRange(start: Int, end: Int) {
        guideLoader.updateVisibleRange(start, end)
    }

    override fun onViewAttached() {
        super.onViewAttached()

        // The task is added again on each attach; view is read when a state arrives, so states
        // delivered with no view are dropped.
        addTask(offlineGuide.toTaskWithResultNoParams {
            view?.loadGuide(it)
        })

        // Example: showLoading before attach sets false, so this attach skips the jump and resets
        // to true, and the following attach jumps to now again.
        if (refreshOnAttach) {
            showDate(Date(ntp.currentTimeMillis()))
        } else {
            refreshOnAttach = true
        }
    }
}
