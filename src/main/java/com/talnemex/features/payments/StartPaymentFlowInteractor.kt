/*
 * Decides the next step of a purchase and returns it as a PaymentResponse status. That status
 * either asks the caller for something (authentication, PIN, details, acceptance, an indirect
 * payment screen) or reports that payment was started. interact runs the checks in a fixed order:
 * auth, PIN, details for subscriptions only, then the conflict lookup, then acceptance of
 * conflicts or the price warning, and finally a branch on the payment method. Each gate is skipped
 * once its flag in PaymentParams is set, so params with more flags set get further through the
 * flow. Two server error codes become statuses and every other ApiError is rethrown.
 */
package com.talnemex.features.payments

import com.talnemex.analytics.PaymentInfo
import com.talnemex.api.ApiError
import com.talnemex.api.ApiSubscriptions
import com.talnemex.api.AuthManager
import com.talnemex.app.TvApplication
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.v3.dto.NestedProductDto
import com.talnemex.v3.dto.subscriptions.PaymentDto
import com.talnemex.v3.entities.PinValidityCache
import com.talnemex.v3.entities.payments.PaymentAnalytics
import com.talnemex.v3.entities.payments.PaymentProcessor
import com.talnemex.v3.entities.payments.inapp.InAppBilling
import com.talnemex.v3.items.AcceptanceInfo
import com.talnemex.v3.items.ProductPaymentStatus
import com.talnemex.v3.items.payments.CashPaymentMethod
import com.talnemex.v3.items.payments.ExternalPaymentMethod
import com.talnemex.v3.items.payments.InAppPaymentMethod
import com.talnemex.v3.items.payments.IndirectPaymentItem
import com.talnemex.v3.items.payments.IndirectPaymentMethodItem
import com.talnemex.v3.items.payments.MellatNewCardPayment
import com.talnemex.v3.items.payments.NewCardPaymentMethod
import rx.Single
import rx.functions.Func1

/**
 * Holds no state besides paymentParams, so equality and copies are driven entirely by those
 * params.
 */
data class StartPaymentFlowInteractor(private val paymentParams: PaymentParams) {

    private val paymentTarget = paymentParams.paymentInfo

    /**
     * The order matters: authentication is checked before the PIN, and both come before any
     * network call for conflicts or invoices.
     */
    suspend fun interact(): PaymentResponse {
        if (AuthManager.needsAuthentication()) {
            return resultWithStatus(ProductPaymentStatus.NEED_AUTH)
        }
        // When paymentParams.pinValidated is set, the cache is skipped and this resolves to false
        // immediately.
        if (checkPinRequired().await()) {
            return resultWithStatus(ProductPaymentStatus.PIN_CHECK_REQUIRED)
        }

        val target = paymentTarget
        // Non-subscription targets such as rents have no details step and go straight to payment.
        if (target !is PaymentParams.PaymentInfo.SubscriptionPaymentInfo) {
            return startImmediatePaymentIfPossible()
        }

        // For example, requiresDetailsShown true with detailsShown false yields NEED_SHOW_DETAILS;
        // once detailsShown is true the same target proceeds to payment.
        val showDetails =
            target.requiresDetailsShown && !paymentParams.detailsShown
        return if (showDetails) {
            resultWithStatus(ProductPaymentStatus.NEED_SHOW_DETAILS)
        } else {
            startImmediatePaymentIfPossible()
        }
    }

    private suspend fun startImmediatePaymentIfPossible(): PaymentResponse {
        // The conflict lookup runs outside the try, so an ApiError it raises propagates without
        // being mapped to a status.
        val conflicts = findConflictProductsNames()
        return try {
            startPaymentBySelectedMethod(conflicts)
        } catch (e: ApiError) {
            // Only these two server error codes become user-facing statuses; anything else escapes
            // to the caller.
            when {
                e.hasError("requires_full_name_in_profile") ->
                    resultWithStatus(ProductPaymentStatus.NEED_FILL_PROFILE)
                e.hasError("payment_in_progress") ->
                    resultWithStatus(ProductPaymentStatus.PAYMENT_ALREADY_IN_PROGRESS)
                else -> throw e
            }
        }
    }

    /**
     * Returns an empty list without a network call when conflicts were already accepted or the
     * target is not a subscription.
     */
    private suspend fun findConflictProductsNames(): List<String> {
        val plan = paymentTarget
        if (paymentParams.conflictsAccepted || plan !is PaymentParams.PaymentInfo.SubscriptionPaymentInfo) {
            return emptyList()
        }

        return ApiSubscriptions()
            .getConflictPlans(plan.plan.id)
            .map(ProductNamesMapper.instance)
            .await()
    }

