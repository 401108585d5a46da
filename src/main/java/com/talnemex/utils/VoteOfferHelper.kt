/*
 * Runs a two-step vote prompt as a small state machine published through a PublishSubject. A
 * stored preference decides whether the offer starts at STATE_INIT or null. offerVote sets that
 * preference and emits STATE_INIT. handleVoteAnswer moves INIT to VOTE or FEEDBACK according to
 * the answer, then clears the preference and emits null after the second answer. currentState
 * changes only when an observer's map step runs.
 */
package com.talnemex.utils

import com.talnemex.analytics.AnalyticsTracker
import com.norvolin.tv.vote.AnalyticsHub
import com.talnemex.libcommonutils.PreferencesUtils
import com.talnemex.v3.items.VoteOfferItem
import com.talnemex.v3.items.VoteOfferState
import rx.Observable
import rx.functions.Func1
import rx.subjects.PublishSubject

object VoteOfferHelper {
    private const val ACTION_SHOW_VOTE_FOR_US = "UserVoteHelper.action_show_vote_for_us"

    private val offerSubject: PublishSubject<VoteOfferState?>

    private var currentState: VoteOfferState? = null

    init {
        offerSubject = PublishSubject.create()
        currentState = VoteOfferState.STATE_INIT
        val isShowOffer = PreferencesUtils.getBoolean(ACTION_SHOW_VOTE_FOR_US, false)

        if (!isShowOffer) {
            currentState = null
        }
    }

    private fun reportVoteAnalytics(state: VoteOfferState, answer: Boolean) {
        val attempt = when (state) {
            VoteOfferState.STATE_INIT -> "first"
            else -> "second"
        }
        AnalyticsTracker.trackVote(attempt, answer)
    }

    fun observeOffer(): Observable<VoteOfferItem?> =
        offerSubject
            .startWith(currentState)
            .map(StateToOfferMapper.instance)
            .distinctUntilChanged()

    fun handleVoteAnswer(answer: Boolean) {
        currentState?.let { state ->
            reportVoteAnalytics(state, answer)
            when (state) {
                VoteOfferState.STATE_INIT -> {
                    offerSubject.onNext(if (answer) VoteOfferState.STATE_VOTE else VoteOfferState.STATE_FEEDBACK)
                }
                VoteOfferState.STATE_FEEDBACK, VoteOfferState.STATE_VOTE -> {
                    PreferencesUtils.putBoolean(ACTION_SHOW_VOTE_FOR_US, false)
                    AnalyticsHub.getInstance().markVoteShown()
                    offerSubject.onNext(null)
                }
            }
        }
    }

    fun offerVote() {
        if (currentState == null) {
            PreferencesUtils.putBoolean(ACTION_SHOW_VOTE_FOR_US, true)
            offerSubject.onNext(VoteOfferState.STATE_INIT)
        }
    }

    private class StateToOfferMapper private constructor() : Func1<VoteOfferState?, VoteOfferItem?> {
        override fun call(state: VoteOfferState?): VoteOfferItem? {
            // Because the state is written here, changes reach currentState only while
            // observeOffer is subscribed. With several subscribers, each one writes the same
            // value.
            currentState = state
            return state?.let(::VoteOfferItem)
        }

        companion object {
            val instance = StateToOfferMapper()
        }
    }
}
