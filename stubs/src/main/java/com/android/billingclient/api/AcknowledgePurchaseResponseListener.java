// Stand-in for com.android.billingclient.api.AcknowledgePurchaseResponseListener (Google Play Billing 4.x), which is not served here.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