    private suspend fun startPaymentBySelectedMethod(
        conflictProductNames: List<String>
    ): PaymentResponse {
        // Computed from the list passed in, so a non-empty list only blocks payment while
        // conflictsAccepted is false.
        val conflictsNotAcceptedYet =
            conflictProductNames.isNotEmpty() && !paymentParams.conflictsAccepted
        val method = paymentTarget.paymentMethod

        // A zero price for the chosen method type suppresses the warning even when the method asks
        // for one.
        val warningNeededButNotShown =
            method.warningRequired && !paymentParams.warningShown && method.price.priceValue(method.type) != 0L

        // Both reasons can be reported in one ACCEPTANCE_REQUIRED result; each part that is not
        // needed is left null. For example, conflicts ["A"] with the warning already shown gives a
        // null price and conflict names ["A"].
        if (conflictsNotAcceptedYet || warningNeededButNotShown) {
            return buildAcceptanceRequiredResult(
                accountName = if (warningNeededButNotShown) {
                    method.price.format(
                        TvApplication.instance.resources,
                        method.type
                    )?.primaryText
                } else {
                    null
                },
                conflictingProductsNames = if (conflictsNotAcceptedYet) {
                    conflictProductNames
                } else {
                    null
                }
            )
        } else {
            // Indirect methods need a separate screen, so they return a form to show instead of
            // paying here.
            return when (method) {
                is IndirectPaymentMethodItem -> indirectMethodResult(method)
                else -> payImmediate()
            }
        }
    }

    private suspend fun payImmediate(): PaymentResponse {
        val method = paymentTarget.paymentMethod

        when (method) {
            is InAppPaymentMethod -> {
                // In-app billing is handled only for subscription targets, using their productId
                // and productName.
                val subscription =
                    paymentTarget as? PaymentParams.PaymentInfo.SubscriptionPaymentInfo
                        ?: TODO("In-app is not supported yet")
                val plan = subscription.plan
                InAppBilling.startPayment(
                    subscription.productId,
                    plan,
                    method,
                    PaymentAnalytics.createPaymentInfo(plan, subscription.productName)
                )
                // SUCCESS is returned right after the call to InAppBilling.startPayment, with
                // nothing here awaiting a purchase outcome.
                return PaymentResponse(
                    paymentParams = paymentParams,
                    status = ProductPaymentStatus.SUCCESS
                )
            }
            else -> {
                // A fresh invoice is created on every call, and its id is shared by the purchase
                // and its analytics info.
                val invoice = createInvoice()
                // The purchase Single is subscribed to without being awaited, so SUCCESS here
                // means the purchase was launched.
                PaymentProcessor.purchase(
                    paymentTarget.productIdentity,
                    paymentTarget.plan.id,
                    method,
                    invoice.id,
                    PaymentAnalytics.createPaymentInfo(paymentTarget.plan, (paymentTarget as? PaymentParams.PaymentInfo.SubscriptionPaymentInfo)?.productName, invoice.id)
                ).subscribe()
                return PaymentResponse(
                    paymentParams = paymentParams,
                    status = ProductPaymentStatus.SUCCESS
                )
            }
        }
    }

    @Suppress("UnnecessaryVariable")
    private suspend fun indirectMethodResult(
        method: IndirectPaymentMethodItem
    ): PaymentResponse {
        // The indirect payment is fetched before the response is built, so any failure while
        // fetching it propagates instead of returning a status.
        val response = PaymentResponse(
            paymentParams = paymentParams,
            status = ProductPaymentStatus.NEED_SHOW_INDIRECT_PAYMENT,
            indirectPayment = getIndirectPayment(method)
        )
        return response
    }

    /**
     * productName stays null for non-subscription targets, because only SubscriptionPaymentInfo
     * carries one.
     */
    private fun buildAcceptanceRequiredResult(
        accountName: String?,
        conflictingProductsNames: List<String>?
    ): PaymentResponse {
        return PaymentResponse(
            paymentParams = paymentParams,
            status = ProductPaymentStatus.ACCEPTANCE_REQUIRED,
            acceptanceRequirement = AcceptanceInfo(
                productName = (paymentTarget as? PaymentParams.PaymentInfo.SubscriptionPaymentInfo)?.productName,
                price = accountName,
                conflictNames = conflictingProductsNames
            )
        )
    }

    /**
     * Wraps the already-validated case in a Single so interact can await both branches the same
     * way.
     */
    private fun checkPinRequired(): Single<Boolean> {
        return if (paymentParams.pinValidated) {
            Single.just(false)
        } else {
            PinValidityCache.checkPinRequired()
        }
    }

    /**
     * Builds a response that carries only the params and a status, with no acceptance or indirect
     * payment data.
     */
    private fun resultWithStatus(
        status: ProductPaymentStatus
    ): PaymentResponse {
        return PaymentResponse(
            paymentParams = paymentParams,
            status = status
        )
    }

    /**
     * Subscription invoices pass the promo code, while rent invoices pass the plan's access
     * duration and the content id; each call asks the API for a new invoice.
     */
    private suspend fun createInvoice() = when (val data = paymentTarget) {
        is PaymentParams.PaymentInfo.SubscriptionPaymentInfo ->
            ApiSubscriptions().createSubscriptionInvoice(
                subscriptionId = data.plan.id,
                paymentOptionType = data.paymentMethod.type,
                promoCode = data.promoCode
            ).await().data
        is PaymentParams.PaymentInfo.RentPaymentInfo ->
            ApiSubscriptions().createRentInvoice(
                productId = data.plan.id,
                rentPeriod = data.plan.price.accessDuration,
                paymentOptionType = data.paymentMethod.type,
                contentId = data.content.id
            ).await().data
    }

