/*
 * Checks the rent path for a movie. showRentPayment with the TVOD type records an intent for the
 * rent-details page. Launched in PaymentFlowActivity, that page must show the movie's title and a
 * price containing 2.99.
 */
package com.talnemex.smartphone.screens.rentDetails

import com.talnemex.app.Page
import com.talnemex.smartphone.screens.paymentFlow.PaymentFlowActivity
import com.talnemex.smartphone.screens.paymentFlow.PaymentTest
import com.talnemex.smartphone.screens.subscriptions.SubscriptionsActivity
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.navigation.RouterImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class RentDetailsTest : PaymentTest() {

    @Test
    fun rentPlansOfMovieShown() {
        signIn()
        val host = launch<SubscriptionsActivity>()
        RouterImpl(host).showRentPayment(ContentToPurchase.Movie("m-quiet-harbor", "quiet-harbor", "Quiet Harbor", null, null), PaymentPlan.RentPlan.Type.TVOD)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(Page.RENT_DETAILS, intent.action)
        val rent = launch(PaymentFlowActivity::class.java, intent)
        // A substring match, so text around the price (a currency sign, a period) still matches.
        waitUntil { shownTexts(rent.window.decorView).any { "2.99" in it } }
        // Checked once the price is shown; the title must equal a whole TextView text.
        assertTrue("Quiet Harbor" in shownTexts(rent.window.decorView))
    }
}
