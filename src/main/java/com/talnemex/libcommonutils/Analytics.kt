/*
 * Turns analytics calls into intents with fixed action strings and sends them through one
 * TvBroadcastManager instance. Each call builds its own intent and sends it at once, except that
 * trackView and trackContentIndexing first compare against the last value they sent, kept in this
 * object. Campaign intents take a different path: they are handed by reflection to an optional
 * Google Analytics receiver.
 */
package com.talnemex.libcommonutils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import app.util.compat.createIntent
import com.talnemex.analytics.AnalyticEvent
import com.talnemex.libcommonutils.index.ContentIndex
import com.talnemex.utils.TvBroadcastManager
import com.talnemex.utils.TvLogger

import java.lang.reflect.InvocationTargetException

object Analytics {
    /**
     * Fetched once, when the object is first used, and shared by every track call.
     */
    private val sender = TvBroadcastManager.getInstance()

    /**
     * Last view name sent; trackView drops a call that repeats it.
     */
    private var lastViewName: String? = null

    private var lastContentSlug: String? = null

    @JvmStatic
    fun trackEvent(category: String, action: String, label: String?, value: Long) {
        val intent = createIntent(
                "if_analytics_action",
                "cat" to category,
                "act" to action,
                "labl" to label,
                "val" to value
        )
        sender.sendBroadcast(intent)
    }

    @JvmStatic
    fun forwardCampaignIntent(context: Context, intent: Intent) {
        // Reflection lets this run whether or not that receiver class is present; newInstance
        // needs a public no-arg constructor, and each caught failure makes the call a silent
        // no-op.
        try {
            val receiverClass = Class.forName("com.google.analytics.tracking.android.CampaignTrackingReceiver")
            val onReceiveMethod = receiverClass.getDeclaredMethod("onReceive", Context::class.java, Intent::class.java)

            val campaignTrackingReceiver = receiverClass.newInstance()

            onReceiveMethod.invoke(campaignTrackingReceiver, context, intent)
        } catch (ex: ClassNotFoundException) {
        } catch (ex: NoSuchMethodException) {
        } catch (ex: IllegalArgumentException) {
        } catch (ex: IllegalAccessException) {
        } catch (ex: InvocationTargetException) {
        } catch (ex: InstantiationException) {
        }
    }

    @JvmStatic
    fun trackEcommerce(orderId: String?, sku: String?, productName: String?, priceValue: Double?, currencyCode: String?, productCategory: String?) {
        val intent = createIntent(
                "if_analytics_ecommerce_v4",
                "ord" to orderId,
                "sku" to sku,
                "labl" to productName,
                "val" to priceValue,
                "cur" to currencyCode,
                "cat" to productCategory
        )
        sender.sendBroadcast(intent)
    }

    @JvmStatic
    fun trackAnalyticEvent(event: AnalyticEvent) {
        TvLogger.logDebugFormatted(this, event)

        val intent = createIntent(
            "if_analytics_event",
            "event" to event
        )
        sender.sendBroadcast(intent)
    }

    @JvmStatic
    fun trackContentIndexing(item: ContentIndex?) {
        // Sends only when the slug changes: items "a", "a", null, null send the first "a" and the
        // first null; a null item sent first is dropped because the stored slug starts null.
        if (lastContentSlug != item?.slug) {
            lastContentSlug = item?.slug

            val intent = createIntent(
                "if_analytics_content_indexing",
                "item" to item
            )
            sender.sendBroadcast(intent)
        }
    }

    @JvmStatic
    fun trackTiming(category: String?, value: Long, action: String?, label: String?) {
        val intent = createIntent(
                "if_analytics_timings",
                "cat" to category,
                "val" to value,
                "act" to action,
                "labl" to label
        )
        sender.sendBroadcast(intent)
    }

    @JvmStatic
    fun trackView(viewName: String?) {
        // TextUtils.equals treats two nulls as equal, so an initial null view name is skipped.
        if (TextUtils.equals(lastViewName, viewName)) return
        lastViewName = viewName

        // The name travels in the URI fragment after '#'; a null name becomes the text "null".
        val data = Uri.parse("SCHEME_viewname:#" + viewName)
        val intent = Intent("if_analytics_view")
        intent.data = data

        sender.sendBroadcast(intent)
    }

    @JvmStatic
    fun trackLogin(userId: String?) {
        val intent = createIntent(
                "if_analytics_login",
                "user_id" to userId
        )
        sender.sendBroadcast(intent)
    }
}
