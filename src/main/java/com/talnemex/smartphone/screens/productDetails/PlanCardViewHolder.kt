/*
 * Renders one selectable payment plan as a card with name, price and period, and marks the
 * selected card by its view selection state, a raised elevation and a check mark. Clicks reach the
 * callback through the base class with the whole SelectableItem.
 */
package com.talnemex.smartphone.screens.productDetails

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.Dimen
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.SelectableItem

/**
 * View holder for a payment plan card [item_plan_card]
 */
class PlanCardViewHolder<T : PaymentPlan>(
    itemView: View,
    onItemClick: (SelectableItem<T>) -> Unit
) : ItemViewHolder<SelectableItem<T>>(itemView, onItemClick) {
    private val nameView = itemView.findViewById<TextView>(ViewIds.name)
    private val priceView = itemView.findViewById<TextView>(ViewIds.price)
    private val periodView = itemView.findViewById<TextView>(ViewIds.period)
    private val checkmarkView = itemView.findViewById<ImageView>(ViewIds.checkmark)

    /**
     * Read from resources once, on the first bind of a selected card.
     */
    private val selectedElevation by lazy {
        resources.getDimension(Dimen.small_textview_padding)
    }

    override fun onBindItem(item: SelectableItem<T>) {
        nameView.text = item.item.name
        itemView.isSelected = item.selected

        item.item.price.format(resources, withPeriod = true).let {
            priceView.text = it.primaryText
            periodView.text = it.secondaryText
        }

        // Selected card is raised above the others
        if (item.selected) {
            ViewCompat.setElevation(itemView, selectedElevation)
            checkmarkView.setImageResource(DrawableRes.check_mark)
        } else {
            ViewCompat.setElevation(itemView, 0f)
            checkmarkView.setImageDrawable(null)
        }
    }
}
