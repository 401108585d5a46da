/*
 * Binds one SeasonInfo into a list row: the title, up to three price buttons, a loading indicator,
 * an error line and a text about access. The three click callbacks are given to the constructor
 * and attached to the buttons once. Each click passes on whichever item is bound at that moment,
 * so a reused row always reports its current season. Each bind sets every view afresh, showing or
 * hiding each one, so no state is left over from the row's previous season. The price buttons and
 * the access text cannot both appear, because the buttons need a null purchaseStatus and the text
 * needs a non-null one.
 */
package com.talnemex.smartphone.screens.seasonsPurchases

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.ui.view.setTextOrHide
import app.ui.view.setVisible
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.features.purchases.AccessState
import com.talnemex.smartphone.R

class SeasonPurchaseViewHolder(
    itemView: View,
    onSubscriptionClick: (SeasonInfo) -> Unit,
    onPurchaseClick: (SeasonInfo) -> Unit,
    onRentClick: (SeasonInfo) -> Unit,
) : ItemViewHolder<SeasonInfo>(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val subscriptionContainer: LinearLayout =
        itemView.findViewById(R.id.subscriptionsContainer)
    private val subscriptionPriceButton: Button =
        itemView.findViewById(R.id.subscriptionPrice)
    private val rentContainer: LinearLayout = itemView.findViewById(R.id.rentContainer)
    private val rentPriceButton: Button = itemView.findViewById(R.id.rentPrice)
    private val purchaseContainer: LinearLayout = itemView.findViewById(R.id.purchaseContainer)
    private val purchasePriceButton: Button = itemView.findViewById(R.id.purchasePrice)
    private val loadingIndicator: ProgressBar = itemView.findViewById(R.id.loadingIndicator)
    private val errorView: TextView = itemView.findViewById(R.id.error)
    private val purchasedTextView: TextView = itemView.findViewById(R.id.purchasedText)

    init {
        // The listeners are set once here and read the bound item at click time. A click that
        // comes while no item is bound is dropped.
        rentPriceButton.setOnClickListener { item?.let(onRentClick) }
        subscriptionPriceButton.setOnClickListener { item?.let(onSubscriptionClick) }
        purchasePriceButton.setOnClickListener{ item?.let(onPurchaseClick) }
    }

    override fun onBindItem(item: SeasonInfo) {
        titleView.text = resources.getString(R.string.season_number, item.number.toString())
        // Price options are offered only while no payment is pending and nothing is owned yet
        val hasOptions = !item.hasPendingPayment && item.purchaseStatus == null
        // When hasOptions is false, all three containers are hidden even if prices exist. For
        // example, with hasPendingPayment true and purchaseStatus null, no buttons show and only
        // the loading indicator does.
        val subscriptionOptions = item.subscriptionOptions.takeIf { hasOptions }
        subscriptionOptions?.let { subscriptionPriceButton.text = it.price.toDisplayString(resources) }
        subscriptionContainer.setVisible(subscriptionOptions != null)

        val rentPrice = item.rentPrice.takeIf { hasOptions }
        rentPrice?.let { rentPriceButton.text = it.toDisplayString(resources) }
        rentContainer.setVisible(rentPrice != null)

        val purchasePrice = item.purchasePrice.takeIf { hasOptions }
        purchasePrice?.let { purchasePriceButton.text = it.toDisplayString(resources) }
        purchaseContainer.setVisible(purchasePrice != null)

        // The indicator is tied to the same pending flag that hides the buttons. Once
        // purchaseStatus is non-null, the indicator stays hidden even while a payment is still
        // pending.
        loadingIndicator.setVisible(item.hasPendingPayment && item.purchaseStatus == null)
        errorView.setTextOrHide(item.error?.getMessage(resources))

        // Rented fills in both the start-watching period and the available duration, while
        // RentActivated fills in only the duration. A null status gives null, so no access text is
        // shown.
        val purchasedText = when (val status = item.purchaseStatus) {
            null -> null
            is AccessState.Subscribed -> resources.getString(R.string.subscribed)
            is AccessState.Unlimited -> resources.getString(R.string.season_purchased)
            is AccessState.RentActivated -> resources.getString(
                R.string.season_rent_active_message,
                status.availableForDuration.text,
            )
            is AccessState.Rented -> resources.getString(
                R.string.season_rent_message,
                status.startWatchingInPeriod.text,
                status.availableForDuration.text,
            )
        }
        purchasedTextView.setTextOrHide(purchasedText)
    }
}
