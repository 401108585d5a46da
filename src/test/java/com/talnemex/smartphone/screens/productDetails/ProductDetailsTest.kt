package com.talnemex.smartphone.screens.productDetails

import android.content.Intent
import app.auth.AuthService
import com.talnemex.api.ApiAuth
import com.talnemex.test.AppTest
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import rx.Completable

class ProductDetailsTest : AppTest() {

    private fun signIn(): String {
        val user = "u${System.nanoTime()}@example.com"
        var done = false
        AuthService.signUp(user, "secret123", null, false)
            .andThen(Completable.defer { ApiAuth().confirmUser(user, server.lastCodeFor(user)!!) })
            .andThen(Completable.defer { AuthService.signInWithPassword(user, "secret123") })
            .subscribe({ done = true }, { throw it })
        waitUntil { done }
        return user
    }

    @Test
    fun explore() {
        signIn()
        val activity = launch<ProductDetailsActivity>(Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity::class.java).putExtra("id", "prod-cinema"))
        val root = activity.window.decorView
        waitUntil { "Cinema, monthly" in shownTexts(root) }
        val pager = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(com.talnemex.smartphone.R.id.pager)
        pager.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        try { waitUntil(3000) { false } } catch (e: IllegalStateException) {}
        println("TEXTS: " + shownTexts(root))
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(com.talnemex.smartphone.R.id.list)
        for (i in 0 until list.adapter!!.itemCount) println("ROW $i: " + list.findViewHolderForAdapterPosition(i)?.let { it.javaClass.simpleName + " " + shownTexts(it.itemView) })
        val row = (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it) }.first { it is PaymentMethodViewHolder && "New card" in shownTexts(it.itemView).toString() }
        row.itemView.performClick()
        try { waitUntil(3000) { false } } catch (e: IllegalStateException) {}
        println("TEXTS: " + shownTexts(root))
        println("NEXT: " + org.robolectric.Shadows.shadowOf(activity).nextStartedActivity)
    }
}
