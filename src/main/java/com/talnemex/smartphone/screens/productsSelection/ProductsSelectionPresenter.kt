/*
 * Drives a product-selection screen that lists products either for one piece of content or for the
 * general ad-disable add-on, and closes itself once a matching subscription shows up. The factory
 * picks the source, and the interactor loads products while the view is attached. Clicks pass
 * through pin validation and the purchase helper. Products, dialog state and pin state live in
 * fields, and each assignment is followed by updateView, which merges them into one screen state.
 */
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
import com.talnemex.utils.ConfigLoader
import com.talnemex.v3.interactors.subscriptions.ObserveSubscriptionsAndProductsInteractor
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SubscriptionsAndProducts
import kotlinx.coroutines.flow.collect

/**
 * The constructor is private, so instances come only from the Factory companion, which fixes the
 * product source for the presenter's lifetime.
 */
class ProductsSelectionPresenter private constructor(
    private val source: ProductSource
) : MvpPresenter<ProductsSelectionViewApi>(), ProductsSelectionActions {

    private sealed class ProductSource {
        class ContentSource(val content: ContentToPurchase) : ProductSource()
        object GeneralSource : ProductSource()
    }

    private val title = when (source) {
        is ProductSource.ContentSource -> source.content.title
        ProductSource.GeneralSource -> resources.getString(R.string.ad_disable_ads)
    }
    /**
     * The subtitle is only set when the content is a Season. The general source and other content
     * kinds give null.
     */
    private val seasonTitle = (source as? ProductSource.ContentSource)?.content.let { content ->
        (content as? ContentToPurchase.Season)?.let { season ->
            resources.getString(R.string.season_number, season.number.toString())
        }
    }

    /**
     * For content, products are requested for that single content id. For the general source, the
     * config is awaited first and its adsDisableProductId selects the add-on products. Both
     * branches map each DTO to a ProductItem.
     */
    private val subscriptionsInteractor = ObserveSubscriptionsAndProductsInteractor {
        when (val source = source) {
            is ProductSource.ContentSource ->
                ApiSubscriptions().getProductsForContents(listOf(source.content.id))
                    .map { it.map { ProductItem.fromDto(it) } }
            is ProductSource.GeneralSource -> ConfigLoader.configObservable
                .toSingle()
                .flatMap { ApiSubscriptions().getAddOnProducts(it.adsDisableProductId) }
                .map { response ->
                    response.map { ProductItem.fromDto(it) }
                }
        }
    }

    /**
     * Pin state is stored in pinCode and re-rendered. Navigation to change the pin runs only
     * through postWithView.
     */
    private val pinHelper: PinCodeValidationHelper = PinCodeValidationHelper(
        isViewAttached = aliveChannel,
        renderState = {
            pinCode = it
            updateView()
        },
        goToChangePin = {
            postWithView {
                router.changePin()
            }
        }
    )

    /**
     * The purchase helper gets the same pinHelper, so a purchase can raise the same pin overlay
     * the screen renders. Its dialog updates land in dialogState.
     */
    private val purchaseHelper = PurchaseHelper(
        resources = resources,
        pinCodeInputHelper = pinHelper,
        updateDialogState = {
            dialogState = it
            updateView()
        },
        navigate = { callback ->
            postWithView {
                callback(router)
            }
        }
    )

    private var products: SubscriptionsAndProducts? = null
    private var dialogState: AlertDialogState? = null
    private var pinCode: PinCodeValidationHelper.PinCodeState? = null

    override fun onProductClick(product: ProductItem) {
        // The details screen opens only after the pin check passes, or straight away when no pin
        // is required.
        launch {
            pinHelper.requestPinIfRequiredForSecurity {
                postWithView {
                    router.showProductDetailsInfo(product.id)
                }
            }
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Collection runs only while the view is attached. Each emission replaces products, so the
        // list always reflects the latest interactor result.
        launchWhileViewAttached {
            subscriptionsInteractor.observe(UseCaseHelpers())
                .toFlow()
                .collect {
                    products = it
                    updateView()

                    if (it.hasSubscriptionMatchingProducts) {
                        // A subscription matching the listed products means the purchase is done,
                        // so the screen closes.
                        suspendWithView { close() }
                    }
                }
        }
    }

    override fun onPayButtonClick(product: ProductItem) {
        launchTask(product, ConflictResolvingStrategy.KEEP_FIRST) {
            purchaseHelper.subscribeImmediatelyOrStartPaymentFlow(product)
        }
    }

    private fun updateView() {
        // Until the first emission, products is null, and the state carries null products.
        postWithView {
            // Pin input takes precedence over a dialog
            val overlay: ProductsSelectionOverlay? = pinCode
                ?.let { ProductsSelectionOverlay.Pin(it) }
                ?: dialogState?.let { ProductsSelectionOverlay.Dialog(it) }

            showState(
                ProductsSelectionState(
                    title = title,
                    products = products?.products,
                    overlay = overlay,
                    subtitle = seasonTitle
                )
            )
        }
    }

    /**
     * create() builds the general ad-disable screen, and create(content) builds one for a single
     * purchasable item.
     */
    companion object Factory {
        fun create() = ProductsSelectionPresenter(ProductSource.GeneralSource)
        fun create(content: ContentToPurchase) = ProductsSelectionPresenter(ProductSource.ContentSource(content))
    }
}
