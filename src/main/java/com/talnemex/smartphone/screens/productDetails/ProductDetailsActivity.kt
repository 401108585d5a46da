/*
 * Builds the product details screen by wiring a ProductDetailsView to a presenter obtained from
 * MvpLifecycle under a fixed key, with the presenter factory reading its product from intent
 * extras. The view is set at the end of onCreate, and clearView is called on ON_DESTROY by a
 * one-shot lifecycle observer.
 */
package com.talnemex.smartphone.screens.productDetails

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talnemex.activity.BaseActivity2
import com.talnemex.features.featuredProducts.FeaturedProductItem
import com.talnemex.features.products.ProductInfoLoader
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.inflation.ActivityHost
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.navigation.RouterImpl

class ProductDetailsActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val router = RouterImpl(this)
        val activityHost = ActivityHost(this)
        val screenDialogsHolder = ScreenDialogsHolder(this, this)
        val view = ProductDetailsView(router, activityHost, this, screenDialogsHolder, supportFragmentManager)
        // The factory needs either a featured_product extra, whose id and loader take precedence,
        // or an id extra; with neither, the !! throws. close_on_payment defaults to true when
        // absent.
        val presenter = MvpLifecycle.withActivityLifecycle(
            activity = this,
            presenterKey = "presenterKey",
            presenterFactory = {
                val featuredProduct =
                    intent?.getSerializableExtra("featured_product") as? FeaturedProductItem
                val closeOnSuccess =
                    intent?.getBooleanExtra("close_on_payment", true) ?: true
                val productId = intent.getStringExtra("id")
                val loader = featuredProduct?.let { ProductInfoLoader(it) }
                    ?: ProductInfoLoader(productId!!)
                ProductDetailsPresenter(
                    featuredProduct?.id ?: productId!!,
                    loader,
                    null,
                    closeOnSuccess,
                    true
                )
            }
        )
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    presenter.clearView()
                    // Removes itself after clearing, so the observer acts only once.
                    lifecycle.removeObserver(this)
                }
            }

        })
        presenter.setView(view)

    }
}
