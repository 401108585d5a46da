/*
 * Binds a product card: its name, a button showing the best price among its plans, a free or
 * condition note, a payment error message and a progress indicator. A tap on the card goes to
 * onItemClick, and the price button goes to onPayButtonClick. The pending and error flags decide
 * whether the button or the spinner is shown.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.ui.view.setInvisible
import app.ui.view.setTextOrHide
import app.ui.view.setVisible
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.ProductItem
import com.talnemex.widgets.AppCompatProgressBar

class ProductViewHolder(itemView: View,
                        onItemClick: (ProductItem) -> Unit,
                        onPayButtonClick: (ProductItem) -> Unit)
    : ItemViewHolder<ProductItem>(itemView, onItemClick) {
    private val nameView: TextView = itemView.findViewById(ViewIds.name)
    private val priceButton: Button = itemView.findViewById(ViewIds.priceButton)
    private val paymentError: TextView = itemView.findViewById(ViewIds.paymentError)
    private val progressIndicator: AppCompatProgressBar = itemView.findViewById(ViewIds.progressIndicator)
    private val freeNote: TextView = itemView.findViewById(ViewIds.freeNote)

    init {
        priceButton.setOnClickListener {
            // Reads the currently bound item, so a tap before any bind does nothing.
            item?.let { onPayButtonClick(it) }
        }
    }

    override fun onBindItem(item: ProductItem) {
        // Can be null, and then the button text and the note are both cleared.
        val formattedPrice = item.productPlans.formatBestPrice(resources, withNote = true)
        nameView.text = item.name
        priceButton.text = formattedPrice?.primaryText
        val paymentError = item.paymentError
        this.paymentError.setTextOrHide(paymentError?.getMessage(resources))
        freeNote.setTextOrHide(formattedPrice?.condition)
        // A pending product without an error shows the spinner in place of the button. Any error
        // hides both, leaving only the error text, and a product that is neither pending nor
        // failed shows only the button.
        priceButton.setInvisible(item.isPending || paymentError != null)
        progressIndicator.setVisible(item.isPending && paymentError == null)
    }
}
