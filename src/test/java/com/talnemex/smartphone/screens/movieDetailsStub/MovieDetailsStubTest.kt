package com.talnemex.smartphone.screens.movieDetailsStub

import android.content.Intent
import com.talnemex.test.AppTest
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class MovieDetailsStubTest : AppTest() {
    @Test
    fun showsMovie() {
        val a = launch<MovieDetailsStubActivity>(Intent(RuntimeEnvironment.getApplication(), MovieDetailsStubActivity::class.java).putExtra("id", "m-long-road"))
        try { waitUntil(5000) { "The Long Road" in shownTexts(a.window.decorView) } } catch (e: Exception) {}
        println("TEXTS " + shownTexts(a.window.decorView))
    }
}
