/*
 * Binds a subscription row with its name, price or trial, billing or expiry and hold labels, plus
 * an unsubscribe button, a status message and a progress spinner. Three flags choose which
 * controls show. If the item is cancelable and not canceling, the button shows. While canceling,
 * only the spinner shows. If it is not cancelable but active or accessible, the status message
 * shows instead.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.ui.view.setGone
import app.ui.view.setTextOrHide
import app.ui.view.setVisible
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.utils.createStatusMessage
import com.talnemex.v3.utils.holdSubscriptionLabel
import com.talnemex.v3.utils.nextBillingOrExpiresLabel
import com.talnemex.v3.utils.trialOrPriceLabel
import com.talnemex.widgets.AppCompatProgressBar

class SubscriptionViewHolder2(
    itemView: View,
    onItemClick: (SubscriptionItem) -> Unit,
    onUnsubscribeClick: (SubscriptionItem) -> Unit
) : ItemViewHolder<SubscriptionItem>(itemView, onItemClick) {
    private val nameView = itemView.findViewById<TextView>(ViewIds.name)
    private val trialOrPriceView = itemView.findViewById<TextView>(ViewIds.trialOrPrice)
    private val nextBillingView = itemView.findViewById<TextView>(ViewIds.nextBillingOrExpires)
    private val holdView = itemView.findViewById<TextView>(ViewIds.holdSubscription)
    private val unsubscribeButton = itemView.findViewById<Button>(ViewIds.unsubscribe)
    private val statusView = itemView.findViewById<TextView>(ViewIds.subscriptionStatus)
    private val loadingView = itemView.findViewById<AppCompatProgressBar>(ViewIds.loading)

    init {
        // The listener is attached once and passes the item bound at click time. It does nothing
        // when no item is bound.
        unsubscribeButton.setOnClickListener { item?.let { onUnsubscribeClick(it) } }
    }

    override fun onBindItem(item: SubscriptionItem) {
        nameView.text = item.product.name
        // Each label view is set from a label the item computes, on every bind, so a recycled row
        // gets no text from an earlier subscription.
        trialOrPriceView.setTextOrHide(item.trialOrPriceLabel())
        nextBillingView.setTextOrHide(item.nextBillingOrExpiresLabel())
        holdView.setTextOrHide(item.holdSubscriptionLabel())

        // The button is hidden while a cancel request runs, so the same subscription can't be
        // unsubscribed twice.
        unsubscribeButton.setGone(!item.isCancelable || item.isCancelingInProgress)

        statusView.text = item.createStatusMessage()
        // Example: isCancelable false, not canceling and active shows the status message.
        // isCancelable true hides it, because the button is shown then.
        statusView.setVisible(item.isActiveOrAccessible && !item.isCancelable && !item.isCancelingInProgress)

        loadingView.setVisible(item.isCancelingInProgress)
    }
}
