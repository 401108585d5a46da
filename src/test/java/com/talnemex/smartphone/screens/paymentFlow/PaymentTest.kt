package com.talnemex.smartphone.screens.paymentFlow

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.productDetails.PaymentMethodViewHolder
import com.talnemex.smartphone.screens.productDetails.ProductDetailsActivity
import com.talnemex.v3.entities.SignedInTest
import com.talnemex.v3.view.NewCardPaymentView
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Steps the payment tests share: a fresh signed-in user, a product's details screen, the card page. */
abstract class PaymentTest : SignedInTest() {

    protected fun openProduct(id: String): ProductDetailsActivity {
        val activity = launch<ProductDetailsActivity>(Intent(app, ProductDetailsActivity::class.java).putExtra("id", id))
        waitUntil { shownTexts(activity.window.decorView).isNotEmpty() }
        return activity
    }

    /** Picks plan [plan] of the shown product (or rent), then the payment method row that shows [method]; returns the started payment screen. */
    protected fun choose(details: Activity, plan: Int, method: String): Intent {
        pick(details, plan, method)
        var next: Intent? = null
        waitUntil { shadowOf(details).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    protected fun pick(details: Activity, plan: Int, method: String) {
        val list = details.findViewById<RecyclerView>(R.id.list)
        val row = { rows(list).firstOrNull { it is PaymentMethodViewHolder && method in shownTexts(it.itemView) } }
        // A tap on the plan card scrolls to it, a tap on the current card confirms it; the methods show once its details are loaded.
        waitUntil {
            row() != null || run {
                details.findViewById<RecyclerView>(R.id.pager)?.findViewHolderForAdapterPosition(plan)?.itemView?.performClick()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                // The methods follow the plan cards, below the fold of a small screen: scroll down to them.
                list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
                false
            }
        }
        row()!!.itemView.performClick()
    }

    protected fun rows(list: RecyclerView) = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it) }

    /** Fills the server's card page as the user would in the web view, and hands the page's answer to the app's bridge. */
    protected fun submitCard(payment: PaymentFlowActivity, number: String) {
        val event = postCardForm(payment, number)
        (shadowOf(findWebView(payment.window.decorView)!!).getJavascriptInterface("Android") as NewCardPaymentView.WebBridge).postMessage("{\"event\":\"$event\"}")
    }

    /** Sends the card page that [payment]'s web view shows; returns the event the answer page posts. */
    protected fun postCardForm(payment: PaymentFlowActivity, number: String): String {
        waitUntil { webUrl(payment)?.startsWith("http") == true }
        val web = findWebView(payment.window.decorView)!!
        val conn = URL(shadowOf(web).lastLoadedUrl.substringBefore('#')).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        val form = mapOf("card_number" to number, "expiry" to "12/30", "cvc" to "123")
        conn.outputStream.use { out -> out.write(form.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }.toByteArray()) }
        val page = conn.inputStream.bufferedReader().readText()
        return Regex("event: '([^']+)'").find(page)!!.groupValues[1]
    }

    protected fun webUrl(activity: Activity): String? = findWebView(activity.window.decorView)?.let { shadowOf(it).lastLoadedUrl }

    /** Subscribes the signed-in [user] to plan [plan] of product [id] with the test card, through the screens. */
    protected fun subscribe(user: String, id: String, plan: Int = 0) {
        val payment = launch(PaymentFlowActivity::class.java, choose(openProduct(id), plan, "New card"))
        submitCard(payment, server.testCardNumber())
        waitUntil { "$id: active" in server.subscriptionsOf(user) }
    }

    private fun findWebView(root: View): WebView? = when (root) {
        is WebView -> root
        is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findWebView(root.getChildAt(it)) }
        else -> null
    }
}
