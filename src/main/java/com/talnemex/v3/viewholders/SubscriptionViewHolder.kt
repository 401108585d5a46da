/*
 * Binds one row of the user's subscriptions: status controls, price or trial label, next-billing
 * or expiry label and a hold notice. Two flags choose exactly one of three status views: a spinner
 * while a cancellation is running, an unsubscribe button when the subscription can be cancelled,
 * or an "active" label otherwise. The button passes the currently bound item to
 * onUnsubscribeClick.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.view.setTextOrHide
import app.ui.view.setVisible
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.utils.holdSubscriptionLabel
import com.talnemex.v3.utils.nextBillingOrExpiresLabel
import com.talnemex.v3.utils.trialOrPriceLabel

class SubscriptionViewHolder(itemView: View, onUnsubscribeClick: (SubscriptionItem) -> Unit) : ItemViewHolder<SubscriptionItem>(itemView) {

    private val activeLabel: Button = itemView.findViewById(ViewIds.activeLabel)
    private val unsubscribeButton: Button = itemView.findViewById(ViewIds.unsubscribeButton)
    private val cancelingInProgressIndicator: FrameLayout = itemView.findViewById(ViewIds.cancelingInProgressIndicator)
    private val trialOrPrice: TextView = itemView.findViewById(ViewIds.trialOrPrice)
    private val nextBillingOrExpires: TextView = itemView.findViewById(ViewIds.nextBillingOrExpires)
    private val holdSubscription: TextView = itemView.findViewById(ViewIds.holdSubscription)

    init {

        unsubscribeButton.setOnClickListener {
            // Does nothing until an item has been bound.
            item?.let { onUnsubscribeClick(it) }
        }
    }

    override fun onBindItem(item: SubscriptionItem) {
        // Cancellation in progress overrides isCancelable. For example, a cancelable item that is
        // being cancelled shows only the indicator: the label needs both flags false, and the
        // button needs no cancellation in progress.
        activeLabel.setVisible(!item.isCancelingInProgress && !item.isCancelable)
        unsubscribeButton.setVisible(!item.isCancelingInProgress && item.isCancelable)
        cancelingInProgressIndicator.setVisible(item.isCancelingInProgress)
        // Each label comes from an extension on the item and is shown as text, or its view is
        // hidden, through setTextOrHide.
        trialOrPrice.setTextOrHide(item.trialOrPriceLabel())
        nextBillingOrExpires.setTextOrHide(item.nextBillingOrExpiresLabel())
        holdSubscription.setTextOrHide(item.holdSubscriptionLabel())
    }
}
