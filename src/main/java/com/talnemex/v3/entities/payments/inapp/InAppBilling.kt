/*
 * Wraps the Play Billing client for subscription purchases: it connects lazily, tracks whether
 * billing is usable, launches the purchase flow and sends bought subscriptions to PaymentProcessor
 * for validation. startPayment connects on the main thread, looks up the SKU, launches the flow
 * and records a PendingPurchase under that SKU. purchasesUpdatedListener later takes that entry
 * out and validates the purchase with the stored plan and analytics info. initOnForeground follows
 * the current profile and resets the client on every emission, re-validating owned subscriptions
 * once per new user id, which is kept in a stored preference.
 */
package com.talnemex.v3.entities.payments.inapp

import android.app.Activity
import com.talnemex.utils.StringPreference
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.talnemex.analytics.PaymentInfo
import com.talnemex.app.TvApplication
import com.talnemex.cache.ProfileCache
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.kotlin.extensions.rx.SingleExtensions as Rx
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeCompletableBy
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeObservableBy
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeSingleBy
import com.talnemex.libcommonutils.MainThreadUtils
import com.talnemex.utils.TvLogger
import com.talnemex.utils.lifecycle.activity.ActivityWaiter
import com.talnemex.utils.lifecycle.CurrentActivityTracker
import com.talnemex.v3.entities.payments.PaymentMethodsManager
import com.talnemex.v3.entities.payments.PaymentProcessor
import com.talnemex.v3.entities.payments.ProductIdentity
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.payments.InAppPaymentMethod
import rx.Completable
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

object InAppBilling {
    /**
     * Data captured when a billing flow launches, because the purchase update arrives later
     * carrying only the SKU.
     */
    private class PendingPurchase(
        val productId: String,
        val plan: PaymentPlan.SubscriptionPlan,
        val analyticInfo: PaymentInfo
    )

    /**
     * The callback gets the raw response code so each caller decides whether to go on; a
     * disconnect is only logged and nothing reconnects here.
     */
    private class BillingSetupListener(
        private val callback: ((BillingClient, Int) -> Unit)?,
        private val client: BillingClient
    ) : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            TvLogger.logDebug(
                this,
                "onBillingSetupFinished ${formatResult(billingResult)} (sync)"
            )

            // Any code other than OK marks billing unavailable, and a change either way
            // invalidates the payment methods.
            setBillingAvailable(billingResult.responseCode == BillingClient.BillingResponseCode.OK)

