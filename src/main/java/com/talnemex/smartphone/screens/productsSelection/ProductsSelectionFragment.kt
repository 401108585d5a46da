/*
 * Builds the same presenter and view pair as the purchase variant. The presenter is created with
 * no item, so no fragment arguments are read.
 */
package com.talnemex.smartphone.screens.productsSelection

import androidx.fragment.app.FragmentActivity
import com.talnemex.mvp.MvpFragmentBase
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.navigation.RouterImpl

class ProductsSelectionFragment : MvpFragmentBase<ProductsSelectionPresenter, ProductsSelectionView>() {
    override fun createMvpPresenter() = ProductsSelectionPresenter.create()

    override fun createMvpView(inflater: ViewInflater,
                               activity: FragmentActivity): ProductsSelectionView {
        val router = RouterImpl(activity)
        val dialogHolder = ScreenDialogsHolder(activity, this)
        // fragmentManager must be non-null when the view is built, or !! throws. The view hands it
        // to its pin code holder.
        return ProductsSelectionView(router, inflater, fragmentManager!!, activity, dialogHolder)
    }
}
