/*
 * Shows the user's purchases as a paged list under a toolbar. The layout is inflated once, and the
 * adapter is built with one row type for purchases and one for the trailing loading row. The
 * presenter pushes each new list state through renderState, which toggles the status labels and
 * replaces the adapter items. Row clicks go to the presenter, and the toolbar's back button
 * finishes the activity.
 */
package com.talnemex.smartphone.screens.purchases

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.paging2.ItemsListState
import app.ui.activity.finishSafe
import app.ui.recycler.addOnEndReachedListener
import app.ui.view.setVisible
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.difflist.support.ItemHolder
import com.talnemex.features.purchases.Purchase
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.items.ItemSingleton
import com.talnemex.v3.navigation.Router
import com.talnemex.widgets.AppCompatProgressBar

class PurchasesView(
    inflater: ViewInflater,
    override val router: Router,
    activity: Activity
) : MvpView<PurchasesActions>(), PurchasesScreen {
    private val rootView = inflater.inflate(LayoutIds.activity_purchases)

    private val loadingIndicator = rootView.findViewById<AppCompatProgressBar>(ViewIds.loadingIndicator)
    private val offlineLabel = rootView.findViewById<TextView>(ViewIds.offlineLabel)
    /**
     * This is nullable because the layout may not contain this label, in which case rendering
     * simply skips it.
     */
    private val emptyLabel: TextView? = rootView.findViewById(ViewIds.emptyLabel)
    private val toolbar = rootView.findViewById<Toolbar>(ViewIds.toolbar)
    private val recyclerView = rootView.findViewById<RecyclerView>(ViewIds.list)

    private val adapter = DiffListAdapter.create {
        register<ItemSingleton>(LayoutIds.item_loading) { ItemHolder<ItemSingleton>(it) }
        register<Purchase>(LayoutIds.item_purchase) { PurchaseViewHolder(it, this@PurchasesView::onPurchaseClick) }
    }

    override fun renderState(state: MayOfflineState<ItemsListState<Purchase>>) {
        val isEmpty = state.state.items.isEmpty()
        val isOffline = state.isOffline
        val isLoading = state.state.isLoading

        // The three status views appear only for an empty list. Offline shows the offline label,
        // online and loading shows the spinner, and online and idle shows the empty label. Once
        // any items exist, all three are hidden.
        loadingIndicator.setVisible(!isOffline && isLoading && isEmpty)
        offlineLabel.setVisible(isOffline && isEmpty)
        emptyLabel?.setVisible(!isOffline && !isLoading && isEmpty)
        // While more items are loading, a loading row is shown after the current ones
        adapter.setItems(
            if (state.state.isLoading && state.state.items.isNotEmpty()) {
                state.state.items + ItemSingleton
            } else {
                state.state.items
            }
        )
        // The adapter is attached on the first render only. Assigning it again on every render
        // would make the RecyclerView rebind all its rows.
        if (recyclerView.adapter !== adapter) {
            recyclerView.adapter = adapter
        }
    }

    private fun onPurchaseClick(purchase: Purchase) {
        // The presenter is nullable, so a click that arrives with no presenter attached is
        // dropped.
        presenter?.onPurchaseSelected(purchase)
    }

    init {
        toolbar.setNavigationOnClickListener(BackClickListener(activity))
        recyclerView.addOnEndReachedListener {
            presenter?.navigateBack()
        }
    }

    private class BackClickListener(private val activity: Activity) : View.OnClickListener {
        override fun onClick(v: View) = activity.finishSafe()
    }
}
