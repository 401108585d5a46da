package com.talnemex.activity

import com.talnemex.libcommonutils.PreferencesUtils
import com.talnemex.smartphone.screens.main.MainScreenAppTest
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class NewFeaturesTest : MainScreenAppTest() {

    /** The first start of an install shows "What's new" over the home page; the next start does not. */
    @Test
    fun firstStartShowsWhatsNewOnce() {
        PreferencesUtils.writeStringList("seen_features_list", emptyList())
        val main = startMainScreen()
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == NewFeaturesActivity::class.java.name }
        val whatsNew = launch(NewFeaturesActivity::class.java, intent)
        waitUntil { "Welcome" in shownTexts(whatsNew.window.decorView) }
        main.finish()
        // What the first start opened (it may have asked for the page again before the page marked the features seen).
        while (shadowOf(app).nextStartedActivity != null) Unit
        startMainScreen()
        assertNull(generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == NewFeaturesActivity::class.java.name })
    }
}
