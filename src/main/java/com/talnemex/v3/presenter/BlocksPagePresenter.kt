/*
 * Shows a blocks page. On view attach it clears a collection cache deep inside a layered state
 * interactor, then observes that interactor for the page and pushes each result to the view, and
 * reload requests go to the same interactor. Selecting a future event adds a reminder, and
 * selecting one that already has a reminder deletes it. Vote offer callbacks record the answer
 * with VoteOfferHelper and may open app rating or feedback.
 */
package com.talnemex.v3.presenter

import g.d.s.contracts.ResultsView
import g.d.s.contracts.VoteOfferCallbacks
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithParams
import com.talnemex.mvp.tasks.toTask as toTaskWithResult
import com.talnemex.utils.VoteOfferHelper
import com.talnemex.v3.interactors.AddReminderInteractor
import com.talnemex.v3.interactors.DeleteReminderInteractor
import com.talnemex.v3.interactors.OfflineFallbackInteractor
import com.talnemex.v3.interactors.list.ProfileBoundInteractor
import com.talnemex.v3.interactors.pages.blocks.IncrementalLoadingOnScrollPositionInteractor
import com.talnemex.v3.interactors.pages.blocks.ObserveBlocksPageStateInteractor
import com.talnemex.v3.interactors.vote.ObserveItemsInteractor
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.items.VoteOfferState

class BlocksPagePresenter(
    private val page: PageItem.Blocks
) : MvpPresenter<ResultsView>(), VoteOfferCallbacks {
    /**
     * Four interactors are nested outward from ObserveBlocksPageStateInteractor, and the number of
     * peekInteractor() calls in onViewAttached matches this depth, so changing the nesting changes
     * which object receives clearCollectionCache().
     */
    private val observeState =
        ProfileBoundInteractor {
            OfflineFallbackInteractor {
                IncrementalLoadingOnScrollPositionInteractor {
                    ObserveBlocksPageStateInteractor(ObserveItemsInteractor())
                }
            }
        }

    private val futureEventInteractor = AddReminderInteractor()
    private val reminderInteractor = DeleteReminderInteractor()

    override fun onReload() {
        observeState.reload()
    }

    override fun onItemSelected(event: EventItem) {
        // Any other event type falls through to the empty branch and does nothing.
        when (event.eventType) {
            EventType.FUTURE -> runTask(futureEventInteractor.toTaskWithParams(event))
            EventType.FUTURE_WITH_REMINDER -> runTask(reminderInteractor.toTaskWithParams(event))
            else -> {
            }
        }
    }

    override fun onOfferVoted(state: VoteOfferState) {
        // Every vote records a positive answer first, even for states that lead to no navigation.
        VoteOfferHelper.handleVoteAnswer(true)

        when (state) {
            VoteOfferState.STATE_VOTE -> view?.navigation?.rateApp()
            VoteOfferState.STATE_FEEDBACK -> view?.navigation?.showFeedback()
            else -> {
            }
        }
    }

    override fun onOfferStateChanged(state: VoteOfferState) {
        // Any state change without a vote is recorded as a negative answer, whatever the new
        // state.
        VoteOfferHelper.handleVoteAnswer(false)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // This must run before the task is added. If any peekInteractor() returns null, the chain
        // stops and clearCollectionCache() is skipped.
        observeState.peekInteractor()?.peekInteractor()?.peekInteractor()?.clearCollectionCache()
        addTask(observeState.toTaskWithResult(page) { content ->
            view?.showResults(content)
        })
    }
}
