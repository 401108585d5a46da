/*
 * Loads a paged list through a cached use case and, as the visible range changes, preloads the
 * stream of one on-air channel in view. loadFirstChunk wraps a ChunkLoader in a presenter and
 * enricher, and loadWith stores the cached wrapper as interactor and subscribes: work runs on IO,
 * results arrive on the main thread, and each state is saved in currentState and passed to
 * onNextState. loadRange reads currentState, so it can only find items after the first emission.
 */
package app.paging

import app.paging2.ItemsListState
import app.paging.contract.ChunkLoader
import app.paging.contract.Refreshable
import app.paging.presenter.ItemsPresenter
import com.talnemex.mvp.usecase.UseCaseHelpers as NoParams
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.v3.entities.ItemEnricher
import com.talnemex.v3.entities.stream.ChannelStreamProvider
import com.talnemex.v3.interactors.list.ItemsUpdatingInteractor
import com.talnemex.v3.interactors.offline.CachedStateInteractor
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.items.OnAirChannelItem
import com.talnemex.v3.items.StreamItem
import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

internal open class ChunkedPager(
    private val onNextState: ((MayOfflineState<out ItemsListState<*>>) -> Unit)? = null
) {

    /**
     * Set only by loadWith; isStarted is true once any chunk load has begun.
     */
    protected var interactor: SingleUseCase<out MayOfflineState<out ItemsListState<*>>, in NoParams>? = null
        private set

    val isStarted: Boolean
        get() = interactor != null

    private var chunkCancelable: Refreshable? = null
    private var currentState: MayOfflineState<out ItemsListState<*>>? = null

    protected val channelStream = ChannelStreamProvider()

    /**
     * -1 marks "no range seen yet"; reset restores all three indices to it.
     */
    private var fromIndex = -1
    private var toIndex = -1
    private var currentIndex = -1

    private fun <TItem> loadWith(interactor: SingleUseCase<ItemsListState<TItem>, NoParams>): Observable<out MayOfflineState<ItemsListState<*>>> {
        // The wrapper, built with an empty list state, is what later resubscriptions use, not the
        // raw use case.
        this.interactor = CachedStateInteractor(interactor, ItemsListState.empty())
        // Only loaders that implement Refreshable can be reached by cancel; any other loader
        // leaves this null.
        this.chunkCancelable = interactor as? Refreshable
        return subscribeToInteractor(this.interactor!!) as Observable<out MayOfflineState<ItemsListState<*>>>
    }

    protected fun subscribeToInteractor(interactor: SingleUseCase<out MayOfflineState<out ItemsListState<*>>, in NoParams>) =
        interactor.interact(NoParams())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Stored before the callback runs, so loadRange sees the latest emitted items.
                currentState = it
                onNextState?.invoke(it)
            }

    fun <TParams : Any, TItem : Any> loadFirstChunk(
        interactor: ChunkLoader<TParams, TItem>,
        firstChunkParams: TParams
    ): Observable<out MayOfflineState<ItemsListState<*>>> = loadWith(
        ItemsUpdatingInteractor(
            ItemsPresenter(interactor, firstChunkParams), ItemEnricher(
                selectedPairs = channelStream.observeStreams()
            )
        )
    )

    fun loadRange(from: Int, to: Int): Single<StreamItem?>? {
        // A repeated range, e.g. 3..8 twice in a row, returns null and changes nothing.
        if (fromIndex == from && toIndex == to) {
            return null
        }
        fromIndex = from
        toIndex = to
        if (from > currentIndex || to < currentIndex) {
            channelStream.streamSubject.onNext(null)
            // pick a random visible position and preload the stream of the channel there
            currentIndex = (from..to).random()
            val item = currentState?.state?.items?.getOrNull(currentIndex)
            if (item is OnAirChannelItem) {
                // A Single comes back only for an OnAirChannelItem; it is null when no state has
                // arrived yet, the index is past the items, or the item is another type.
                return channelStream.loadStreamWithDelay(item.id, 1000L)
            }
        }
        return null
    }

    fun reset() {
        currentIndex = -1
        fromIndex = -1
        toIndex = -1
        // Pushing null clears the selected stream, which the enricher observes through
        // observeStreams.
        channelStream.streamSubject.onNext(null)
    }

    fun cancel() {
        // Delegates to the loader's reload; nothing happens if the loader was not Refreshable.
        chunkCancelable?.reload()
    }
}
