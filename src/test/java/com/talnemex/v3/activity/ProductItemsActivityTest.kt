/*
 * Robolectric tests that open a product's segment page from the main screen and wait until that
 * product's channels or movies show in the page's grid. Each test routes through RouterImpl, takes
 * the intent it started and launches that same intent, so the page opens as the app itself opens
 * it.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.MainScreenAppTest
import com.talnemex.v3.items.ContentByProductSegment
import com.talnemex.v3.items.NamedItem
import com.talnemex.v3.navigation.RouterImpl
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ProductItemsActivityTest : MainScreenAppTest() {

    private fun openSegment(product: NamedItem, type: ContentByProductSegment.Type): ProductItemsActivityBase {
        val main = startMainScreen()
        RouterImpl(main).showProductSegment(ContentByProductSegment(product, emptyList(), true, type, 0))
        val intent = shadowOf(main).nextStartedActivity
        // The started class is looked up by name and must subclass ProductItemsActivityBase.
        // asSubclass throws otherwise, so a route to any other screen fails here.
        return launch(Class.forName(intent.component!!.className).asSubclass(ProductItemsActivityBase::class.java), intent)
    }

    @Test
    fun productsChannelsAreListed() {
        val activity = openSegment(NamedItem("prod-basic", "Basic TV"), ContentByProductSegment.Type.CHANNELS)
        waitUntil { shownTexts(activity.findViewById(R.id.grid)).containsAll(listOf("Cinema One", "Kids Planet")) }
    }

    @Test
    fun productsMoviesAreListed() {
        val activity = openSegment(NamedItem("prod-cinema", "Cinema"), ContentByProductSegment.Type.MOVIES)
        waitUntil { shownTexts(activity.findViewById(R.id.grid)).containsAll(listOf("City Lights at Night", "Quiet Harbor", "Laughing Matters")) }
    }
}
