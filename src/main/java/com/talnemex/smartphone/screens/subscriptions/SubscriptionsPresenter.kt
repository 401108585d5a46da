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
    private var content: LoadableContent<SubscriptionsScreenContent> = LoadableContent.empty()

    private val pinCodeValidationHelper = PinCodeValidationHelper(
        context = context,
        onOverlayUpdated = { state ->
            pinState = state
            updateView()
        },
        onCanceled = {
            postWithView { it.router.showSubscriptions() }
        }
    )
    private var pinState: PinCodeValidationHelper.PinCodeState? = null

    /**
     * This must be declared after pinCodeValidationHelper, because property initializers run in
     * declaration order and an earlier position would hand it a null helper.
     */
    private val purchaseHelper = PurchaseHelper(
        resources = resources,
        pinCodeValidationHelper = pinCodeValidationHelper,
        updateAlertDialog = { state ->
            dialogState = state
            updateView()
        },
        sendMessageToView = { message -> postWithView { message(it.router) } }
    )
    private val unsubscriptionHelper = UnsubscriptionHelper(
        resources = resources,
        updateAlertDialog = { state ->
            dialogState = state
            updateView()
        },
        sendMessageToView = { message -> postWithView { message(it.router) } }
    )
    private var dialogState: AlertDialogState? = null

    private val observeInteractor = ObserveSubscriptionsScreenStateInteractor()


    private fun goToProductDetailsAfterPinCheck(id: String) {
        launch {
            pinCodeValidationHelper.withPinCode {
                postWithView { it.router.showDeepLink(id) }
            }
        }
    }

    private fun updateView() = postWithView { view ->
        view.render(
            state = content.map { content ->
                SubscriptionsState(
                    subscriptions = content.subscriptions,
                    products = content.products,
                    overlay = pinState?.let { SubscriptionsOverlay.PinOverlay(it) }
                        ?: dialogState?.let { SubscriptionsOverlay.DialogOverlay(it) }
                )
            }
        )
    }

    override fun selectProduct(item: ProductItem) = goToProductDetailsAfterPinCheck(item.id)

    /**
     * A subscription opens its product's deep link, so it goes through the same PIN check as a
     * product.
     */
    override fun selectSubscription(item: SubscriptionItem) = goToProductDetailsAfterPinCheck(item.product2.id)

    override fun unsubscribe(item: SubscriptionItem) {
        launch {
            unsubscriptionHelper.unsubscribe(item)
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Renders the current state immediately on attach, before the observation below emits
        // anything.
        updateView()
        launchOnView {
            OfflineHandler.withOfflineHandling(
                withLoading = {
                    content = LoadableContent.loading()
                    updateView()
                }
            ) {
                observeInteractor.observe(UseCaseHelpers()).toFlow().collect { loadedContent ->
                    content = LoadableContent.content(loadedContent)
                    updateView()
                }
            }
        }
    }

    override fun payForProduct(item: ProductItem) {
        // Keyed by the item. KEEP_FIRST settles the conflict when the same product is paid for
        // again while the earlier call is still running.
        launchUnique(
            item,
            conflictingStrategy = ConflictResolvingStrategy.KEEP_FIRST
        ) {
            purchaseHelper.subscribeImmediatelyOrStartPaymentFlow(item)
        }
    }
}
