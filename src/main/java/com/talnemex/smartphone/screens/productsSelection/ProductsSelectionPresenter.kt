package com.talnemex.smartphone.screens.productsSelection

import com.talnemex.api.ApiSubscriptions
import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.features.payments.PurchaseHelper
import com.talnemex.features.pinCode.PinCodeValidationHelper
import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.ConflictResolvingStrategy
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.smartphone.R
import com.talnemex.utils.ConfigManager
import com.talnemex.v3.interactors.subscriptions.ObserveSubscriptionsAndProductsInteractor
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SubscriptionsAndProducts
import kotlinx.coroutines.flow.collect

/**
 * Built only through Factory: the no-argument form offers the ads-disable add-on, the other offers
 * products for one piece of content.
 */
class ProductsSelectionPresenter private constructor(
    private val source: ProductSource
) : MvpPresenter<ProductsSelectionViewApi>(), ProductsSelectionActions {

    private sealed class ProductSource {
        class ContentSource(val content: ContentToPurchase) : ProductSource()
        object GeneralSource : ProductSource()
    }

    private val title = when (source) {
        is ProductSource.ContentSource -> source.content.title3
        ProductSource.GeneralSource -> resources.getString(R.string.ad_disable_ads)
    }
    /**
     * Null unless the content is a Season. The safe cast also turns a null from the plain let into
     * null.
     */
    private val seasonTitle = (source as? ProductSource.ContentSource)?.content.let { content ->
        (content as? ContentToPurchase.Season)?.let { season ->
            resources.getString(R.string.season_number, season.number.toString())
        }
    }

    private val subscriptionsInteractor = ObserveSubscriptionsAndProductsInteractor {
        when (val source = source) {
            is ProductSource.ContentSource ->
                ApiSubscriptions().getProducts(listOf(source.content.id))
                    .map { it.map { ProductItem.fromDto(it) } }
            is ProductSource.GeneralSource -> ConfigManager.configAsync()
                .M0()
                .flatMap { ApiSubscriptions().getAddOnProducts(it.adsDisableProductId) }
                .map { response ->
                    response.map { ProductItem.fromDto(it) }
                }
        }
    }

    private val pinHelper: PinCodeValidationHelper = PinCodeValidationHelper(
        context = context,
        onPinCodeChanged = {
            pinCode = it
            updateView()
        },
        onPinCodeValidated = {
            postWithView {
                // Once the PIN is validated the whole screen is closed.
                it.router.closeScreen()
            }
        }
    )

    private val purchaseHelper = PurchaseHelper(
        resources = resources,
        pinHelper = pinHelper,
        onStateChanged = {
            dialogState = it
            updateView()
        },
        showContentDetails = { callback ->
            postWithView {
                callback(it.router)
            }
        }
    )

    /**
     * Null until the first emission, so the view first gets null products.
     */
    private var products: SubscriptionsAndProducts? = null
    private var dialogState: AlertDialogState? = null
    private var pinCode: PinCodeValidationHelper.PinCodeState? = null

    override fun onProductClick(product: ProductItem) {
        launch {
            // Details open only after the PIN check passes.
            pinHelper.withPin {
                postWithView {
                    it.router.showContentDetails(product.id)
                }
            }
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Collection is tied to the view being attached and starts again on each attach.
        launchWhileViewAttached {
            subscriptionsInteractor.observe(UseCaseHelpers())
                .toFlow()
                .collect {
                    products = it
                    updateView()

                    if (it.hasSubscriptionMatchingProducts()) {
                        // Each emission that includes a subscription matching the listed products
                        // asks the view to refresh, so this can run repeatedly while the screen
                        // stays attached.
                        suspendWithView { it.refresh() }
                    }
                }
        }
    }

    override fun onPayButtonClick(product: ProductItem) {
        // Keyed by product with KEEP_FIRST, so a repeated tap on the same product while its
        // purchase task is running does not start a second one.
        launchWithConflict(product, ConflictResolvingStrategy.KEEP_FIRST) {
            purchaseHelper.subscribeImmediatelyOrStartPaymentFlow(product)
        }
    }

    private fun updateView() {
        postWithView { view ->
            // Pin input takes precedence over a dialog
            val overlay: ProductsSelectionOverlay? = pinCode
                ?.let { ProductsSelectionOverlay.PinOverlay(it) }
                ?: dialogState?.let { ProductsSelectionOverlay.DialogOverlay(it) }

            view.setState(
                ProductsSelectionState(
                    title = title,
                    products = products?.products,
                    overlay = overlay,
                    seasonTitle = seasonTitle
                )
            )
        }
    }

    companion object Factory {
        fun create() = ProductsSelectionPresenter(ProductSource.GeneralSource)
        fun create(content: ContentToPurchase) = ProductsSelectionPresenter(ProductSource.ContentSource(content))
    }
}
