/*
 * Maps each supported payment-flow action string to a factory for the screen fragment that handles
 * it. createFragment looks the action up and builds a fresh fragment, or returns null when the
 * action is not mapped. Back presses are offered to the hosted container fragment first, and fall
 * back to the default behaviour.
 */
package com.talnemex.smartphone.screens.paymentFlow

import androidx.fragment.app.Fragment
import com.talnemex.app.AppConstants
import com.talnemex.smartphone.flow.FlowActivity
import com.talnemex.smartphone.externalpayment.ExternalPaymentFragment
import com.talnemex.smartphone.promocode.PromoCodeFragment
import com.talnemex.smartphone.screens.paymentMethodsCache.CashPaymentFragment
import com.talnemex.smartphone.screens.paymentMethodsNewCard.NewCardPaymentFragment
import com.talnemex.smartphone.screens.productDetails.ProductDetailsFragment
import com.talnemex.smartphone.screens.productsSelection.ProductPurchaseFragment
import com.talnemex.smartphone.screens.productsSelection.ProductsSelectionFragment
import com.talnemex.smartphone.screens.promoCodeProducts.PromoProductsFragment
import com.talnemex.smartphone.screens.rentDetails.RentDetailsFragment
import com.talnemex.smartphone.screens.seasonsPurchases.SeasonsPurchasesFragment
import com.talnemex.v3.utils.BackPressHandler

class PaymentFlowActivity : FlowActivity() {
    companion object {
        /**
         * Each value is a lambda rather than a fragment, so every lookup builds a new instance
         * instead of reusing one shared fragment.
         */
        private val factories: Map<String, () -> Fragment> = mapOf(
                AppConstants.ACTION_SEASONS_PURCHASES to { SeasonsPurchasesFragment() },
                AppConstants.ACTION_PRODUCT_PURCHASE to { ProductPurchaseFragment() },
                AppConstants.ACTION_PROMO_CODE to { PromoCodeFragment() },
                AppConstants.ACTION_PROMO_PRODUCTS to { PromoProductsFragment() },
                AppConstants.ACTION_PRODUCTS_SELECTION to { ProductsSelectionFragment() },
                AppConstants.ACTION_PRODUCT_DETAILS to { ProductDetailsFragment() },
                AppConstants.ACTION_CASH_PAYMENT to { CashPaymentFragment() },
                AppConstants.ACTION_EXTERNAL_PAYMENT to { ExternalPaymentFragment() },
                AppConstants.ACTION_NEW_CARD_PAYMENT to { NewCardPaymentFragment() },
                AppConstants.ACTION_RENT_DETAILS to { RentDetailsFragment() }
        )

        /**
         * Exposes the same keys as factories, so a caller can check whether an action is supported
         * without seeing the factories.
         */
        val actions: Set<String> = factories.keys
    }

    override fun createFragment(action: String): Fragment? {
        // An unmapped action yields null because the map lookup returns null and the safe call
        // skips invoke.
        return factories[action]?.invoke()
    }

    /**
     * A container fragment that is a BackPressHandler and returns true consumes the press;
     * returning false, or not being a handler at all, runs the default back behaviour.
     */
    override fun onBackPressed() {
        (containerFragment as? BackPressHandler)?.let {
            if (it.handleBackPress().not()) {
                super.onBackPressed()
            }
        } ?: super.onBackPressed()
    }
}
