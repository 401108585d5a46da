/*
 * Checks that the details screen's read-more control opens the description screen, and that this
 * screen shows the product's text. The click's intent is taken from Robolectric's record of
 * started activities and launched by hand.
 */
package com.talnemex.smartphone.screens.productDetails.description

import androidx.recyclerview.widget.RecyclerView
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.paymentFlow.PaymentTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ProductDescriptionTest : PaymentTest() {

    @Test
    fun readMoreShowsProductDescription() {
        signIn()
        val details = openProduct("prod-sport")
        val list = details.findViewById<RecyclerView>(R.id.list)
        // Rows without readMore return null, and ?.isShown == true treats them as not shown.
        waitUntil { rows(list).any { it.itemView.findViewById<android.view.View>(R.id.readMore)?.isShown == true } }
        rows(list).first { it.itemView.findViewById<android.view.View>(R.id.readMore) != null }.itemView.findViewById<android.view.View>(R.id.readMore).performClick()
        val intent = shadowOf(details).nextStartedActivity
        assertEquals(ProductDescriptionActivity::class.java.name, intent.component!!.className)
        val description = launch(ProductDescriptionActivity::class.java, intent)
        // joinToString merges every text into one string, so the sentence is also found inside a
        // longer text.
        waitUntil { "Sport Live with every City Cup match." in shownTexts(description.window.decorView).joinToString() }
    }
}
