/*
 * Fragment for the product details screen. It builds the presenter from its arguments and the view
 * from the host activity, and passes back presses to the presenter.
 */
package com.talnemex.smartphone.screens.productDetails

import androidx.fragment.app.FragmentActivity
import com.talnemex.features.featuredProducts.FeaturedProductItem
import com.talnemex.features.products.ProductInfoLoader
import com.talnemex.mvp.MvpFragmentBase
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.utils.BackPressHandler

class ProductDetailsFragment : MvpFragmentBase<ProductDetailsPresenter, ProductDetailsView>(),
    BackPressHandler {
    override fun createMvpPresenter(): ProductDetailsPresenter {
        val promoCode = arguments?.getSerializable("promo_description") as? PromoCodeItem
        val product = arguments?.getSerializable("featured_product") as? FeaturedProductItem
        // This defaults to true both when the key is absent and when there are no arguments at
        // all.
        val closeOnPayment = arguments?.getBoolean("close_on_payment", true) ?: true
        val productId = arguments?.getString("id")
        // A passed featured product takes precedence. Otherwise the "id" argument must be present,
        // or the `!!` throws, both here and when `id` is computed below.
        val dataLoader =
            if (product != null) ProductInfoLoader(product) else ProductInfoLoader(
                productId!!,
                promoCode
            )
        val id = product?.id ?: productId!!
        return ProductDetailsPresenter(
            id,
            dataLoader,
            promoCode,
            closeOnPayment,
            true
        )
    }

    override fun createMvpView(inflater: ViewInflater, activity: FragmentActivity): ProductDetailsView {
        return ProductDetailsView(
            RouterImpl(activity),
            inflater,
            activity,
            ScreenDialogsHolder(activity, this),
            fragmentManager!!
        )
    }

    override fun handleBackPress(): Boolean {
        // This returns false when the presenter is null or does not consume the press, leaving the
        // back press to the caller.
        return presenter?.onBackPressed() == true
    }
}
