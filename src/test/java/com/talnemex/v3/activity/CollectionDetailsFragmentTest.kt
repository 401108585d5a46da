/*
 * Opens a collection deep link and waits for its four titles. It then checks that a title outside
 * the collection is absent; check throws if it is shown.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.screens.main.MainScreenAppTest
import org.junit.Test

class CollectionDetailsFragmentTest : MainScreenAppTest() {

    @Test
    fun collectionLinkOpensTheCollectionWithItsItems() {
        val activity = openLink("talnemex://collections/c-new-movies")
        waitUntil { pageTexts(activity).containsAll(listOf("Blue Horizon", "City Lights at Night", "Quiet Harbor", "The Long Road")) }
        check("Laughing Matters" !in pageTexts(activity))
    }
}
