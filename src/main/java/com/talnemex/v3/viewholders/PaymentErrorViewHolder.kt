/*
 * Shows the error message of a PaymentStatus.Error item in the row's error label, resolving the
 * text through the view holder's resources.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.PaymentStatus

class PaymentErrorViewHolder(itemView: View) : ItemViewHolder<PaymentStatus.Error>(itemView) {
    private val errorLabel = itemView.findViewById<TextView>(ViewIds.error)

    override fun onBindItem(item: PaymentStatus.Error) {
        errorLabel.text = item.getMessage(resources)
    }
}
