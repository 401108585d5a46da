/*
 * Wraps a list-state use case and, for each state that has finished loading, passes its items
 * through the enricher before emitting the state. A reload is passed on to the wrapped use case
 * when it is Refreshable.
 */
package com.talnemex.v3.interactors.list

import app.paging.contract.ItemsMarker
import app.paging.contract.Refreshable
import app.paging2.ItemsListState
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.entities.ItemEnricher
import com.talnemex.v3.items.NamedListItem
import rx.Observable

class ItemsUpdatingInteractor<TItem : Any>(
    private val itemsListStateInteractor: SingleUseCase<ItemsListState<TItem>, in UseCaseHelpers>,
    private val itemsUpdater: ItemEnricher = ItemEnricher()
) : SingleUseCase<ItemsListState<TItem>, UseCaseHelpers>, Refreshable,
    ItemsMarker {

    /**
     * The cast is made once at construction. It is null when the wrapped use case is not
     * Refreshable, and then reload does nothing.
     */
    private val listStateUpdater = itemsListStateInteractor as? Refreshable
    private val listMarker = itemsListStateInteractor as? ItemsMarker

    override fun reload() {
        listStateUpdater?.reload()
    }

    /**
     * switchMap drops a pending enrichment when a newer state arrives, so an older enriched list
     * is never emitted after a newer state.
     */
    override fun execute(params: UseCaseHelpers) = itemsListStateInteractor.execute(params).switchMap {
        // Loading states are emitted as they are, without waiting for enrichment.
        if (it.isLoading) {
            Observable.just(it)
        } else {
            // Named lists without items are dropped from the updated state
            itemsUpdater.enrichItems(it.items)
                .map { updatedItems ->
                    it.copy(
                        items = updatedItems.filter { it !is NamedListItem || it.items.isNotEmpty() }
                    )
                }
        }
    }
}
