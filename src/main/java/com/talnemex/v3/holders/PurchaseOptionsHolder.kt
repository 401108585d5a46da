/*
 * Renders a PurchaseRestriction's options as price rows for subscription, rent, purchase and
 * buying by seasons, plus an optional product list. update stores the PurchaseOptions, which the
 * click listeners set in init read at tap time, then decides visibility. While a payment is
 * pending every price is hidden and the loading indicator shows, and a payment error's message is
 * shown. When a productList is given and there are products, they are listed and the subscription
 * row is dropped.
 */
package com.talnemex.v3.holders

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.setTextOrHide
import app.ui.view.setVisible
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.smartphone.R
import com.talnemex.v3.items.AccessState
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.PurchaseOptions
import com.talnemex.v3.viewholders.ProductViewHolder

/**
 * The ways to get access to a content: subscribe, rent, buy or buy by seasons, each with its
 * lowest price. With a productList the subscription products are listed there with their own
 * price buttons. Hidden while no purchase is required.
 */
class PurchaseOptionsHolder(
    private val rootView: View,
    goToProducts: () -> Unit,
    goToRents: () -> Unit,
    goToPurchases: () -> Unit,
    goToSeasonsPurchaseOptions: (() -> Unit)?,
    private val productList: RecyclerView? = null,
    onProductClick: (ProductItem) -> Unit,
    onProductPriceClick: (ProductItem) -> Unit,
    onRentClick: (PaymentPlan.RentPlan) -> Unit
) {
    private val subscriptionContainer: View = rootView.findViewById(R.id.subscriptionsContainer)
    private val subscriptionPriceButton: Button = rootView.findViewById(R.id.subscriptionPrice)
    private val rentContainer: View = rootView.findViewById(R.id.rentContainer)
    private val rentPriceButton: Button = rootView.findViewById(R.id.rentPrice)
    private val purchaseContainer: View = rootView.findViewById(R.id.purchaseContainer)
    private val purchasePriceButton: Button = rootView.findViewById(R.id.purchasePrice)
    private val bySeasonsContainer: View = rootView.findViewById(R.id.bySeasonsContainer)
    private val bySeasonsPriceButton: Button = rootView.findViewById(R.id.bySeasonsPrice)
    private val loadingIndicator: View = rootView.findViewById(R.id.loadingIndicator)
    private val errorView: TextView = rootView.findViewById(R.id.error)
    /**
     * Null until update is first called with a restriction; the listeners then fall back to the
     * navigation callbacks.
     */
    private var options: PurchaseOptions? = null

    private val productsAdapter = DiffListAdapter.create {
        register<ProductItem>(R.layout.item_product) { ProductViewHolder(it, onProductClick, onProductPriceClick) }
    }

    init {
        // A single subscription product is bought directly; several go to the products screen.
        subscriptionPriceButton.setOnClickListener {
            // No options, or no single product, falls through to goToProducts.
            options?.subscriptionOptions?.onlyProduct?.let(onProductPriceClick) ?: goToProducts()
        }
        // A single rent plan is rented directly; several go to the rents screen.
        rentPriceButton.setOnClickListener {
            // Example: one TVOD plan and no EST plan rents that plan directly; two plans in total,
            // or none, go to goToRents.
            options?.let { it.rentsTvod + it.rentsEst }?.singleOrNull()?.let(onRentClick) ?: goToRents()
        }
        purchasePriceButton.setOnClickListener { goToPurchases() }
        // With no seasons callback this button does nothing.
        bySeasonsPriceButton.setOnClickListener { goToSeasonsPurchaseOptions?.invoke() }
        productList?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = productsAdapter
        }
    }

    /**
     * Null (no purchase needed) hides the options.
     */
    fun update(restriction: AccessState.PurchaseRestriction?) {
        val options = restriction?.options
        this.options = options
        // Visibility follows options, not offered, so a pending payment keeps the block shown with
        // its indicator.
        rootView.setVisible(options != null)
        val resources = rootView.resources
        // Prices are offered only while no payment is pending.
        val pending = options?.paymentStatus.let { it != null && it != PaymentStatus.Idle && it !is PaymentStatus.Error }
        val offered = options.takeUnless { pending }

        // Needs a productList, offered options and at least one product.
        val productsListed = productList != null && offered != null && offered.products.isNotEmpty()
        productList?.setVisible(productsListed)
        // An empty list is set when products are not listed, clearing rows left from an earlier
        // update.
        productsAdapter.setItems(offered?.products?.takeIf { productsListed }.orEmpty())

        // Hidden while products are listed, so subscriptions do not show twice.
        val subscription = offered?.subscriptionOptions.takeUnless { productsListed }
        subscription?.let { subscriptionPriceButton.text = it.price.toDisplayString(resources) }
        subscriptionContainer.setVisible(subscription != null)

        val rentPrice = offered?.rentMinPrice
        rentPrice?.let { rentPriceButton.text = it.toDisplayString(resources) }
        // Each row shows only when its lowest price exists.
        rentContainer.setVisible(rentPrice != null)

        val purchasePrice = offered?.purchaseMinPrice
        purchasePrice?.let { purchasePriceButton.text = it.toDisplayString(resources) }
        purchaseContainer.setVisible(purchasePrice != null)

        val bySeasonsPrice = offered?.bySeasonsMinPrice
        bySeasonsPrice?.let { bySeasonsPriceButton.text = it.toDisplayString(resources) }
        bySeasonsContainer.setVisible(bySeasonsPrice != null)

        loadingIndicator.setVisible(pending)
        // An Error status is not pending, so the error shows beside the price rows.
        errorView.setTextOrHide((options?.paymentStatus as? PaymentStatus.Error)?.getMessage(resources))
    }
}
