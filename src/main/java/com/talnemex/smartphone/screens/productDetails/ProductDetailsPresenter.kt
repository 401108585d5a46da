/*
 * Runs the subscription flow for one product. On creation it loads the product info and preselects
 * a plan. While the view is attached it follows the product's purchase state. The fields below are
 * the only source of truth: every change calls updateView, which rebuilds the complete State from
 * them. createStage derives the stage from them, in order Subscribed, Pending or plan selection.
 * Selecting a plan fetches its details, which hold the conflicts and payment methods. Picking a
 * payment method hands the purchase to PurchaseHelper, whose dialogs and PIN prompts come back
 * through callbacks as overlay state.
 */
package com.talnemex.smartphone.screens.productDetails

import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.features.offlineDetection.OfflineHandler
import com.talnemex.features.payments.PurchaseHelper
import com.talnemex.features.pinCode.PinCodeValidationHelper
import com.talnemex.features.products.GetPlanDetails
import com.talnemex.features.products.PlanDetails
import com.talnemex.features.products.ProductInfo
import com.talnemex.features.products.ProductInfoLoader
import com.talnemex.features.products.PurchaseState
import com.talnemex.features.products.PurchaseStatusProvider
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.ConflictResolvingStrategy
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.items.payments.PaymentMethodItem
import kotlinx.coroutines.flow.collect

/**
 * Subscription to one product: the user picks a plan, then a payment method, and pays. An active
 * subscription or a pending payment of the product replaces the plan selection.
 */
class ProductDetailsPresenter(
    private val productId: String,
    private val loader: ProductInfoLoader,
    private val promoCode: PromoCodeItem?,
    private val closeOnPayment: Boolean,
    private val detailsShown: Boolean
) : MvpPresenter<ProductDetailsContract>(), PlanSelectionListener {
    private var info: ProductInfo? = null
    private var purchaseState: PurchaseState? = null
    private var selectedPlan: PaymentPlan.SubscriptionPlan? = null
    private var planDetails: PlanDetails? = null
    /**
     * This is set when the user confirms the plan and cleared by back or by choosing another plan.
     * The methods are shown only while it is true.
     */
    private var paymentMethodsShown = false
    private var loading = false
    private var dialogState: AlertDialogState? = null
    private var pinCode: PinCodeValidationHelper.PinCodeState? = null

    /**
     * The PIN state is stored and shown as an overlay. The last callback opens the change PIN
     * screen through the attached view's router.
     */
    private val pinHelper = PinCodeValidationHelper(
        aliveChannel,
        { pinCode = it; updateView() },
        { postWithView { router.changePin() } }
    )
    /**
     * Purchase dialogs become overlay state, and router actions from the purchase flow run on the
     * attached view.
     */
    private val purchaseHelper = PurchaseHelper(
        resources,
        pinHelper,
        { dialogState = it; updateView() },
        { action -> postWithView { action(router) } }
    )

    /**
     * The load starts in init, so it does not wait for a view. The first block sets loading, which
     * the view shows as offline; the second clears it before awaiting the info.
     */
    init {
        launchTask {
            OfflineHandler.withOfflineHandling({
                loading = true
                updateView()
            }) {
                loading = false
                info = loader.loader.await()
                // The best plan is preselected, otherwise the first one; nothing is selected when
                // there are no plans. Going through onPlanSelected also fetches that plan's
                // details.
                info?.plans?.let { plans -> (plans.bestPlan ?: plans.plans.firstOrNull())?.let { onPlanSelected(it) } }
                updateView()
            }
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        launchWhileViewAttached {
            PurchaseStatusProvider().observePurchaseState(productId).toFlow().collect {
                // The previous state must be read before it is overwritten, so that the change
                // from in progress to subscribed can be seen.
                val wasPending = purchaseState is PurchaseState.PurchaseInProgress
                purchaseState = it
                // The screen closes only on that change. Opening the screen for a product already
                // subscribed starts from null, so it shows the Subscribed stage instead.
                if (closeOnPayment && wasPending && it is PurchaseState.Subscribed) {
                    postWithView { close() }
                } else {
                    updateView()
                }
            }
        }
    }

    /**
     * Pending yields null when its planId matches none of the loaded plans, or before the info
     * arrives. The selection stage is also null until the info loads.
     */
    private fun createStage() = when (val state = purchaseState) {
        is PurchaseState.Subscribed -> ProductStage.Subscribed(state.subscription)
        is PurchaseState.PurchaseInProgress -> info?.plans?.plans?.find { it.id == state.planId }?.let { ProductStage.Pending(it) }
        else -> info?.let { info ->
            ProductStage.PlanAndMethodSelection(
                plans = info.plans,
                selectedPlanId = selectedPlan?.id,
                selectedPlanPaymentMethods = planDetails?.paymentMethods?.takeIf { paymentMethodsShown },
                selectedPlanConflictsWithSubscriptions = planDetails?.conflictNames,
                paymentError = (state as? PurchaseState.AvailableForSubscription)?.error
            )
        }
    }

    private fun updateView() {
        val state = State(
            info = info,
            stage = createStage(),
            isOffline = loading,
            overlay = pinCode?.let { OverlayState.Pin(it) } ?: dialogState?.let { OverlayState.Dialog(it) }
        )
        postWithView { showState(state) }
    }

    override fun onPlanSelected(plan: PaymentPlan.SubscriptionPlan) {
        // Reselecting the same plan does nothing, so the loaded details and the methods visibility
        // are kept.
        if (selectedPlan?.id == plan.id) return
        selectedPlan = plan
        // The old details are dropped at once, so the view never shows another plan's conflicts or
        // methods while the new ones load.
        planDetails = null
        paymentMethodsShown = false
        updateView()
        launchTask(GetPlanDetails) {
            OfflineHandler.withOfflineHandling {
                planDetails = GetPlanDetails.get(plan)
                updateView()
            }
        }
    }

    /**
     * The list is ignored; the methods shown come from planDetails.
     */
    override fun showPaymentMethods(paymentMethods: List<PaymentMethodItem>) = onPlanConfirmed()

    override fun onPlanConfirmed() {
        paymentMethodsShown = true
        updateView()
    }

    override fun onPaymentMethodSelected(paymentMethod: PaymentMethodItem) {
        // This does nothing until the info has loaded and a plan is selected.
        val info = info ?: return
        val plan = selectedPlan ?: return
        launchTask(purchaseHelper, ConflictResolvingStrategy.KEEP_FIRST) {
            purchaseHelper.subscribe(
                item = ProductItem(info.id, info.description.name, info.plans),
                plan = plan,
                promoCode = promoCode,
                conflictsAccepted = !planDetails?.conflictNames.isNullOrEmpty(),
                warningShown = false,
                detailsShown = detailsShown,
                paymentMethod = paymentMethod
            )
        }
    }

    override fun onPurchaseClick() {
        // With exactly one method it pays straight away. With none, with several, or before the
        // details load, it shows the methods step instead.
        planDetails?.paymentMethods?.singleOrNull()?.let { onPaymentMethodSelected(it) } ?: onPlanConfirmed()
    }

    /**
     * Back from the payment methods returns to the plans; otherwise the screen handles it.
     */
    fun onBackPressed(): Boolean {
        // Returning false hands the press to the screen. For example, on the plan cards the
        // activity handles back itself.
        if (!paymentMethodsShown) return false
        paymentMethodsShown = false
        updateView()
        return true
    }
}
