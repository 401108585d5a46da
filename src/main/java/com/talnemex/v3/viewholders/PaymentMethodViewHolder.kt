/*
 * Shows the condition note for one payment method, for example a trial message, and hides the view
 * when the method's formatted price has none.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import app.ui.view.setTextOrHide
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.payments.PaymentButtonItem

class PaymentMethodViewHolder(itemView: View, onItemClick: ((PaymentButtonItem) -> Unit)?) : ItemViewHolder<PaymentButtonItem>(itemView, onItemClick) {
    private val trialMessage: TextView = itemView.findViewById(ViewIds.trialMessage)

    override fun onBindItem(item: PaymentButtonItem) {
        val formattedPrice = item.method.getFormattedPrice(resources, withNote = true)
        trialMessage.setTextOrHide(formattedPrice.condition)
    }
}
