/*
 * Drives the buy-for-content path. RouterImpl.showPurchase for a movie, called with a
 * subscriptions screen as its host, records an intent for the product-by-content page. That intent
 * is launched in PaymentFlowActivity, and tapping a product row there must start
 * ProductDetailsActivity with the product id as an extra.
 */
package com.talnemex.smartphone.screens.productsSelection

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.app.Page
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.paymentFlow.PaymentFlowActivity
import com.talnemex.smartphone.screens.paymentFlow.PaymentTest
import com.talnemex.smartphone.screens.productDetails.ProductDetailsActivity
import com.talnemex.smartphone.screens.subscriptions.SubscriptionsActivity
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.viewholders.ProductViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ProductsSelectionTest : PaymentTest() {

    @Test
    fun productsOfferedForContent() {
        signIn()
        val host = launch<SubscriptionsActivity>()
        RouterImpl(host).showPurchase(ContentToPurchase.Movie("m-quiet-harbor", "quiet-harbor", "Quiet Harbor", null, null))
        // Under Robolectric, showPurchase only records the started activity, so the intent is read
        // from the host's shadow.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(Page.PRODUCT_BY_CONTENT, intent.action)
        val selection = launch(PaymentFlowActivity::class.java, intent)
        val list = selection.findViewById<RecyclerView>(R.id.list)
        // The products show, and the loading spinner goes.
        waitUntil { rows(list).any { it is ProductViewHolder && "Cinema" in shownTexts(it.itemView) } && !selection.findViewById<View>(R.id.loadingIndicator).isShown }
        // Taps the first product row, whatever its title; the id extra checked below expects it to
        // be the Cinema product.
        rows(list).first { it is ProductViewHolder }.itemView.performClick()
        // The next screen may be started on a later looper turn, so the test peeks until an intent
        // is there and only then consumes it.
        waitUntil { shadowOf(selection).peekNextStartedActivity() != null }
        val next = shadowOf(selection).nextStartedActivity
        assertEquals(ProductDetailsActivity::class.java.name, next.component!!.className)
        assertEquals("prod-cinema", next.getStringExtra("id"))
    }
}
