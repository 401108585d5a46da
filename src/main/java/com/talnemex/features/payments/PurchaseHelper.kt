/*
 * Runs the buy-and-subscribe flow for rent and subscription products. The public entry points
 * build a PaymentInfo, and startPaymentFlow wraps it in PaymentParams and launches one job that
 * logs analytics and then calls purchaseInternal. purchaseInternal asks StartPaymentFlowInteractor
 * for a status and acts on it: it navigates, shows a dialog, requests a PIN or calls onCompleted.
 * After an accepted warning or a PIN check it runs itself again with updated flags. All flows
 * share the single job field, so starting a new flow cancels the old one, and declining the
 * acceptance dialog cancels the running flow.
 */
package com.talnemex.features.payments

import android.content.res.Resources
import app.res.config.StringIds
import com.talnemex.analytics.purchaseEvent
import com.talnemex.analytics.subscriptionEvent
import com.talnemex.analytics.toPaymentMethodType
import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.features.pinCode.PinCodeValidationHelper
import com.talnemex.features.products.GetPlanDetails
import com.talnemex.libcommonutils.Analytics
import com.talnemex.utils.Log
import com.talnemex.v3.items.AcceptanceInfo
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ProductPaymentStatus
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.items.payments.CashPaymentMethod
import com.talnemex.v3.items.payments.ExternalPaymentMethod
import com.talnemex.v3.items.payments.IndirectPaymentItem
import com.talnemex.v3.items.payments.MellatNewCardPayment
import com.talnemex.v3.items.payments.NewCardPaymentMethod
import com.talnemex.v3.items.payments.PaymentMethodItem
import com.talnemex.v3.navigation.Router
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * updateDialogState shows the given dialog, and passing null to it dismisses the current one;
 * navigate runs an action against the Router.
 */
