/*
 * Caches one vote per content id for a given content type and publishes changes per id.
 * observeVote reads votes from the in-memory map or the API. toggleVoteUp and toggleVoteDown send,
 * replace or delete a vote, then update the map and the change stream. The map is cleared whenever
 * the current profile id changes.
 */
package com.talnemex.v3.entities

import app.navigation.PageRouter
import com.talnemex.api.Api
import com.talnemex.api.AuthManager
import com.talnemex.app.Page
import com.talnemex.cache.ProfileCache
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.utils.lifecycle.activity.ActivityWaiter
import com.talnemex.v3.dto.VoteDto
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.items.VoteItem
import rx.Completable
import rx.Observable
import rx.Single
import rx.subjects.PublishSubject

abstract class VotesManager(private val type: ContentType) {
    private val votesById = HashMap<String, VoteItem>()
    /**
     * Emits (id, vote) after each store or removal; a null vote means the cached vote was removed.
     */
    private val statusChanges = PublishSubject.create<Pair<String, VoteItem?>>()

    init {
        // Forget cached votes whenever the current profile changes
        ActivityWaiter.runWhenActivityReady {
            ProfileCache.observeCurrentProfile()
                .map { it?.id }
                .distinctUntilChanged()
                .subscribeBy { votesById.clear() }
        }
    }

    private fun storeVote(id: String, dto: VoteDto) {
        val item = VoteItem.fromDto(dto)
        votesById[id] = item
        statusChanges.onNext(id to item)
    }

    private fun sendDeleteVote(id: String) = Api().deleteVote(type.key, id)
        .doOnCompleted {
            removeVoteFromCache(id)
        }

    /**
     * Returns null rather than a Single when nothing is cached, so loadVote falls back to the API
     * via the elvis operator.
     */
    private fun getCachedVote(id: String) = votesById[id]?.let { Single.just(it) }

    private fun loadVote(id: String) = getCachedVote(id)
        ?: Api().getVote(type.key, id)
            .map {
                VoteItem.fromDto(it)
                    .also { item ->
                        votesById[id] = item
                    }
            }

    private fun removeVoteFromCache(id: String) {
        votesById.remove(id)
        statusChanges.onNext(id to null)
    }

    private fun runIfAuthorized(block: () -> Completable): Completable =
        if (AuthManager.isLoggedIn()) {
            block()
        } else {
            // Not signed in: open the sign-in page and complete without voting
            PageRouter.navigateWithOptions(Page.SIGN_IN)
            Single.just(Unit).toCompletable()
        }

    private fun sendDownvote(id: String) = Api().vote(type.key, id, VoteItem.DOWN.key)
        .map { storeVote(id, it) }
        .toCompletable()

    private fun sendUpvote(id: String) = Api().vote(type.key, id, VoteItem.UP.key)
        .map { storeVote(id, it) }
        .toCompletable()

    fun observeVote(id: String): Observable<VoteItem?> = statusChanges
        .filter { it.first == id }
        .startWith(Pair(id, null))
        .switchMap { (voteId, vote) ->
            when {
                // While signed out, each emission maps to null without a request.
                !AuthManager.isLoggedIn() -> Observable.just(null)
                vote == null -> loadVote(voteId).toObservable()
                else -> Observable.just(vote)
            }
        }

    fun toggleVoteUp(id: String) = runIfAuthorized {
        // Decides from the map only, for example: cached UP deletes the vote, while cached DOWN or
        // nothing sends an upvote.
        if (votesById[id] == VoteItem.UP) {
            sendDeleteVote(id)
        } else {
            sendUpvote(id)
        }
    }

    fun toggleVoteDown(id: String) = runIfAuthorized {
        if (votesById[id] == VoteItem.DOWN) {
            sendDeleteVote(id)
        } else {
            sendDownvote(id)
        }
    }
}
