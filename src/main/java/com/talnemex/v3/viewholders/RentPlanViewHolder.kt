/*
 * Binds a rent payment plan into a row with its name, a price button and an optional note. Row
 * clicks reach onItemClick through ItemViewHolder, while the price button has its own
 * onPayButtonClick callback, wired once in the constructor.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.ui.activity.view.extensions.TextViews
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.widgets.AppCompatProgressBar

class RentPlanViewHolder(
    itemView: View,
    onItemClick: (PaymentPlan.RentPlan) -> Unit,
    onPayButtonClick: (PaymentPlan.RentPlan) -> Unit
) : ItemViewHolder<PaymentPlan.RentPlan>(itemView, onItemClick) {
    private val nameView: TextView = itemView.findViewById(ViewIds.name)
    private val priceButton: Button = itemView.findViewById(ViewIds.priceButton)
    private val paymentErrorView: TextView = itemView.findViewById(ViewIds.paymentError)
    private val progressIndicator: AppCompatProgressBar = itemView.findViewById(ViewIds.progressIndicator)
    private val freeNoteView: TextView = itemView.findViewById(ViewIds.freeNote)

    init {
        // The listener reads the bound item at click time, so it is set only once and still fits
        // after rebinding; before the first bind item is null and a click does nothing.
        priceButton.setOnClickListener {
            item?.let(onPayButtonClick)
        }
    }

    override fun onBindItem(data: PaymentPlan.RentPlan) {
        // The formatted label may be null, and then the button text is null and the note view is
        // hidden.
        val priceLabel = data.price.format(resources, withNote = true)

        nameView.text = data.name
        priceButton.apply {
            text = priceLabel?.primaryText
            visibility = View.VISIBLE
        }
        // Each bind hides the error and progress views and shows the button, clearing any payment
        // state left on a reused row.
        paymentErrorView.visibility = View.GONE
        TextViews.setTextOrGone(freeNoteView, priceLabel?.condition)
        progressIndicator.visibility = View.GONE
    }
}