class PurchaseHelper(
    private val resources: Resources,
    private val pinCodeInputHelper: PinCodeValidationHelper,
    private val updateDialogState: (AlertDialogState?) -> Unit,
    private val navigate: (action: Router.() -> Unit) -> Unit,
) {
    /**
     * The flow now in progress, or null; startPaymentFlow cancels it before it launches a new one.
     */
    private var job: Job? = null

    /**
     * Called when the acceptance dialog is declined, which cancels the flow suspended in
     * channel.receive.
     */
    private fun cancelJob() {
        job?.cancel()
        job = null
    }

    private fun dismissDialog() = updateDialogState(null)

    /**
     * Nothing is logged when the payment method maps to no analytics type; for rent, isRent is
     * true only for TVOD plans.
     */
    private fun trackPayment(params: PaymentParams) {
        val paymentInfo = params.paymentInfo
        val paymentMethodType = paymentInfo.paymentMethod.toPaymentMethodType() ?: return

        // The when is an expression, so the event built by whichever branch matches is handed to
        // Analytics.trackAnalyticEvent.
        when (paymentInfo) {
            is PaymentParams.PaymentInfo.RentPaymentInfo -> purchaseEvent(
                method = paymentMethodType,
                id = paymentInfo.productIdentity.contentId,
                isRent = paymentInfo.plan.type == PaymentPlan.RentPlan.Type.TVOD,
                resolution = null,
                phase = paymentInfo.plan.price.getPhaseType().code
            )

            is PaymentParams.PaymentInfo.SubscriptionPaymentInfo -> subscriptionEvent(
                name = paymentInfo.productName,
                method = paymentMethodType,
                plan = paymentInfo.plan.name,
                promo = paymentInfo.promo != null,
                phase = paymentInfo.plan.price.getPhaseType().code,
            )
        }.also(Analytics::trackAnalyticEvent)
    }

    /**
     * Shown for PAYMENT_ALREADY_IN_PROGRESS; its only button just dismisses it.
     */
    private fun showAlreadyInProgressDialog() {
        updateDialogState(
            AlertDialogState(
                message = resources.getString(StringIds.payment_in_progress_error),
                positiveButtonText = resources.getString(android.R.string.ok),
                onResult = {
                    dismissDialog()
                }
            )
        )
    }

    /**
     * Either answer dismisses the dialog first, and only the positive one opens the profile
     * screen.
     */
    private fun showFillProfileDialog() {
        updateDialogState(
            AlertDialogState(
                message = resources.getString(StringIds.please_fill_your_full_name),
                positiveButtonText = resources.getString(StringIds.go_to_profile),
                negativeButtonText = resources.getString(android.R.string.cancel),
                onResult = {
                    dismissDialog()
                    if (it == AlertDialogState.Result.POSITIVE) {
                        navigate {
                            showCurrentProfile()
                        }
                    }
                }
            )
        )
    }

    /**
     * Chooses the screen by the runtime type of the payment method; the branches are tried in
     * order, so the first type that matches wins.
     */
    private fun showIndirectPaymentPageInternal(payment: IndirectPaymentItem) {
        navigate {
            when (val method = payment.method) {
                is CashPaymentMethod -> showIndirectPaymentResult(payment)
                is MellatNewCardPayment -> showPaymentFailure(payment, )
                is NewCardPaymentMethod -> showPaymentResult(payment)
                is ExternalPaymentMethod -> showIndirectPayment(payment)
            }
        }
    }

    /**
     * Title example: productName "Gold" and price "5" give subscribe_question filled with
     * product_name_with_price("Gold", "5"); with no name, purchase_question is filled with the
     * price, even when the price is null.
     */
    private suspend fun showAcceptanceDialogAndWait(info: AcceptanceInfo) {
        val title = info.productName?.let { name ->
            info.price?.let { resources.getString(StringIds.product_name_with_price, name, it) }
                ?: name
        }?.let { resources.getString(StringIds.subscribe_question, it) }
            ?: resources.getString(StringIds.purchase_question, info.price)

        // Conflict names are joined with ", ", and a null or blank result leaves the conflict
        // paragraph out.
        val conflicts = info.conflictNames
            ?.joinToString(", ")
            ?.takeIf { it.isNotBlank() }
            ?.let { resources.getString(StringIds.plan_conflict_message, it) }

        // A blank line separates the title from the conflict text, if there is any.
        val message = listOfNotNull(title, conflicts).joinToString(separator = "\n\n")

        // Suspends until the user confirms; any other answer cancels the running flow.
        val channel = Channel<Unit>()
        // The finally block closes the channel both when receive returns and when the job is
        // cancelled while it waits.
        try {
            updateDialogState(
                AlertDialogState(
                    message = message,
                    positiveButtonText = resources.getString(StringIds.subscribe),
                    negativeButtonText = resources.getString(android.R.string.cancel),
                    onResult = {
                        dismissDialog()
                        if (it == AlertDialogState.Result.POSITIVE) {
                            // offer does not suspend, so the callback can use it; on this
                            // rendezvous channel it succeeds because receive is already waiting.
                            channel.offer(Unit)
                        } else {
                            // Cancelling the job makes the pending receive throw a
                            // CancellationException, which ends the whole flow without a retry.
                            cancelJob()
                        }
                    }
                )
            )
            channel.receive()
        } finally {
            channel.cancel()
        }
    }

    /**
     * Each outcome that needs user input either finishes through navigation or a dialog, or calls
     * this method again with a copy of params that has the matching flag set.
     */
    private suspend fun purchaseInternal(params: PaymentParams, onCompleted: () -> Unit) {
        val result = StartPaymentFlowInteractor(params).interact()
        Log.debugLazy(this) { "purchaseInternal ${result.status}" }
        when (result.status) {
            // Sign-in is opened, and the flow ends without calling onCompleted.
            ProductPaymentStatus.NEED_AUTH ->
                navigate {
                    signIn()
                }

            // After the PIN helper's callback runs, the full purchase screen for the product type
            // opens: product purchase with its promo for subscriptions, rent payment with the plan
            // type for rentals.
            ProductPaymentStatus.NEED_SHOW_DETAILS ->
                pinCodeInputHelper.requestPinIfRequiredForSecurity {
                    navigate {
                        when (val paymentInfo = params.paymentInfo) {
                            is PaymentParams.PaymentInfo.SubscriptionPaymentInfo -> showProductPurchaseFlow(paymentInfo.productId, paymentInfo.promo)
                            is PaymentParams.PaymentInfo.RentPaymentInfo -> showRentPayment(paymentInfo.content, paymentInfo.plan.type)
                        }
                    }
                }

            // When the status comes with no indirectPayment, nothing happens.
            ProductPaymentStatus.NEED_SHOW_INDIRECT_PAYMENT ->
                result.indirectPayment?.let { showIndirectPaymentPageInternal(it) }

            ProductPaymentStatus.ACCEPTANCE_REQUIRED -> {
                // With no acceptance requirement the flow ends silently.
                val requirement = result.acceptanceRequirement ?: return
                showAcceptanceDialogAndWait(requirement)

                // This line is reached only after a positive answer; the interactor is asked again
                // with conflictsAccepted and warningShown set to true.
                purchaseInternal(params.copy(conflictsAccepted = true, warningShown = true), onCompleted)
            }

            ProductPaymentStatus.NEED_FILL_PROFILE ->
                showFillProfileDialog()

            ProductPaymentStatus.PAYMENT_ALREADY_IN_PROGRESS ->
                showAlreadyInProgressDialog()

            ProductPaymentStatus.SUCCESS ->
                onCompleted()

            // Once the PIN is entered, the same request is retried with pinValidated = true.
            ProductPaymentStatus.PIN_CHECK_REQUIRED ->
                pinCodeInputHelper.requestPin {
                    purchaseInternal(params.copy(pinValidated = true), onCompleted)
                }

            else -> {}
        }
    }

    private suspend fun startPaymentFlow(
        conflictsAccepted: Boolean,
        warningShown: Boolean,
        detailsShown: Boolean,
        paymentInfo: PaymentParams.PaymentInfo,
        onCompleted: () -> Unit
    ) {
        // coroutineScope returns only after the launched job ends, so the caller stays suspended
        // for the whole flow, dialogs included.
        coroutineScope {
            // This cancels a flow that may have been started by another caller, so only one
            // purchase runs at a time.
            job?.cancel()
            job = launch {
                val params = PaymentParams(
                    paymentInfo = paymentInfo,
                    conflictsAccepted = conflictsAccepted,
                    warningShown = warningShown,
                    detailsShown = detailsShown
                )
                trackPayment(params)
                purchaseInternal(params, onCompleted)
            }
            val current = job
            // The job is cleared only if it is still the current one; a newer flow that has
            // already replaced it keeps its own reference.
            current?.invokeOnCompletion {
                if (job === current) job = null
            }
        }
    }

    suspend fun purchaseRent(
        purchase: ContentToPurchase,
        plan: PaymentPlan.RentPlan,
        conflictsAccepted: Boolean,
        warningShown: Boolean,
        detailsShown: Boolean,
        paymentMethod: PaymentMethodItem,
        onCompleted: () -> Unit
    ) = startPaymentFlow(
        paymentInfo = PaymentParams.PaymentInfo.RentPaymentInfo(
            plan = plan,
            content = purchase,
            paymentMethod = paymentMethod
        ),
        conflictsAccepted = conflictsAccepted,
        warningShown = warningShown,
        detailsShown = detailsShown,
        onCompleted = onCompleted
    )

    suspend fun subscribe(
        item: ProductItem,
        plan: PaymentPlan.SubscriptionPlan,
        promoCode: PromoCodeItem?,
        conflictsAccepted: Boolean,
        warningShown: Boolean,
        detailsShown: Boolean,
        paymentMethod: PaymentMethodItem,
        onCompleted: () -> Unit = {}
    ) = startPaymentFlow(
        paymentInfo = PaymentParams.PaymentInfo.SubscriptionPaymentInfo(
            requiresDetailsShown = item.productPlans.plans.size > 1 || plan.price.getPaymentMethods().size > 1,
            productName = item.name,
            productId = item.id,
            plan = plan,
            paymentMethod = paymentMethod,
            promo = promoCode
        ),
        conflictsAccepted = conflictsAccepted,
        warningShown = warningShown,
        detailsShown = detailsShown,
        onCompleted = onCompleted,
    )

    /**
     * Uses the product's best plan and the first payment method in its details, and does nothing
     * if either is missing. All flags start as false, so the interactor's statuses decide which
     * dialogs or screens follow.
     */
    suspend fun subscribeImmediatelyOrStartPaymentFlow(item: ProductItem) {
        val plan = item.productPlans.bestPlan ?: return
        val details = GetPlanDetails.get(plan)
        val paymentMethod = details.paymentMethods.firstOrNull() ?: return
        subscribe(
            item = item,
            plan = plan,
            promoCode = null,
            conflictsAccepted = false,
            warningShown = false,
            detailsShown = false,
            paymentMethod = paymentMethod,
        )
    }
}
