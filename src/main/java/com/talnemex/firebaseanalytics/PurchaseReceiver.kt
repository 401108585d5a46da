/*
 * Logs a purchase broadcast to Firebase twice: once as a custom "Payment" event with plain fields,
 * and once as a standard "purchase" event holding a single item bundle. onReceive reads the extras
 * and requires a currency and a SKU, and trackPurchase drops a repeat of the last order seen.
 */
package com.talnemex.firebaseanalytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf as toBundle
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.UUID

class PurchaseReceiver : BroadcastReceiver() {

    private fun trackPurchase(orderId: String?, sku: String, title: String?, sum: Double, currency: String, category: String?) {
        if (orderId != null) {
            // The key joins order id, SKU and sum, e.g. order "A1", sku "s" and sum 9.99 give
            // "A1s9.99". Only the latest key is kept, so only back-to-back repeats are dropped,
            // and purchases without an order id are never deduplicated.
            val orderKey = orderId + sku + sum.toString()
            if (orderKey == lastOrderKey) return
            lastOrderKey = orderKey
        }

        val eventBundle = toBundle(
                "Product" to sku,
                "Title" to title,
                "Sum" to sum,
                "Currency" to currency,
                "Category" to category,
                "Order" to orderId)

        FireBase.get()?.logEvent("Payment", eventBundle)

        val b = toBundle(
                FirebaseAnalytics.Param.ITEM_ID to sku,
                FirebaseAnalytics.Param.ITEM_NAME to title,
                FirebaseAnalytics.Param.ITEM_CATEGORY to category,
                FirebaseAnalytics.Param.PRICE to sum,
                FirebaseAnalytics.Param.CURRENCY to currency,
                FirebaseAnalytics.Param.QUANTITY to 1)

        FireBase.get()?.apply {
            analytics.logEvent("purchase", com.google.firebase.analytics.ktx.ParametersBuilder().also {
                // A null or empty order id is replaced by a random UUID, so every purchase event
                // carries a transaction id.
                it.param("transaction_id", orderId.isNullOrEmpty().let { isEmpty -> if (isEmpty) null else orderId } ?: UUID.randomUUID().toString())
                it.param("currency", currency)
                it.param("value", sum)
                it.param("items", arrayOf(b))
            }.bundle)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val sum = intent.getDoubleExtra("val", 0.0)
        val currency = intent.getStringExtra("cur")
                ?: return
        val skuId = intent.getStringExtra("sku")
                ?: return
        val name = intent.getStringExtra("labl")
        val category = intent.getStringExtra("cat")
        val orderId = intent.getStringExtra("ord")

        trackPurchase(orderId, skuId, name, sum, currency, category)
    }

    companion object {
        /**
         * This is shared by all instances, so deduplication holds across separate receiver
         * objects.
         */
        private var lastOrderKey: String? = null
    }
}
