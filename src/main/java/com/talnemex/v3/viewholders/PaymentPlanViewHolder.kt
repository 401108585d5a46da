/*
 * Binds any PaymentPlan subtype to a row by putting the plan's name into the name label.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.PaymentPlan

class PaymentPlanViewHolder<T: PaymentPlan>(itemView: View) : ItemViewHolder<T>(itemView) {
    private val nameLabel = itemView.findViewById<TextView>(ViewIds.name)

    override fun onBindItem(item: T) {
        nameLabel.text = item.name
    }
}
