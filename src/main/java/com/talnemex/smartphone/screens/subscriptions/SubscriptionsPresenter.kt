/*
 * Drives a subscriptions screen: while a view is attached it collects screen content from an
 * interactor inside offline handling and renders it with at most one overlay. PIN and dialog
 * states arrive through callbacks from three helpers; each callback stores its state in a field
 * and re-renders. The PIN helper is also handed to the purchase helper, so a payment can raise a
 * PIN prompt. Helper navigation is routed through postWithView and applied to the router.
 */
package com.talnemex.smartphone.screens.subscriptions

import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.features.offlineDetection.OfflineHandler
import com.talnemex.features.payments.PurchaseHelper
import com.talnemex.features.payments.UnsubscriptionHelper
import com.talnemex.features.pinCode.PinCodeValidationHelper
import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.ConflictResolvingStrategy
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.interactors.subscriptions.ObserveSubscriptionsScreenStateInteractor
import com.talnemex.v3.items.LoadableContent
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.items.SubscriptionsScreenContent
import kotlinx.coroutines.flow.collect

class SubscriptionsPresenter : MvpPresenter<SubscriptionsScreen>(), SubscriptionsActions {
    /**
     * Starts empty, becomes loading when observation begins, then holds each loaded value.
     */
    private var content: LoadableContent<SubscriptionsScreenContent> = LoadableContent.empty()

    private val pinCodeValidationHelper = PinCodeValidationHelper(
        isViewAttached = aliveChannel,
        renderState = { state ->
            pinState = state
            updateView()
        },
        goToChangePin = {
            postWithView { router.changePin() }
        }
    )
    /**
     * Set by the PIN helper's renderState callback; while non-null it takes precedence over
     * dialogState as the overlay.
     */
    private var pinState: PinCodeValidationHelper.PinCodeState? = null

    private val purchaseHelper = PurchaseHelper(
        resources = resources,
        pinCodeInputHelper = pinCodeValidationHelper,
        updateDialogState = { state ->
            dialogState = state
            updateView()
        },
        navigate = { message -> postWithView { message(router) } }
    )
    private val unsubscriptionHelper = UnsubscriptionHelper(
        resources = resources,
        updateDialogState = { state ->
            dialogState = state
            updateView()
        },
        navigate = { message -> postWithView { message(router) } }
    )
    /**
     * Written by both the purchase and unsubscription helpers, so the most recent callback from
     * either decides the dialog shown.
     */
    private var dialogState: AlertDialogState? = null

    private val observeInteractor = ObserveSubscriptionsScreenStateInteractor()


    /**
     * Navigation sits only inside the callback given to requestPinIfRequiredForSecurity, so
     * details open only when that helper invokes it.
     */
    private fun goToProductDetailsAfterPinCheck(id: String) {
        launch {
            pinCodeValidationHelper.requestPinIfRequiredForSecurity {
                postWithView { router.showProductDetailsInfo(id) }
            }
        }
    }

    private fun updateView() = postWithView {
        // With both states set only the PIN overlay is rendered, and with neither the overlay is
        // null.
        render(
            state = content.map { content ->
                State(
                    subscriptions = content.subscriptions,
                    products = content.products,
                    overlay = pinState?.let { SubscriptionsOverlay.Pin(it) }
                        ?: dialogState?.let { SubscriptionsOverlay.Dialog(it) }
                )
            }
        )
    }

    override fun selectProduct(item: ProductItem) = goToProductDetailsAfterPinCheck(item.id)

    /**
     * A subscription opens its product's details, so it goes through the same PIN check as a
     * product.
     */
    override fun selectSubscription(item: SubscriptionItem) = goToProductDetailsAfterPinCheck(item.product.id)

    override fun unsubscribe(item: SubscriptionItem) {
        launch {
            unsubscriptionHelper.unsubscribe(item)
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Renders the current state at once, before any load starts, so a re-attached view shows
        // content kept from earlier.
        updateView()
        launchWhileViewAttached {
            OfflineHandler.withOfflineHandling(
                before = {
                    content = LoadableContent.loading()
                    updateView()
                }
            ) {
                // Each emission replaces content and re-renders; collection runs inside
                // launchWhileViewAttached.
                observeInteractor.observe(UseCaseHelpers()).toFlow().collect { loadedContent ->
                    content = LoadableContent.content(loadedContent)
                    updateView()
                }
            }
        }
    }

    override fun payForProduct(item: ProductItem) {
        // Runs as a task keyed by item, unlike unsubscribe, which uses plain launch.
        launchTask(
            item,
            onConflict = ConflictResolvingStrategy.KEEP_FIRST
        ) {
            purchaseHelper.subscribeImmediatelyOrStartPaymentFlow(item)
        }
    }
}
