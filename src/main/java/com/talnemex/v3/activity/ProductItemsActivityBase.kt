/*
 * The subclass supplies only the chunk loader. The presenter observes it with params built from
 * the product's id, and the view sets the layout, titles the page with the product's name and
 * wires the grid, loading indicator, offline label and router into an ItemsListView.
 */
package com.talnemex.v3.activity

import app.paging.contract.ChunkLoader
import com.talnemex.smartphone.R
import com.talnemex.v3.items.NamedItem
import com.talnemex.v3.items.params.ProductItemsParams
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.ItemsListPresenter
import com.talnemex.v3.view.ItemsListView

/**
 * What one product contains (the "item" extra), listed by the interactor of the subclass.
 */
abstract class ProductItemsActivityBase : MvpActivity<ItemsListPresenter, ItemsListView>() {

    protected abstract fun createInteractor(): ChunkLoader<ProductItemsParams, *>

    /**
     * Read from the extras on each access. A missing extra or one that is not a NamedItem makes
     * the cast throw.
     */
    private val product: NamedItem
        get() = extras.getSerializable("item") as NamedItem

    override fun createPresenter() = ItemsListPresenter().apply {
        observeInteractor(createInteractor(), ProductItemsParams(product.id))
    }

    override fun createView(): ItemsListView {
        setContentView(R.layout.activity_product_items)
        title = product.name
        return ItemsListView(
            findViewById(R.id.grid),
            findViewById(R.id.loadingIndicator),
            findViewById(R.id.offlineLabel),
            RouterImpl(this)
        )
    }
}
