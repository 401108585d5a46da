// Stand-in for Google Play Billing 3.x (com.android.billingclient.api), which can't be had here (no Play Store; the
// served 4.x+ differ): only the members this app calls. It answers unpaid; see TestBilling.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The store behind the stand-in BillingClient, for tests only: the app never calls it. Left alone it is
 * unavailable, knows no sku and holds no purchase, so the app stays unpaid.
 */
public final class TestBilling {
    private static boolean available;
    private static final Map<String, SkuDetails> skus = new LinkedHashMap<>();
    private static final List<Purchase> purchases = new ArrayList<>();
    private static BillingClient lastConnected;

    private TestBilling() {
    }

    /** Whether the next startConnection succeeds. */
    public static synchronized void setAvailable(boolean value) {
        available = value;
    }

    public static synchronized void addSkuDetails(String sku, String skuType, String title) {
        skus.put(sku, new SkuDetails(sku, skuType, title));
    }

    /**
     * As if the user bought the sku (added with addSkuDetails) on the purchase screen: the purchase is kept and the
     * last connected client's listener gets it.
     */
    public static synchronized Purchase completePurchase(String sku) {
        SkuDetails details = skus.get(sku);
        if (details == null) throw new IllegalArgumentException("Unknown sku " + sku);
        if (lastConnected == null) throw new IllegalStateException("No connected billing client");
        String token = UUID.randomUUID().toString();
        Purchase purchase = new Purchase(sku, details.getType(), token, "GPA." + token.substring(0, 8),
                System.currentTimeMillis(), lastConnected.getPackageName(), false);
        purchases.add(purchase);
        lastConnected.onPurchased(purchase);
        return purchase;
    }

    public static synchronized List<Purchase> getPurchases() {
        return new ArrayList<>(purchases);
    }

    public static synchronized void reset() {
        available = false;
        skus.clear();
        purchases.clear();
        lastConnected = null;
    }

    static synchronized boolean connect(BillingClient client) {
        if (available) lastConnected = client;
        return available;
    }

    static synchronized void disconnect(BillingClient client) {
        if (lastConnected == client) lastConnected = null;
    }

    static synchronized List<Purchase> purchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.getType().equals(skuType)) list.add(purchase);
        }
        return list;
    }

    static synchronized List<SkuDetails> skuDetails(List<String> asked, String skuType) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : asked) {
            SkuDetails details = skus.get(sku);
            if (details != null && details.getType().equals(skuType)) list.add(details);
        }
        return list;
    }

    static synchronized boolean knows(String sku) {
        return skus.containsKey(sku);
    }

    static synchronized boolean owns(String sku) {
        for (Purchase purchase : purchases) {
            if (purchase.getSku().equals(sku)) return true;
        }
        return false;
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        for (int i = 0; i < purchases.size(); i++) {
            if (purchases.get(i).getPurchaseToken().equals(purchaseToken)) {
                purchases.set(i, purchases.get(i).acknowledge());
                return true;
            }
        }
        return false;
    }
}
