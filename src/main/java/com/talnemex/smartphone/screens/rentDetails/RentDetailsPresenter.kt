/*
 * Shows a rent checkout screen for one content item. On creation it loads the rent plans and
 * preselects one. Picking a plan fetches that plan's payment methods, and picking a method starts
 * a rent purchase through PurchaseHelper. While the view is attached it watches the payment status
 * for the content. Every callback writes shared mutable fields and then calls updateView, which
 * turns the current fields into one rendered State.
 */
package com.talnemex.smartphone.screens.rentDetails

import com.talnemex.api.AuthManager
import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.features.offlineDetection.OfflineHandler
import com.talnemex.features.payments.PurchaseHelper
import com.talnemex.features.pinCode.PinCodeValidationHelper
import com.talnemex.features.products.GetPlanDetails
import com.talnemex.features.products.PlanDetails
import com.talnemex.features.purchases.RentPlanLoader
import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.ConflictResolvingStrategy
import com.talnemex.v3.entities.payments.PaymentStatusManager
import com.talnemex.v3.entities.payments.ProductIdentity
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.payments.PaymentMethodItem
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.collect

class RentDetailsPresenter(
    private val content: ContentToPurchase,
    private val type: PaymentPlan.RentPlan.Type,
    private val preselectedPlan: PaymentPlan.RentPlan?
) : MvpPresenter<RentDetailsScreen>(), PaymentSelectionListener {
    private var paymentStatus: PaymentStatus? = null
    private var plans: List<PaymentPlan.RentPlan>? = null
    private var planDetails: PlanDetails? = null
    private var dialogState: AlertDialogState? = null
    private var pinCode: PinCodeValidationHelper.PinCodeState? = null
    private var loading = false
    private var purchaseRequested = false

    /**
     * Atomic so that the compare in onRentPlanSelected and the read in onPaymentMethodSelected see
     * the same latest id.
     */
    private var selectedPlanId = AtomicReference<String?>()
    private val purchaseIdentity = ProductIdentity.Purchase(content.id)
    /**
     * PIN state changes are stored and redrawn as an overlay, and a request to change the PIN is
     * routed to the router.
     */
    private val pinInputHelper: PinCodeValidationHelper = PinCodeValidationHelper(
        aliveChannel,
        { pinCode = it; updateView() },
        { postWithView { router.changePin() } }
    )
    /**
     * Dialog states from the purchase flow are kept for the overlay, and navigation actions run
     * against the router once a view is present.
     */
    private val purchaseHelper: PurchaseHelper = PurchaseHelper(resources, pinInputHelper,
        { dialogState = it; updateView() },
        { handleAction -> postWithView { handleAction(router) } })

    private fun createViewState() = PaymentStage.PlanAndMethodSelection(
        plans = plans ?: emptyList(),
        selectedPlanId = selectedPlanId.get(),
        selectedPlanPaymentMethods = planDetails?.paymentMethods,
        paymentError = paymentStatus as? PaymentStatus.Error
    )

    // Prefers the preselected plan and falls back to the first loaded one
    private fun selectPlanOrFirst() {
        plans?.let { plans ->
            (if (preselectedPlan != null) {
                // If the preselected id is not among the loaded plans, the first plan is used
                // instead.
                plans.find { it.id == preselectedPlan.id } ?: plans.firstOrNull()
            } else {
                plans.firstOrNull()
            })?.let { onRentPlanSelected(it) }
        }
    }

    private fun updateView() {
        // Nothing is rendered until a load has started or plans exist.
        if (loading || plans != null) {
            val state = paymentStatus
            val stage = if (state is PaymentStatus.Pending) {
                // A Pending status whose planId matches no loaded plan gives a null stage, so no
                // render happens.
                plans?.find { it.id == state.planId }?.let { PaymentStage.Pending(it) }
            } else if (state == PaymentStatus.Purchased) {
                PaymentStage.IdleStage
            } else if (state == PaymentStatus.Idle && purchaseRequested) {
                PaymentStage.IdleStage
            } else {
                createViewState()
            }
            stage?.let { s ->
                postWithView {
                    // The PIN overlay takes priority over a dialog when both are set.
                    render(State(content, s, loading,
                        pinCode?.let { pin -> PaymentOverlay.Pin(pin) } ?:
                        dialogState?.let { dialog -> PaymentOverlay.Dialog(dialog) }))
                }
            }
        }
    }

    init {
        launchTask {
            OfflineHandler.withOfflineHandling({
                loading = true
                updateView()
            }) {
                loading = false
                plans = RentPlanLoader.awaitRentPlans(content.id, type)
                // A logged-out user is sent back instead of seeing the plans.
                if (AuthManager.isLoggedIn()) {
                    selectPlanOrFirst()
                    updateView()
                } else {
                    postWithView { onBack() }
                }
            }
        }
    }

    override fun onRentPlanSelected(plan: PaymentPlan.RentPlan) {
        // getAndSet makes selecting the already selected plan a no-op. For example, selecting plan
        // "a" twice fetches details only once.
        if (AuthManager.isLoggedIn() && selectedPlanId.getAndSet(plan.id) != plan.id) {
            // Clears stale methods so the old plan's methods are not shown while the new ones
            // load.
            planDetails = null
            updateView()
            launchTask(GetPlanDetails) {
                OfflineHandler.withOfflineHandling {
                    planDetails = GetPlanDetails.get(plan)
                    updateView()
                }
            }
        }
    }

    override fun onPaymentMethodSelected(method: PaymentMethodItem) {
        val selectedPlanId = selectedPlanId.get()
        // Without a selected, loaded plan the tap is ignored.
        val plan = plans?.find { it.id == selectedPlanId } ?: return
        launchTask(purchaseHelper, ConflictResolvingStrategy.KEEP_FIRST) {
            purchaseHelper.purchaseRent(content, plan, true, true, true, method) {
                purchaseRequested = true
            }
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Retries the selection on attach when none was made yet.
        if (selectedPlanId.get() == null) selectPlanOrFirst()
        launchWhileViewAttached {
            OfflineHandler.withOfflineHandling({
                loading = true
                updateView()
            }) {
                loading = false
                PaymentStatusManager.observeStatus(purchaseIdentity)
                    .toFlow()
                    .collect {
                        paymentStatus = it.payload
                        // A purchased status closes the screen instead of redrawing it.
                        if (paymentStatus === PaymentStatus.Purchased) {
                            postWithView { dismiss() }
                        } else {
                            updateView()
                        }
                    }
            }
        }
    }
}
