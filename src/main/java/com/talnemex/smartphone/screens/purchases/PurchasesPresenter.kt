/*
 * Drives the purchases list. A paginator over GetPurchasesListInteractor is wrapped in a
 * CachedStateInteractor that starts from an empty ItemsListState. Each time a view attaches, a
 * task forwards every emitted state to renderState through postWithView. Selecting a purchase
 * opens its content details through the router, while navigateBack reloads the paginator.
 */
package com.talnemex.smartphone.screens.purchases

import app.paging2.ItemsListState
import app.paging.presenter.ItemsPresenter as Paginator
import com.talnemex.features.purchases.GetPurchasesListInteractor
import com.talnemex.features.purchases.Purchase
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithResultNoParams
import com.talnemex.v3.interactors.offline.CachedStateInteractor
import com.talnemex.v3.items.params.PaginationParams

class PurchasesPresenter : MvpPresenter<PurchasesScreen>(), PurchasesActions {

    private val paginator = Paginator(GetPurchasesListInteractor, PaginationParams())
    private val purchasesTask = CachedStateInteractor(paginator, ItemsListState.empty())

    override fun navigateBack() {
        paginator.reload()
    }

    override fun onPurchaseSelected(item: Purchase) {
        val purchase = item.content
        postWithView {
            router.showContentDetails(identity = purchase.identity, item = purchase)
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()

        // A new task is added on every attach. Each state reaches renderState only through
        // postWithView.
        addTask(purchasesTask.toTaskWithResultNoParams { state -> postWithView { renderState(state) } })
    }
}