    private suspend fun getIndirectPayment(
        method: IndirectPaymentMethodItem
    ): IndirectPaymentItem {
        // Analytics info is computed once and shared by every branch below; productName is null
        // for rents.
        val plan = paymentTarget.plan
        val productName = (paymentTarget as? PaymentParams.PaymentInfo.SubscriptionPaymentInfo)?.productName
        val paymentInfo = PaymentAnalytics.createPaymentInfo(plan, productName)
        // The external form needs only the plan id, while the Mellat, new-card and cash branches
        // each create an invoice first and pay against its id.
        return when (method) {
            is ExternalPaymentMethod -> ApiSubscriptions()
                .getExternalPaymentForm(plan.id)
                .map { data ->
                    IndirectPaymentItem.createExternal(
                        dto = data,
                        method = method,
                        plan = paymentTarget.plan,
                        productId = paymentTarget.productIdentity,
                        analyticInfo = paymentInfo
                    )
                }
                .await()

            is MellatNewCardPayment -> {
                val invoice = createInvoice()
                // Mellat payments use the mapper that sets externalBrowser to true, unlike the
                // new-card branch.
                ApiSubscriptions().payMellat(invoiceId = invoice.id)
                    .map(ForcedIndirectPaymentMapper(
                        interactor = this,
                        method = method,
                        paymentInfo = paymentInfo
                    ))
                    .await()
            }

            is NewCardPaymentMethod -> {
                val invoice = createInvoice()
                ApiSubscriptions().payWithNewCard(invoiceId = invoice.id)
                    .map(IndirectPaymentMapper(
                        interactor = this,
                        method = method,
                        paymentInfo = paymentInfo
                    ))
                    .await()
            }
            is CashPaymentMethod -> {
                val invoice = createInvoice()
                ApiSubscriptions().payByCash(invoiceId = invoice.id)
                    .map(CashPaymentMapper(
                        interactor = this,
                        method = method,
                        paymentInfo = paymentInfo
                    ))
                    .await()
            }
            else -> throw IllegalArgumentException("Payment method not supported")
        }
    }

    /**
     * All three mappers read the plan and product identity through the interactor when they run,
     * so they reflect its paymentTarget at mapping time.
     */
    private class IndirectPaymentMapper(
        private val interactor: StartPaymentFlowInteractor,
        private val method: IndirectPaymentMethodItem,
        private val paymentInfo: PaymentInfo
    ) : Func1<PaymentDto, IndirectPaymentItem> {
        /**
         * Builds a payment item without modals that stays out of the external browser.
         */
        override fun call(data: PaymentDto) =
            IndirectPaymentItem.createWithoutModals(
                dto = data,
                method = method,
                plan = interactor.paymentTarget.plan,
                productId = interactor.paymentTarget.productIdentity,
                externalBrowser = false,
                analyticInfo = paymentInfo
            )
    }

    private class ForcedIndirectPaymentMapper(
        private val interactor: StartPaymentFlowInteractor,
        private val method: IndirectPaymentMethodItem,
        private val paymentInfo: PaymentInfo
    ) : Func1<PaymentDto, IndirectPaymentItem> {
        /**
         * Same as IndirectPaymentMapper except externalBrowser is true.
         */
        override fun call(data: PaymentDto) =
            IndirectPaymentItem.createWithoutModals(
                dto = data,
                method = method,
                plan = interactor.paymentTarget.plan,
                productId = interactor.paymentTarget.productIdentity,
                externalBrowser = true,
                analyticInfo = paymentInfo
            )
    }

    private class CashPaymentMapper(
        private val interactor: StartPaymentFlowInteractor,
        private val method: IndirectPaymentMethodItem,
        private val paymentInfo: PaymentInfo
    ) : Func1<PaymentDto, IndirectPaymentItem> {
        /**
         * The cast holds because this mapper is only constructed in the CashPaymentMethod branch.
         */
        override fun call(data: PaymentDto) =
            IndirectPaymentItem.createCash(
                dto = data,
                method = method as CashPaymentMethod,
                plan = interactor.paymentTarget.plan,
                productId = interactor.paymentTarget.productIdentity,
                analyticInfo = paymentInfo
            )
    }

    /**
     * Stateless, so a single shared instance is reused for every conflict lookup.
     */
    private class ProductNamesMapper : Func1<List<NestedProductDto>, List<String>> {
        companion object {
            val instance: ProductNamesMapper = ProductNamesMapper()
        }

        /**
         * Drops products without a name and removes duplicates, keeping first-seen order: names
         * "A", null, "A", "B" become ["A", "B"].
         */
        override fun call(response: List<NestedProductDto>) =
            response.mapNotNull { it.product.name }.distinct()
    }
}
