/*
 * Pages a list by loading chunks in sequence and emitting the accumulated items as ItemsListState.
 * The stream starts with firstChunkParams, and each later load is triggered by reload, which feeds
 * the current chunk's nextChunkParams into a subject. Each loaded chunk is merged into the shared
 * chunk field. Every emitted state is stored, so a new subscription starts from the latest list.
 */
package app.paging.presenter

import app.paging.contract.Refreshable
import app.paging2.ItemsChunk
import app.paging2.ItemsListState
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import rx.Observable
import rx.subjects.PublishSubject

class ItemsPresenter<TParams : Any, TItem : Any>(
    private val loadItemsInteractor: ObservableUseCase<ItemsChunk<TParams, TItem>, in TParams>,
    private val firstChunkParams: TParams
) : SingleUseCase<ItemsListState<TItem>, UseCaseHelpers>, Refreshable {

    private val loadNextSubject = PublishSubject.create<TParams>()
    /**
     * Starts empty but expects firstChunkParams next, so the startWith value passes the filter.
     */
    @Volatile
    private var chunk: ItemsChunk<TParams, TItem> = ItemsChunk(emptyList(), firstChunkParams, null, null)
    @Volatile
    private var state = ItemsListState.empty<TItem>()

    private fun matchesChunkParams(params: TParams): Boolean {
        return chunk.nextChunkParams == params
    }

    // Only the params of the next expected chunk pass, each of them once.
    private fun observeParamsToLoad(): Observable<TParams> {
        return loadNextSubject
            .onBackpressureBuffer()
            .startWith(firstChunkParams)
            .filter { matchesChunkParams(it) }
            .distinctUntilChanged()
    }

    /**
     * Requests the following page, not a re-fetch of loaded ones; does nothing once a chunk
     * reports null nextChunkParams.
     */
    override fun reload() {
        chunk.nextChunkParams?.also { loadNextSubject.onNext(it) }
    }

    /**
     * switchMap drops an in-flight load when new params pass, so only the latest result is merged.
     */
    override fun execute(params: UseCaseHelpers): Observable<ItemsListState<TItem>> =
        observeParamsToLoad()
            .switchMap { paramsToLoad ->
                loadItemsInteractor.execute(paramsToLoad)
                    .toObservable()
                    .map {
                        val mergedChunk = ItemsChunk.merge(chunk, it)
                        chunk = mergedChunk
                        ItemsListState(chunk.items, isLoading = false)
                    }.startWith(state.copy(isLoading = true))
            }
            .startWith(state)
            .doOnNext { state = it }
}
