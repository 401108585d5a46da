/*
 * Loads one news item by id each time a view attaches and hands every result the interactor emits
 * to the view.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toRxObservable
import com.talnemex.utils.Log
import com.talnemex.v3.contract.ItemsListener
import com.talnemex.v3.interactors.OfflineFallbackInteractor
import com.talnemex.v3.items.NewsDetailsItem

class NewsDetailsPresenter(private val id: String) : MvpPresenter<ItemsListener>() {
    private val observeNews = OfflineFallbackInteractor<NewsDetailsItem, String, NewsCacheLoader>(
        createItemsInteractor = ::NewsCacheLoader
    )

    override fun onViewAttached() {
        super.onViewAttached()

        // Each emission is posted to the view through postWithView; errors are only logged and
        // never reach the view.
        runTask(observeNews.interact(id)
            .toRxObservable(
                onError = { Log.debug(this, "News loading failed with error ${it.message}") },
                onNext = { postWithView { onItemsLoaded(it) } }
            )
        )
    }
}
