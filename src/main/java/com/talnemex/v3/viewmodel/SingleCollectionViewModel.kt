/*
 * Holds the screen state for a single collection page, combining an optional banner list with
 * paged collection items into one State published on the main thread. The bundle supplies the
 * collection and must contain it. Each filter change replaces filterState and calls
 * subscribeAllData, which drops the previous pipeline and reloads both sources with the new filter
 * parameters. Scrolling asks the pager for the visible range in a coroutine, and onCleared tears
 * down the job, the pager and the subscription.
 */
package com.talnemex.v3.viewmodel

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.paging.ChunkedPager
import app.paging2.ItemsListState
import com.talnemex.features.filters.dto.FilterOption
import com.talnemex.features.filters.items.CollectionFilter
import com.talnemex.features.filters.items.CollectionFiltersItem
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeObservableBy
import com.talnemex.mvvm.fields.EventField
import com.talnemex.mvvm.fields.NonNullLiveData
import com.talnemex.v3.interactors.banner.BannerListInteractor
import com.talnemex.v3.interactors.collections.GetCollectionItemsInteractor
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.items.ShortBannerItem
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func2

class SingleCollectionViewModel(bundle: Bundle?) : ViewModel() {
    /**
     * Defaults to false when there is no bundle or the key is absent.
     */
    private val isNavigationSubpage = bundle?.getBoolean("is_navigation_subpage") ?: false
    /**
     * Throws IllegalStateException, failing construction, if the bundle is null or "item" is not a
     * SingleCollection.
     */
    val collection = (bundle?.getSerializable("item") as? PageItem.SingleCollection) ?: error("SingleCollection item required.")

    private val exceptionHandler = CollectionExceptionHandler(CoroutineExceptionHandler.Key)

    /**
     * Null when the collection has no banners block, which makes loadBanners skip the request.
     */
    private val bannersInteractor = collection.bannersBlock?.let { BannerListInteractor() }
    private val offlineLoader = ChunkedPager()
    private val collectionItemsInteractor = GetCollectionItemsInteractor()

    private var subscription: Subscription? = null
    private var collectionJob: Job? = null

    /**
     * Volatile so a value written by the filter handlers is seen by whichever thread runs the
     * combine function that reads it.
     */
    @Volatile
    private var filterState = collection.filtersBlock?.let { CollectionFiltersItem(it.id, it.filters) }

    private val stateField = NonNullLiveData(State.initialState(), false)

    val state get() = stateField

    val optionsEvents = EventField<Pair<CollectionFilter.OptionsGroup, View>>()

    init {
        subscribeAllData()
    }

    /**
     * Emits null instead of staying empty so that combineLatest, which waits for a first value
     * from every source, still produces states.
     */
    private fun loadBanners(): Observable<List<ShortBannerItem>?> {
        val loader = bannersInteractor
        val bannersBlock = collection.bannersBlock
        return if (loader != null && bannersBlock != null)
            loader.interact(bannersBlock.pageId).toObservable()
        else Observable.just(null)
    }

    /**
     * Copies the collection's loading parameters and swaps in the current filter selection, or an
     * empty map when there are no filters.
     */
    private fun loadCollectionItems(): Observable<out MayOfflineState<ItemsListState<Any>>> =
            offlineLoader.loadFirstChunk(collectionItemsInteractor, collection.collectionBlock.collectionItem.itemsLoadingParams.copy(
                    filtersParams = filterState?.buildApiParams() ?: emptyMap()
            )) as Observable<out MayOfflineState<ItemsListState<Any>>>

    private fun subscribeAllData() {
        // Drops the previous pipeline so results for an old filter selection can no longer
        // overwrite the state.
        subscription?.unsubscribe()
        // After both sources have emitted, every new value from either one rebuilds a State,
        // reading filterState at that moment.
        subscription = Observable
                .combineLatest(
                        loadBanners(),
                        loadCollectionItems(),
                        Func2 { banners, loadState ->
                            State(
                                    isLoading = loadState.state.isLoading,
                                    isOffline = loadState.isOffline,
                                    banners = banners,
                                    filters = filterState?.filters,
                                    collection = loadState.state.items
                            )
                        }
                ).observeOn(AndroidSchedulers.mainThread()).subscribeObservableBy(
                        onNext = { stateField.value = it }
                )
    }

    /**
     * Cancels the scroll job before resetting the pager, so no range load is still running against
     * it.
     */
    override fun onCleared() {
        collectionJob?.cancel()
        offlineLoader.reset()
        subscription?.unsubscribe()
        super.onCleared()
    }

    fun onCollectionScroll(firstVisibleItem: Int, lastVisibleItem: Int) {
        // Only the latest visible range is loaded: scrolling to 0..10 and then to 5..15 cancels
        // the first request.
        collectionJob?.cancel()
        collectionJob = viewModelScope.launch(exceptionHandler) {
            withContext(Dispatchers.Main) {
                offlineLoader.loadRange(firstVisibleItem, lastVisibleItem)?.await()
            }
        }
    }

    fun onRefresh() {
        // The pager is cancelled only while the current state reports no load in progress.
        if (!stateField.value.isLoading) {
            offlineLoader.cancel()
        }
    }

    fun onFilterClicked(filter: CollectionFilter, transited: List<View>) {
        // Ignores clicks when the collection has no filters block.
        val filters = filterState ?: return

        when (filter) {
            is CollectionFilter.Quick -> {
                // Flips the quick filter's selection, for example selected to unselected, and
                // reloads with the new parameters.
                filterState = filters.replaceFilter(filter.copy(isSelected = !filter.isSelected))
                subscribeAllData()
            }
            is CollectionFilter.Clean -> {
                // Clears and reloads only when at least one filter is selected, so a clean click
                // with nothing selected costs no request.
                if (filters.filters.any { it.isSelected }) {
                    filterState = filters.clearSelection()
                    subscribeAllData()
                }
            }
            is CollectionFilter.OptionsGroup -> optionsEvents.post(filter to transited.first())
        }
    }

    fun onOptionsChanged(filter: CollectionFilter.OptionsGroup, newOptions: Set<FilterOption>) {
        val filters = filterState ?: return
        // An identical option set leaves the state and the subscription untouched.
        if (filter.selectedOptions != newOptions) {
            filterState = filters.replaceFilter(filter.copy(selectedOptions = newOptions))
            subscribeAllData()
        }
    }

    /**
     * One snapshot for the UI; collection holds the items loaded so far by the pager.
     */
    data class State(
        val isLoading: Boolean,
        val isOffline: Boolean,
        val banners: List<ShortBannerItem>?,
        val filters: List<CollectionFilter>?,
        val collection: List<Any>
    ) {
        companion object {
            /**
             * Starts in loading mode, online, with no banners, filters or items.
             */
            fun initialState() =
                State(true, false, null, null, emptyList())
        }
    }

    /**
     * Ignores every exception, so failed range loads launched with it are dropped instead of
     * reaching the thread's uncaught-exception handler.
     */
    class CollectionExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // do nothing
        }
    }
}