            callback?.invoke(client, billingResult.responseCode)
        }

        override fun onBillingServiceDisconnected() {
            TvLogger.logDebug(
                this,
                "onBillingServiceDisconnected (sync)"
            )
        }
    }

    private class SkuDetailsListener(
        private val callback: ((SkuDetails) -> Unit)
    ) : SkuDetailsResponseListener {
        override fun onSkuDetailsResponse(
            billingResult: BillingResult,
            skuDetailsList: MutableList<SkuDetails>?
        ) {
            TvLogger.logDebug(
                InAppBilling,
                "querySkuDetails res: ${billingResult.responseCode}, size: ${skuDetailsList?.size}"
            )

            // The callback runs only on OK with at least one result, and gets only the first item;
            // on an error or an empty list the caller hears nothing, so startPayment silently
            // stops.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
                && !skuDetailsList.isNullOrEmpty()
            ) {
                TvLogger.logDebug(InAppBilling, "querySkuDetails skuDetailsList: ${skuDetailsList.first().title}")
                callback(skuDetailsList.first())
            }
        }
    }

    private object AcknowledgeListener : AcknowledgePurchaseResponseListener {
        override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
            TvLogger.logDebug(InAppBilling, "AcknowledgePurchase: ${formatResult(billingResult)}")
        }
    }

    /**
     * Result of the most recent setup; it is reset to false whenever the client is dropped by
     * resetBilling.
     */
    private var billingAvailable: Boolean = false
    /**
     * Built lazily by connect and set to null by resetBilling and disconnect, so the next connect
     * builds a fresh client.
     */
    private var billingClient: BillingClient? = null
    /**
     * Non-null while waiting for the network, so repeated availability checks don't queue several
     * waits.
     */
    private var availabilitySubscription: Subscription? = null
    /**
     * SKU to pending purchase, filled only when launchBillingFlow returns OK; a second launch for
     * the same SKU overwrites the first entry.
     */
    private val pendingPurchases = ConcurrentHashMap<String, PendingPurchase>()

    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        TvLogger.logDebug(
            this,
            "purchasesUpdated ${formatResult(billingResult)}, size: ${purchases?.size}"
        )
        // ITEM_ALREADY_OWNED is handled like OK, so an already-owned subscription can still be
        // matched to its pending entry and validated.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK ||
            billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
        ) {
            // Fall back to the client's known subscriptions when the update carries no purchases
            (purchases?.takeIf { it.isNotEmpty() }
                ?: billingClient?.queryPurchases(BillingClient.SkuType.SUBS)
                    ?.purchasesList)?.forEach { purchase ->
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    // The entry is removed before validating, so a repeated update for the same
                    // SKU finds nothing and is not validated twice; purchases with no pending
                    // entry are skipped here, and the validation outcome is ignored.
                    pendingPurchases.remove(purchase.sku)?.let { pendingPurchase ->
                        validatePurchase(purchase, pendingPurchase, billingClient)
                            .subscribeCompletableBy {  }
                    }
                }
            }
        }
    }

    /**
     * Id of the last user whose owned subscriptions were validated; it is persisted, so the same
     * user is not re-validated on each start.
     */
    private val lastValidatedUser = StringPreference("last_user_with_checked_inapp")

    /**
     * Acknowledges the purchase when the client is ready, regardless of how validation ends, then
     * returns the server validation; pending is null when re-validating for a new user, so
     * product, plan and info go through as null.
     */
    private fun validatePurchase(
        purchase: Purchase,
        pending: PendingPurchase?,
        client: BillingClient?
    ): Completable {
        TvLogger.logDebugFormatted(this, "validateInApp", purchase.sku)
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return Completable.complete()

        if (client?.isReady == true) {
            handlePurchase(client, purchase)
        }

        return PaymentProcessor.validatePurchase(
            data = purchase.originalJson,
            signature = purchase.signature,
            productId = pending?.productId?.let { ProductIdentity.Subscription(it) },
            plan = pending?.plan,
            info = pending?.analyticInfo
        )
    }

    private fun validatePurchasesForUser(userId: String?) {
        // Blank ids and the user already validated return at once, so no connection is made.
        if (userId.isNullOrBlank() || userId == lastValidatedUser.value) return

        runOnUiWithConnectedService { client ->
            TvLogger.logDebug(this, "load products for new user")
            // Runs on the io scheduler; a non-OK code or a null list gives no purchases but still
            // completes, so the user is still recorded as validated.
            Rx.toSingle { client.queryPurchases(BillingClient.SkuType.SUBS) }
                .flatMapObservable {
                    TvLogger.logDebugFormatted(this, "products loaded with code:", it.responseCode)
                    if (it.responseCode == BillingClient.BillingResponseCode.OK
                        && it.purchasesList != null
                    ) {
                        TvLogger.logDebug(this, "loaded ${it.purchasesList?.size} products")
                        Observable.from(it.purchasesList)
                    } else {
                        Observable.empty()
                    }
                }
                .doOnError {
                    TvLogger.logDebugFormatted(
                        this,
                        "load products for new user: error",
                        it
                    )
                }
                .flatMap { purchase -> validatePurchase(purchase, null, client).toObservable<Unit>() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted {
                    lastValidatedUser.setValue(userId)
                }
                .subscribeObservableBy { }
        }
    }

    /**
     * Reuses an existing client but calls startConnection each time; the callback receives the
     * client it was set up on.
     */
    private fun connect(callback: ((BillingClient, Int) -> Unit)? = null) {
        if (billingClient == null) {
            billingClient = createBillingClient()
        }

        billingClient!!.startConnection(BillingSetupListener(callback, billingClient!!))
    }

    private fun createBillingClient(): BillingClient {
        return BillingClient.newBuilder(TvApplication.instance)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
    }

    private fun formatResult(result: BillingResult) =
        "(code: ${result.responseCode}, message: '${result.debugMessage}')"

    private fun querySkuDetails(
        client: BillingClient,
        sku: String,
        callback: ((SkuDetails) -> Unit)
    ) {
        TvLogger.logDebug(this, "querySkuDetails for '$sku'")
        val skuDetailsParams = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(sku))
            .setType(BillingClient.SkuType.SUBS)
            .build()
        client.querySkuDetailsAsync(skuDetailsParams, SkuDetailsListener(callback))
    }

    /**
     * Drops the client without ending its connection and marks billing unavailable. The same user
     * only waits for network to reconnect; a different user goes through validation instead, which
     * returns early for a null or blank id, so in that case nothing reconnects here.
     */
    private fun resetBilling(currentUser: String?) {
        val lastUser = lastValidatedUser.value
        TvLogger.logDebugFormatted(this, "resetBilling", "currentUser - $currentUser", "lastUser - $lastUser")
        billingClient = null
        setBillingAvailable(false)
        if (currentUser == lastUser) {
            checkServiceBillingAvailabilityIfNeeded()
        } else {
            validatePurchasesForUser(currentUser)
        }
    }

    /**
     * Connects on the main thread and runs the callback only when setup returns OK; any other code
     * is dropped.
     */
    private fun runOnUiWithConnectedService(callback: (BillingClient) -> Unit) {
        MainThreadUtils.postToMainThread {
            connect { client, responseCode ->
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    callback(client)
                }
            }
        }
    }

    private fun setBillingAvailable(value: Boolean) {
        // Comparing before assigning makes invalidate fire only on a real change, not on every
        // setup.
        val isChanged = value != billingAvailable
        billingAvailable = value
        if (isChanged) {
            PaymentMethodsManager.invalidate()
        }
    }

    private fun handlePurchase(billingClient: BillingClient, purchase: Purchase) {
        TvLogger.logDebug(
            this,
            "handlePurchase (state: ${purchase.purchaseState}, acknowledged: ${purchase.isAcknowledged})"
        )
        // Only purchased and not yet acknowledged purchases are acknowledged; the response is only
        // logged.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
            billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build(),
                AcknowledgeListener
            )
        }
    }

    fun checkServiceBillingAvailabilityIfNeeded() {
        // Skips when billing is already available or a wait is running; once online it connects
        // with no callback, and availability is then set by the setup listener.
        if (availabilitySubscription == null && !billingAvailable) {
            availabilitySubscription = ConnectionManager.waitUntilOnline()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeCompletableBy {
                    connect()
                    availabilitySubscription = null
                }
        }
    }

    fun disconnect() {
        TvLogger.logDebug(this, "disconnect")
        // The client is released only when ready; a client still connecting is kept.
        billingClient?.let {
            if (it.isReady) {
                it.endConnection()
                billingClient = null
            }
        }
    }

    /**
     * Clearing the stored user makes the current profile pass the check in
     * validatePurchasesForUser, forcing a fresh pass.
     */
    fun forceValidatePurchases() {
        ProfileCache.getProfileSingle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSingleBy {
                lastValidatedUser.clear()
                validatePurchasesForUser(it?.id)
            }
    }

    fun isBillingAvailable() = billingAvailable

    fun initOnForeground() {
        // Every profile emission, even one with an unchanged id, resets the client.
        ActivityWaiter.runWhenActivityReady {
            ProfileCache.observeCurrentProfile()
                .map { profile -> profile?.id }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeObservableBy {
                    resetBilling(it)
                }
        }
    }

    fun startPayment(
        productId: String,
        plan: PaymentPlan.SubscriptionPlan,
        method: InAppPaymentMethod,
        analyticInfo: PaymentInfo,
    ) {
        // Without a live activity the flow can't launch, so the call returns silently.
        val activity = CurrentActivityTracker.getCurrentActivity() ?: return
        if (activity.isFinishing) return

        runOnUiWithConnectedService { client ->
            TvLogger.logDebug(this, "startPayment")
            querySkuDetails(client, method.sku) {
                TvLogger.logDebug(this, "querySkuDetails (sku: ${it.sku}, title: ${it.title} )")
                val flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(it)
                    .build()
                val result = client.launchBillingFlow(activity, flowParams)
                TvLogger.logDebug(this, "launchBillingFlow res: ${formatResult(result)}")
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Recorded only after the flow launched, keyed by SKU so
                    // purchasesUpdatedListener can match the update.
                    pendingPurchases[method.sku] = PendingPurchase(productId, plan, analyticInfo)
                }
            }
        }
    }
}
