// Stand-in for Google Play Billing 3.x (com.android.billingclient.api), which can't be had here (no Play Store; the
// served 4.x+ differ): only the members this app calls. It answers unpaid; see TestBilling.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Collections;
import java.util.List;

/** Talks to the local store (TestBilling); each answer arrives on the main thread as from a real service. */
public class BillingClient {
    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Nothing in this stub ever calls onBillingServiceDisconnected, whereas the real client calls
     * it when its connection to the Play service is lost.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = TestBilling.connect(this);
            stateListener.onBillingSetupFinished(ready
                    ? new BillingResult(BillingResponseCode.OK, "")
                    : new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Google Play billing is not available here"));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
        TestBilling.disconnect(this);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(BillingResponseCode.SERVICE_DISCONNECTED, null);
        return new Purchase.PurchasesResult(BillingResponseCode.OK, TestBilling.purchases(skuType));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        main.post(() -> {
            if (!ready) {
                responseListener.onSkuDetailsResponse(disconnected(), null);
            } else {
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""),
                        TestBilling.skuDetails(params.getSkusList(), params.getSkuType()));
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        main.post(() -> {
            if (!ready) {
                responseListener.onAcknowledgePurchaseResponse(disconnected());
            } else if (TestBilling.acknowledge(params.getPurchaseToken())) {
                responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
            } else {
                responseListener.onAcknowledgePurchaseResponse(
                        new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token"));
            }
        });
    }

    /**
     * No purchase screen can be shown here: a known, unowned sku gets OK and then the update of a user who closed
     * the screen (USER_CANCELED). Only a test's TestBilling.completePurchase makes a purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return disconnected();
        String sku = params.getSkuDetails().getSku();
        if (!TestBilling.knows(sku)) {
            return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Unknown sku " + sku);
        }
        BillingResult result = TestBilling.owns(sku)
                ? new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned")
                : new BillingResult(BillingResponseCode.OK, "");
        BillingResult update = result.getResponseCode() == BillingResponseCode.OK
                ? new BillingResult(BillingResponseCode.USER_CANCELED, "Purchase screen closed")
                : result;
        main.post(() -> listener.onPurchasesUpdated(update, null));
        return result;
    }

    void onPurchased(Purchase purchase) {
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                Collections.singletonList(purchase)));
    }

    String getPackageName() {
        return context.getPackageName();
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected");
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Pending purchases are never made here; kept for the call shape. */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener and without enablePendingPurchases, where Play Billing 3.x
         * throws IllegalArgumentException from build() in either case; here a missing listener
         * only shows later, as a NullPointerException when an update is posted to it.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }
}
