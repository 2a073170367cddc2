// Stand-in for com.android.billingclient.api.ConsumeResponseListener (Google Play Billing 4.x), which is not served here.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
