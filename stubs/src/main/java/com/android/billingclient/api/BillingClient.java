// Stand-in for com.android.billingclient.api.BillingClient (Google Play Billing 4.x), which is not served
// here. It answers as a store where nothing has been paid: the connection succeeds, but no product and no
// purchase exists unless a test adds one itself through BillingClient.testStore(). It never grants
// anything on its own. Listeners are called on the main looper, as the real library does.
//   launchBillingFlow: SERVICE_DISCONNECTED before startConnection, ITEM_UNAVAILABLE for a product the
//   store does not hold, ITEM_ALREADY_OWNED when a purchase of it is held; otherwise OK, and the flow
//   stays open until the test calls testStore().addPurchase(sku), which then reports OK with that
//   purchase to the client's PurchasesUpdatedListener. Failures are reported to that listener too.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import fm.chatty.stubs.server.StubServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final TestStore STORE = new TestStore();

    /** Test-only: the in-memory store every BillingClient answers from. */
    public static TestStore testStore() {
        return STORE;
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
        STORE.setPackageName(context.getPackageName());
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
        STORE.dropFlows(this);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            post(() -> listener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        List<SkuDetails> found = STORE.products(params.getSkusList(), params.getSkuType());
        post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        if (!ready) {
            post(() -> listener.onQueryPurchasesResponse(disconnected(), Collections.<Purchase>emptyList()));
            return;
        }
        List<Purchase> found = STORE.purchases(skuType);
        post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails details = params.getSkuDetails();
        BillingResult answer;
        if (!ready) {
            answer = disconnected();
        } else if (details == null || !STORE.hasProduct(details.getSku())) {
            answer = result(BillingResponseCode.ITEM_UNAVAILABLE, "The product is not in the store");
        } else if (STORE.owns(details.getSku())) {
            answer = result(BillingResponseCode.ITEM_ALREADY_OWNED, "The product is already owned");
        } else {
            STORE.openFlow(details.getSku(), this);
            return result(BillingResponseCode.OK, "");
        }
        post(() -> purchasesUpdatedListener.onPurchasesUpdated(answer, null));
        return answer;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        BillingResult answer = !ready ? disconnected()
                : STORE.consume(token) ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token");
        post(() -> listener.onConsumeResponse(answer, token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult answer = !ready ? disconnected()
                : STORE.acknowledge(params.getPurchaseToken()) ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token");
        post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected: call startConnection first");
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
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

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    /**
     * Test-only store. Empty until a test adds to it: products (addProduct, addSubscription) and
     * purchases (addPurchase). clear() empties it again.
     */
    public static final class TestStore {
        private final Map<String, SkuDetails> products = new LinkedHashMap<>();
        private final Map<String, Purchase> purchases = new LinkedHashMap<>();
        private final Map<String, String> purchaseTypes = new LinkedHashMap<>();
        private final Map<String, BillingClient> openFlows = new LinkedHashMap<>();
        private String packageName = "";
        private int orders;

        private TestStore() {
        }

        /**
         * Adds an in-app product with this price text (e.g. "$1.99"); its title is the sku, its
         * description the pack's amount (e.g. "1200 antitokens" for ac_heart_plenty).
         */
        public synchronized SkuDetails addProduct(String sku, String priceText) {
            return addProduct(product(sku, SkuType.INAPP, priceText, null));
        }

        /** Adds a subscription with this price text and ISO 8601 period (e.g. "P1M"). */
        public synchronized SkuDetails addSubscription(String sku, String priceText, String period) {
            return addProduct(product(sku, SkuType.SUBS, priceText, period));
        }

        /** Adds a product described in full, e.g. new SkuDetails("{\"productId\":…,\"type\":\"inapp\",…}"). */
        public synchronized SkuDetails addProduct(SkuDetails details) {
            products.put(details.getSku(), details);
            return details;
        }

        /**
         * Adds a purchase of this sku (type taken from the product, in-app if the store does not hold
         * it), purchased and not yet acknowledged. If a billing flow for this sku is open, it completes:
         * the launching client's PurchasesUpdatedListener gets OK with this purchase.
         */
        public Purchase addPurchase(String sku) {
            Purchase purchase;
            BillingClient flowClient;
            synchronized (this) {
                SkuDetails product = products.get(sku);
                String type = product != null ? product.getType() : SkuType.INAPP;
                orders++;
                JSONObject json = new JSONObject();
                put(json, "orderId", "GPA.0000-0000-0000-" + String.format(java.util.Locale.ROOT, "%05d", orders));
                put(json, "packageName", packageName);
                put(json, "productId", sku);
                put(json, "purchaseTime", System.currentTimeMillis());
                put(json, "purchaseState", 0);
                put(json, "purchaseToken", UUID.randomUUID().toString());
                put(json, "quantity", 1);
                put(json, "acknowledged", false);
                purchase = purchase(json.toString());
                purchases.put(purchase.getPurchaseToken(), purchase);
                purchaseTypes.put(purchase.getPurchaseToken(), type);
                flowClient = openFlows.remove(sku);
            }
            if (flowClient != null) {
                List<Purchase> list = Collections.singletonList(purchase);
                post(() -> flowClient.purchasesUpdatedListener.onPurchasesUpdated(
                        result(BillingResponseCode.OK, ""), list));
            }
            return purchase;
        }

        /** The purchases held now (consumed ones are gone; acknowledged ones show isAcknowledged()). */
        public synchronized List<Purchase> getPurchases() {
            return new ArrayList<>(purchases.values());
        }

        public synchronized void clear() {
            products.clear();
            purchases.clear();
            purchaseTypes.clear();
            openFlows.clear();
        }

        synchronized void setPackageName(String name) {
            packageName = name == null ? "" : name;
        }

        synchronized boolean hasProduct(String sku) {
            return products.containsKey(sku);
        }

        synchronized boolean owns(String sku) {
            for (Purchase purchase : purchases.values()) {
                if (purchase.getSkus().contains(sku)) {
                    return true;
                }
            }
            return false;
        }

        synchronized List<SkuDetails> products(List<String> skus, String type) {
            List<SkuDetails> found = new ArrayList<>();
            for (String sku : skus) {
                SkuDetails details = products.get(sku);
                if (details != null && (type == null || type.equals(details.getType()))) {
                    found.add(details);
                }
            }
            return found;
        }

        synchronized List<Purchase> purchases(String type) {
            List<Purchase> found = new ArrayList<>();
            for (Map.Entry<String, Purchase> entry : purchases.entrySet()) {
                if (type == null || type.equals(purchaseTypes.get(entry.getKey()))) {
                    found.add(entry.getValue());
                }
            }
            return found;
        }

        synchronized void openFlow(String sku, BillingClient client) {
            openFlows.put(sku, client);
        }

        synchronized void dropFlows(BillingClient client) {
            openFlows.values().removeIf(c -> c == client);
        }

        synchronized boolean consume(String token) {
            purchaseTypes.remove(token);
            return token != null && purchases.remove(token) != null;
        }

        synchronized boolean acknowledge(String token) {
            Purchase old = token == null ? null : purchases.get(token);
            if (old == null) {
                return false;
            }
            try {
                JSONObject json = new JSONObject(old.getOriginalJson());
                put(json, "acknowledged", true);
                purchases.put(token, purchase(json.toString()));
                return true;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private SkuDetails product(String sku, String type, String priceText, String period) {
            JSONObject json = new JSONObject();
            put(json, "productId", sku);
            put(json, "type", type);
            put(json, "price", priceText);
            put(json, "price_amount_micros", micros(priceText));
            put(json, "price_currency_code", "USD");
            put(json, "title", sku);
            put(json, "description", SkuType.INAPP.equals(type)
                ? StubServer.ANTITOKEN_PACKS.getOrDefault(sku.substring(sku.lastIndexOf('_') + 1), 0L) + " antitokens" : sku);
            if (period != null) {
                put(json, "subscriptionPeriod", period);
            }
            try {
                return new SkuDetails(json.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private static Purchase purchase(String json) {
            try {
                return new Purchase(json, "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        /** "$1.99" → 1990000; "1,99 €" → 1990000; text without digits → 0. */
        private static long micros(String priceText) {
            String number = priceText == null ? "" : priceText.replaceAll("[^0-9.,]", "");
            int separator = Math.max(number.lastIndexOf('.'), number.lastIndexOf(','));
            String whole = number;
            String fraction = "";
            if (separator >= 0 && number.length() - separator - 1 <= 2) {
                whole = number.substring(0, separator);
                fraction = number.substring(separator + 1);
            }
            whole = whole.replaceAll("[.,]", "");
            fraction = (fraction + "000000").substring(0, 6);
            try {
                return (whole.isEmpty() ? 0 : Long.parseLong(whole) * 1_000_000L) + Long.parseLong(fraction);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        private static void put(JSONObject json, String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
