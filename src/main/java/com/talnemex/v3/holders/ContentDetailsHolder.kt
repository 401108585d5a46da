/*
 * Builds a match details screen by handing child views of rootView to sub-holders (match info,
 * purchase options and a horizontal highlights list), together with the click callbacks passed to
 * the constructor. The screen owner only supplies lambdas and then pushes state through bind. bind
 * fans the match data and access state out to those sub-holders and to the description text view.
 * Nothing is kept between binds, so each call overwrites what the views show.
 */
package com.talnemex.v3.holders

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import app.text.fromHtml
import app.ui.activity.view.extensions.TextViews
import app.ui.view.setVisible
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.screens.player.online.ContentLoadState
import com.talnemex.utils.DiffAdapterUtils
import com.talnemex.v3.items.AccessState
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.navigation.Router

class ContentDetailsHolder(
    router: Router,
    private val rootView: View,
    onReminderClick: (EventItem) -> Unit,
    goToProducts: () -> Unit,
    goToRents: () -> Unit,
    goToPurchases: () -> Unit,
    goToSeasonsPurchaseOptions: () -> Unit,
    onProductClick: (ProductItem) -> Unit,
    onProductPriceClick: (ProductItem) -> Unit,
    onRentClick: (PaymentPlan.RentPlan) -> Unit
) {
    private val infoHolder = MatchInfoHolder(
        rootView.findViewById(ViewIds.info),
        onIconClick = onReminderClick
    )

    /**
     * The product list is looked up from rootView rather than from the purchases view, so it is
     * found anywhere under the root.
     */
    private val purchasesHolder = PurchaseOptionsHolder(
        rootView.findViewById(ViewIds.purchases),
        goToProducts,
        goToRents,
        goToPurchases,
        goToSeasonsPurchaseOptions,
        rootView.findViewById(ViewIds.productList),
        onProductClick,
        onProductPriceClick,
        onRentClick
    )

    private val descriptionView = rootView.findViewById<TextView>(ViewIds.description)

    private val highlightsView = rootView.findViewById<View>(ViewIds.highlights)
    /**
     * The adapter is built once here with the router, and later highlight changes go through
     * setData instead of a new adapter.
     */
    private val highlightsList = HorizontalListHolder(
        highlightsView,
        DiffAdapterUtils.createHorizontalAdapter(router)
    )

    init {
        // Makes links in the description clickable
        descriptionView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * A null matchInfo clears nothing, so every view keeps showing what the previous bind set.
     */
    fun bind(matchInfo: ContentLoadState.Match?, watchAvailabilityState: AccessState) {
        if (matchInfo != null) {
            infoHolder.bind(matchInfo.item.info)
            // The as? cast passes null for any access state other than PurchaseRestriction; for
            // example, ReadyToWatch yields update(null).
            purchasesHolder.update(watchAvailabilityState as? AccessState.PurchaseRestriction)
            TextViews.setHtml(descriptionView, matchInfo.item.descriptionHtml.fromHtml())

            // An empty list only hides the section, and setData still runs with the title and the
            // empty list.
            highlightsView.setVisible(matchInfo.item.highlights.isNotEmpty())
            highlightsList.setData(
                rootView.resources.getString(StringResourceIds.best_moments),
                matchInfo.item.highlights
            )
        }
    }
}
