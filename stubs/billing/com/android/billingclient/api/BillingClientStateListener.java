// Stand-in for Google Play Billing 3.x (com.android.billingclient.api), which can't be had here (no Play Store; the
// served 4.x+ differ): only the members this app calls. It answers unpaid; see TestBilling.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
