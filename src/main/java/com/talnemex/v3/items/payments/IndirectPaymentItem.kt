/*
 * Describes one payment that the user completes on a web page: the url to open, the chosen method,
 * plan and product, and analytics info. Three companion factories each map a different server
 * response to the url and to the optional amount and payment id. Cash and form payments build
 * their url by adding a fragment to a server url, while external forms take the url unchanged. The
 * class is Serializable, so every field type must be serializable as well.
 */
package com.talnemex.v3.items.payments

import com.talnemex.analytics.PaymentInfo
import com.talnemex.v3.dto.ExternalPaymentFormDto
import com.talnemex.v3.dto.subscriptions.MoneyDto
import com.talnemex.v3.dto.subscriptions.PaymentDto
import com.talnemex.v3.entities.payments.ProductIdentity
import com.talnemex.v3.items.PaymentPlan
import java.io.Serializable

class IndirectPaymentItem(
    val paymentUrl: String,
    val method: IndirectPaymentMethodItem,
    val plan: PaymentPlan,
    val productId: ProductIdentity,
    val amountToPay: MoneyDto?,
    val paymentId: String?,
    val externalBrowser: Boolean,
    val analyticInfo: PaymentInfo
) : Serializable {
    companion object Factory {
        /**
         * Prepares a url for a fragment suffix by adding "#" when there is none yet, or "&" after
         * an existing "#". For example, "pay" becomes "pay#" and "pay#a=1" becomes "pay#a=1&"; a
         * null url gets no separator.
         */
        private fun appendQuerySeparator(url: String?): String {
            return url + when {
                url?.contains("#") == true -> "&"
                url != null -> "#"
                else -> ""
            }
        }

        /**
         * Opens the method's instructions page with the order number appended after the separator,
         * and always inside the app rather than in an external browser.
         */
        fun createCash(
            dto: PaymentDto,
            method: CashPaymentMethod,
            plan: PaymentPlan,
            productId: ProductIdentity,
            analyticInfo: PaymentInfo
        ): IndirectPaymentItem {
            return IndirectPaymentItem(
                paymentUrl = appendQuerySeparator(method.instructionsUrl) + dto.orderNumber,
                method = method,
                plan = plan,
                productId = productId,
                amountToPay = dto.amount,
                paymentId = dto.id,
                externalBrowser = false,
                analyticInfo = analyticInfo
            )
        }

        /**
         * Uses the form url exactly as the server sends it and lets the server choose the browser;
         * no amount or payment id is set at this point.
         */
        fun createExternal(
            dto: ExternalPaymentFormDto,
            method: IndirectPaymentMethodItem,
            plan: PaymentPlan,
            productId: ProductIdentity,
            analyticInfo: PaymentInfo
        ) = IndirectPaymentItem(
            paymentUrl = dto.url,
            method = method,
            plan = plan,
            productId = productId,
            amountToPay = null,
            paymentId = null,
            externalBrowser = dto.externalBrowser,
            analyticInfo = analyticInfo
        )

        /**
         * Opens the payment form url with the "without-modals" fragment added; the caller decides
         * whether an external browser is used.
         */
        fun createWithoutModals(
            dto: PaymentDto,
            method: IndirectPaymentMethodItem,
            plan: PaymentPlan,
            productId: ProductIdentity,
            externalBrowser: Boolean,
            analyticInfo: PaymentInfo
        ): IndirectPaymentItem {
            return IndirectPaymentItem(
                paymentUrl = appendQuerySeparator(dto.formUrl) + "without-modals",
                method = method,
                plan = plan,
                productId = productId,
                amountToPay = dto.amount,
                paymentId = dto.id,
                externalBrowser = externalBrowser,
                analyticInfo = analyticInfo
            )
        }
    }
}
