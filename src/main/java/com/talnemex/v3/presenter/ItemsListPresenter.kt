/*
 * Loads a paged item list, keeps its latest state, shows it while a view is attached, and previews
 * a stream for a channel item in the visible range. setListInteractor wraps the list interactor in
 * a CachedStateInteractor. startObservingItemsIfReady starts its task only once a view is
 * attached, so the interactor can be set before attachment. The one ChannelStreamProvider is
 * shared: it loads streams for the content and the focused channel, and it feeds the ItemEnricher,
 * so loaded streams reach the item states. Scroll callbacks update the visible range, which
 * decides whether a new channel gets previewed.
 */
package com.talnemex.v3.presenter

import app.paging2.ItemsListState
import app.paging.contract.ChunkLoader
import app.paging.contract.ItemsMarker
import app.paging.contract.Refreshable
import app.paging.presenter.ItemsPresenter
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toRxSingle
import com.talnemex.mvp.tasks.toTask as toTaskWithResultNoParams
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.contract.OfflineItemsView
import com.talnemex.v3.contract.ScrollView2
import com.talnemex.v3.entities.ItemEnricher
import com.talnemex.v3.entities.stream.ChannelStreamProvider
import com.talnemex.v3.interactors.list.ItemsUpdatingInteractor
import com.talnemex.v3.interactors.offline.CachedStateInteractor
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.OnAirChannelItem

open class ItemsListPresenter : MvpPresenter<OfflineItemsView>(), ScrollView2 {

    private var itemsInteractor: SingleUseCase<out MayOfflineState<out ItemsListState<*>>, in UseCaseHelpers>? = null
    private var loader: Refreshable? = null
    private var itemsState: MayOfflineState<out ItemsListState<*>>? = null

    private var content: ContentIdentity? = null
    private val streamRepository = ChannelStreamProvider()

    private var firstVisible = -1
    private var lastVisible = -1
    private var focusedIndex = -1

    /**
     * Does nothing while detached; onViewAttached calls this again, so an interactor set earlier
     * is observed from attachment on.
     */
    private fun startObservingItemsIfReady() {
        when {
            isAttached -> itemsInteractor?.let {
                addTask(it.toTaskWithResultNoParams { state ->
                    setItemsState(state)
                    showState(state)
                })
            }
        }
    }

    /**
     * By default the chunk loader is wrapped in an ItemsPresenter that starts from
     * firstChunkParams; subclasses can supply another interactor.
     */
    protected open fun <TParams : Any, TItem : Any> createChunkInteractor(interactor: ChunkLoader<TParams, TItem>, firstChunkParams: TParams): SingleUseCase<ItemsListState<TItem>, UseCaseHelpers> = ItemsPresenter(interactor, firstChunkParams)

    open fun setContent(content: ContentIdentity) {
        this.content = content
        // The task is keyed by streamRepository, the same key requestVisibleChannel uses for its
        // delayed loads.
        addTask(streamRepository.loadStream(content.id).toRxSingle(key = streamRepository))
    }

    fun <TParams : Any, TItem : Any> observeInteractor(interactor: ChunkLoader<TParams, TItem>, firstChunkParams: TParams) {
        // Items are enriched with streamRepository.observeStreams(), so streams loaded here appear
        // in the emitted item states.
        setListInteractor(
                ItemsUpdatingInteractor(
                        createChunkInteractor(interactor, firstChunkParams),
                        ItemEnricher(selectedPairs = streamRepository.observeStreams())
                )
        )
    }

    protected fun setItemsState(s: MayOfflineState<out ItemsListState<*>>) {
        itemsState = s
    }

    fun <TItem> setListInteractor(listItemsStateInteractor: SingleUseCase<ItemsListState<TItem>, UseCaseHelpers>) {
        // The previous interactor's task is cancelled before the field is replaced.
        itemsInteractor?.let { cancelTask(it) }
        // Seeded with an empty ItemsListState of the same item type.
        itemsInteractor = CachedStateInteractor(listItemsStateInteractor, ItemsListState.empty<TItem>())
        // Only interactors that implement Refreshable can be reloaded; otherwise loader is null
        // and clearSelection does nothing.
        loader = listItemsStateInteractor as? Refreshable
        val marker = listItemsStateInteractor as? ItemsMarker

        startObservingItemsIfReady()
    }

    open fun showState(state: MayOfflineState<out ItemsListState<*>>) {
        view?.showOfflineItems(state)
    }

    fun requestVisibleChannel() {
        // True when the focused index lies outside firstVisible..lastVisible. With visible 3..7,
        // index 5 keeps the preview; index -1 after a detach triggers a new pick.
        if (firstVisible > focusedIndex || lastVisible < focusedIndex) {
            // Emits null to clear the current stream before another one is chosen.
            streamRepository.streamSubject.onNext(null)
            itemsState?.state?.items?.let { items ->
                // The focused item left the visible range, so a random visible one is previewed instead.
                focusedIndex = (firstVisible..lastVisible).random()
                // getOrNull and the cast skip indexes past the list and non-channel items;
                // focusedIndex still moves, so no stream loads until the range changes.
                val item = items.getOrNull(focusedIndex) as? OnAirChannelItem
                if (item != null) {
                    // Loads the picked channel's stream with a delay argument of 1000, under the
                    // same task key as setContent.
                    addTask(streamRepository.loadStreamWithDelay(item.id, 1000).toRxSingle(key = streamRepository))
                }
            }
        }
    }

    override fun clearSelection() {
        loader?.reload()
    }

    override fun onViewAttached() {
        super.onViewAttached()
        startObservingItemsIfReady()
        // Loads the stream for the last content again after a reattach.
        content?.let { setContent(it) }
    }

    override fun onViewDetached() {
        super.onViewDetached()
        // Resets the range to -1 so the next scroll report counts as a change and the focus check
        // runs again.
        focusedIndex = -1
        firstVisible = -1
        lastVisible = -1
        streamRepository.streamSubject.onNext(null)
    }

    override fun scrollToPosition(firstPosition: Int, lastPosition: Int) {
        // Repeated reports of the same range are ignored, so no new random pick happens.
        if (firstVisible != firstPosition || lastVisible != lastPosition) {
            firstVisible = firstPosition
            lastVisible = lastPosition
            requestVisibleChannel()
        }
    }
}
