/*
 * Inflates the seasons purchase layout and connects a diff list adapter whose single row type is
 * SeasonPurchaseViewHolder. Row clicks go from the view holder through the private handlers here
 * to the attached presenter. The presenter then renders through showState, which hides the screen
 * loader, sets the toolbar and replaces the list items. The toolbar's back navigation finishes the
 * activity.
 */
package com.talnemex.smartphone.screens.seasonsPurchases

import android.app.Activity
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.ui.activity.finishSafe
import app.ui.recycler.disableDefaultChangeAnimation
import app.ui.view.setVisible
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.smartphone.R
import com.talnemex.v3.navigation.Router

class SeasonsPurchasesView(
    inflater: ViewInflater,
    override val router: Router,
    activity: Activity,
) : MvpView<SeasonsPurchasesListener>(), SeasonsPurchasesScreen {
    private val rootView = inflater.inflate(R.layout.screen_seasons_purchases)
    private val list: RecyclerView = rootView.findViewById(R.id.list)
    private val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)
    private val loadingIndicator: ProgressBar = rootView.findViewById(R.id.loadingIndicator)
    /**
     * Each SeasonInfo is inflated from item_season_purchases. The method references pass this
     * view's handlers in the order the constructor expects: subscription, purchase, then rent.
     */
    private val adapter = DiffListAdapter.create {
        register<SeasonInfo>(
            layoutRes = R.layout.item_season_purchases,
        ) {
            SeasonPurchaseViewHolder(
                itemView = it,
                ::onSubscriptionClick,
                ::onPurchaseClick,
                ::onRentClick,
            )
        }
    }

    /**
     * A click made while no presenter is attached is dropped by the safe call.
     */
    private fun onPurchaseClick(item: SeasonInfo) {
        presenter?.onPurchaseClick(item)
    }

    private fun onRentClick(item: SeasonInfo) {
        presenter?.onRentClick(item)
    }

    private fun onSubscriptionClick(item: SeasonInfo) {
        presenter?.onSubscriptionClick(item)
    }

    init {
        list.adapter = adapter
        list.disableDefaultChangeAnimation()
        toolbar.setNavigationOnClickListener { activity.finishSafe() }
    }

    /**
     * The screen loader stays visible until the first state arrives. The subtitle is always the
     * fixed by_seasons string, whatever the state holds.
     */
    override fun showState(state: SeasonsPurchasesState) {
        loadingIndicator.setVisible(false)
        toolbar.title = state.title
        toolbar.subtitle = resources.getString(R.string.by_seasons)
        adapter.setItems(state.seasons)
    }
}
