/*
 * Binds a wrapped payment method into a row: its title, and its formatted price split between a
 * button and a trial message. Clicks go through the base class to the optional callback.
 */
package com.talnemex.smartphone.screens.productDetails

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.ui.view.setTextOrHide
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds

/**
 * View holder for a payment method
 */
class PaymentMethodViewHolder(
    itemView: View,
    onItemClick: ((PaymentMethodItemWrapper) -> Unit)?
) : ItemViewHolder<PaymentMethodItemWrapper>(itemView, onItemClick) {
    private val titleView = itemView.findViewById<TextView>(ViewIds.title)
    private val priceButton = itemView.findViewById<Button>(ViewIds.price)
    private val trialMessageView = itemView.findViewById<TextView>(ViewIds.trialMessage)

    override fun onBindItem(item: PaymentMethodItemWrapper) {
        titleView.text = item.method.title
        // Formatting includes the period and the note; each part goes to setTextOrHide on its own
        // view, so the price and the condition are handled independently.
        item.method.getFormattedPrice(
            resources = resources,
            withPeriod = true,
            withNote = true
        ).let {
            priceButton.setTextOrHide(it.primaryText)
            trialMessageView.setTextOrHide(it.condition)
        }
    }
}
