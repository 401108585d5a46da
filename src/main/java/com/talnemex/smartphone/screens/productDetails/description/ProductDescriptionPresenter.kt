/*
 * Loads the content segments for one product and pushes a combined state to the view. Loading
 * starts in the constructor, and both the end of the load and the attaching of a view call
 * updateView. Whichever of the two comes last shows the segments.
 */
package com.talnemex.smartphone.screens.productDetails.description

import com.talnemex.features.offlineDetection.OfflineHandler
import com.talnemex.features.products.ProductInfo
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.interactors.products.ContentByProductInteractor
import com.talnemex.v3.items.ContentByProductSegment
import com.talnemex.v3.items.NamedItem

class ProductDescriptionPresenter(private val item: ProductInfo) : MvpPresenter<ProductDescriptionView>() {

    private var segments: List<ContentByProductSegment>? = null
    private val interactor = ContentByProductInteractor()

    init {
        launch {
            OfflineHandler.withOfflineHandling {
                // The request is keyed by the product id and its description name, and the items
                // of the result replace segments.
                segments = interactor.interact(NamedItem(item.id, item.description.name)).await().items
                updateView()
            }
        }
    }

    /**
     * Until the load finishes, segments is null, so the view gets the description and banner with
     * an empty segment list.
     */
    private fun updateView() {
        postWithView {
            showState(ProductDescriptionView.State(
                    description = item.description,
                    banner = item.banner,
                    content = segments ?: emptyList()
            ))
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        updateView()
    }
}
