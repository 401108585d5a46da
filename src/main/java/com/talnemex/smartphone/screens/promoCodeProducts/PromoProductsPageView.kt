/*
 * Renders the promo-products page: a toolbar with back navigation, the promo code, a progress bar
 * or description, and the list of products the code applies to. The presenter calls
 * loadPromoProducts with the promo code and a LoadableContent. Empty means the products are still
 * loading and shows the progress bar. Content sets the description and, when the list is
 * non-empty, passes it to showProducts, which builds a new GenericAdapter on each call. Tapping a
 * row sends that product and the promo code to the router's purchase flow.
 */
package com.talnemex.smartphone.screens.promoCodeProducts

import android.app.Activity
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.inflate
import app.ui.view.setTextOrHide
import app.ui.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.GenericAdapter
import com.talnemex.v3.contract.PromoProductsView
import com.talnemex.v3.items.LoadableContent
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.presenter.PromoProductsPagePresenter
import com.talnemex.widgets.AppCompatProgressBar
import com.talnemex.widgets.BaseImageView

class PromoProductsPageView(
    inflater: ViewInflater,
    private val router: Router,
    private val activity: Activity
) : MvpView<PromoProductsPagePresenter>(), PromoProductsView {

    private val rootView = inflater.inflate(LayoutIds.activity_promo_products)
    private val progressBar: View = rootView.findViewById<AppCompatProgressBar>(ViewIds.progress)
    private val codeView: TextView = rootView.findViewById(ViewIds.code)
    private val descriptionView: TextView = rootView.findViewById(ViewIds.description)
    private val productsList: RecyclerView = rootView.findViewById(ViewIds.productsList)

    init {
        // Without a layout manager the RecyclerView lays out no rows.
        productsList.layoutManager = LinearLayoutManager(productsList.context)
        (rootView.findViewById(ViewIds.toolbar) as Toolbar).setNavigationOnClickListener {
            activity.onBackPressed()
        }
    }

    override fun loadPromoProducts(
        promoCode: PromoCodeItem,
        products: LoadableContent<List<ProductItem>>
    ) {
        // Progress is shown while loading, the description otherwise
        (products is LoadableContent.Empty).let {
            progressBar.setVisible(it)
            descriptionView.setVisible(!it)
        }

        codeView.text = promoCode.code

        // For any state other than Content, the list and the description text keep whatever they
        // showed before.
        if (products is LoadableContent.Content) {
            // This local shadows the RecyclerView field, which is why the next line uses
            // this.productsList.
            val productsList = products.content
            this.productsList.setVisible(productsList.isNotEmpty())
            // An empty result hides the list and says the promo does not apply, so showProducts is
            // not called.
            if (productsList.isEmpty()) {
                descriptionView.text = resources.getString(StringResourceIds.promo_not_applicable)
            } else {
                // Discount promos format the discount value. Free-access promos use the duration
                // text, or an empty argument when duration is null. Any other type leaves the
                // description empty.
                descriptionView.text = when (promoCode.type) {
                    PromoCodeItem.PromoItemType.DISCOUNT_PROMO ->
                        resources.getString(StringResourceIds.promo_discount_info, promoCode.discount.toString())
                    PromoCodeItem.PromoItemType.FREE_ACCESS_PROMO ->
                        resources.getString(StringResourceIds.promo_free_access_info, promoCode.duration?.text ?: "")
                    else -> ""
                }
                showProducts(productsList, promoCode)
            }
        }
    }

    private fun showProducts(products: List<ProductItem>, promoCode: PromoCodeItem) {
        productsList.adapter = GenericAdapter(
            products,
            {
                // The strike-through flag is set once, when the row is inflated, so recycled rows
                // keep it and the bind step only changes the text.
                it.inflate(LayoutIds.item_product_promo).also {
                    val mPrice = it.findViewById<TextView>(ViewIds.oldPrice)
                    mPrice.paintFlags = mPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
            },
            { view, item ->
                view.findViewById<TextView>(ViewIds.title).text = item.name
                view.findViewById<BaseImageView>(ViewIds.icon).setImageSource(item.images)
                // Both prices are cleared first because rows are recycled. Without this, an item
                // with no bestPlan would show the previous item's prices.
                view.findViewById<TextView>(ViewIds.price).text = null
                view.findViewById<TextView>(ViewIds.oldPrice).text = null
                // Only the best plan is shown: its formatted primaryText goes to the price field
                // and its replacedPrice to the struck-through old price.
                item.productPlans.bestPlan?.let { planItem ->
                    val price = planItem.price.format(resources)
                    view.findViewById<TextView>(ViewIds.price).text = price.primaryText
                    view.findViewById<TextView>(ViewIds.oldPrice).setTextOrHide(price.replacedPrice)
                }
                // Each row routes with its own product id and the promo code this page was loaded
                // for.
                view.setOnClickListener { router.showProductPurchaseFlow(item.id, promoCode, false) }
            }
        )
    }
}
