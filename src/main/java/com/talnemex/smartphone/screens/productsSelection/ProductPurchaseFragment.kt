/*
 * Builds the selection screen for one purchasable item. The presenter is created from the
 * ContentToPurchase stored under the "item" argument. The view gets a router and a dialog holder
 * tied to the host activity.
 */
package com.talnemex.smartphone.screens.productsSelection

import androidx.fragment.app.FragmentActivity
import com.talnemex.mvp.MvpFragmentBase
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.navigation.RouterImpl

class ProductPurchaseFragment : MvpFragmentBase<ProductsSelectionPresenter, ProductsSelectionView>() {
    override fun createMvpPresenter(): ProductsSelectionPresenter {
        // If the arguments are missing or hold another type, this is null and the !! below throws.
        // So the "item" argument is required.
        val purchase = arguments?.getSerializable("item") as? ContentToPurchase
        return ProductsSelectionPresenter.create(purchase!!)
    }

    override fun createMvpView(inflater: ViewInflater,
                               activity: FragmentActivity): ProductsSelectionView {
        val router = RouterImpl(activity)
        val dialogHolder = ScreenDialogsHolder(activity, this)
        return ProductsSelectionView(router, inflater, fragmentManager!!, activity, dialogHolder)
    }
}
