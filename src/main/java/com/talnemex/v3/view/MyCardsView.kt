/*
 * Shows the user's payment cards in a list and switches between loading, offline, empty and
 * content views from the status of each ScreenState. Each card's holder reports a delete tap to
 * showDeleteDialog, which opens a confirmation dialog. A positive answer is passed to the
 * presenter with that card. The dialog's Rx subscription is kept in a field and cancelled when the
 * view detaches.
 */
package com.talnemex.v3.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeObservableBy
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.utils.confirm
import com.talnemex.v3.contract.PaymentCardView
import com.talnemex.v3.contract.PaymentCardsView
import com.talnemex.v3.items.PaymentCardItem
import com.talnemex.v3.items.ScreenState
import com.talnemex.v3.items.ScreenStatus
import app.ui.view.setVisible
import g.d.s.viewholders.PaymentCardViewHolder
import rx.Subscription

class MyCardsView(
    loadingIndicator: View,
    noInternetStub: View,
    noCardsStub: View,
    private val list: RecyclerView
) : MvpView<PaymentCardView>(), PaymentCardsView {
    private val loadingView = loadingIndicator
    private val noInternetView = noInternetStub
    private val noCardsView = noCardsStub

    /**
     * Card rows use the item_credit_card layout, and each holder's callback opens the delete
     * confirmation for the card it shows.
     */
    private val adapter = DiffListAdapter.create {
        register<PaymentCardItem>(LayoutIds.item_credit_card) { view ->
            PaymentCardViewHolder(view) { showDeleteDialog(it) }
        }
    }

    /**
     * Holds only the most recent confirmation subscription, so onDetach cancels that one.
     */
    private var subscription: Subscription? = null

    init {
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = this.adapter
    }

    override fun showContent(state: ScreenState<out List<PaymentCardItem>>) {
        loadingView.setVisible(state.status == ScreenStatus.LOADING)
        noInternetView.setVisible(state.status == ScreenStatus.OFFLINE)
        list.setVisible(state.status == ScreenStatus.CONTENT)
        // takeIf yields null unless the status is CONTENT, so in LOADING or OFFLINE the adapter
        // keeps its previous items and the empty stub keeps its previous visibility. With CONTENT
        // and an empty list, the list stays visible and the no-cards stub is shown over it.
        state.content.takeIf { state.status == ScreenStatus.CONTENT }?.let {
            adapter.setItems(it)
            noCardsView.setVisible(it.isEmpty())
        }
    }

    override fun onDetach() {
        super.onDetach()
        subscription?.unsubscribe()
        subscription = null
    }

    fun showDeleteDialog(item: PaymentCardItem) {
        // The message nests two resources: the card's last4 fills payment_existing_card, and that
        // text fills delete_card_question.
        subscription = confirm(
            list.context,
            message = resources.getString(
                StringResourceIds.delete_card_question,
                resources.getString(
                    StringResourceIds.payment_existing_card,
                    item.last4
                )
            )
        ).subscribeObservableBy {
            // Nothing happens on a negative answer.
            if (it) {
                presenter?.showPaymentCard(item)
            }
        }
    }

}
