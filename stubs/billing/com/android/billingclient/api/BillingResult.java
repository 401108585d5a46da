// Stand-in for Google Play Billing 3.x (com.android.billingclient.api), which can't be had here (no Play Store; the
// served 4.x+ differ): only the members this app calls. It answers unpaid; see TestBilling.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
