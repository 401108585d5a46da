/*
 * Hosts the product description screen. It builds the view over this activity, gets the presenter
 * from MvpLifecycle under a fixed key, and ties the release of the view to the activity lifecycle.
 * The view is set only after the destroy observer has been registered.
 */
package com.talnemex.smartphone.screens.productDetails.description

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talnemex.activity.BaseActivity2
import com.talnemex.features.products.ProductInfo
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.inflation.ActivityHost
import com.talnemex.v3.navigation.RouterImpl

class ProductDescriptionActivity : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = ProductDescriptionView(ActivityHost(this), this, RouterImpl(this, true))
        val mvpLifecycle = MvpLifecycle.withActivityLifecycle(
                this,
                "presenterKey"
        ) {
            // The product must arrive as a ProductInfo serializable extra under "item". If it is
            // missing or of another type, the safe cast gives null and the !! throws.
            ProductDescriptionPresenter((intent?.getSerializableExtra("item") as? ProductInfo)!!)
        }
        // Releases the view once the activity is destroyed
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    mvpLifecycle.clearView()
                    // The observer removes itself after clearing the view, so its cleanup runs
                    // once for each activity instance.
                    lifecycle.removeObserver(this)
                }
            }
        }
        lifecycle.addObserver(observer)
        mvpLifecycle.setView(view)
    }
}
