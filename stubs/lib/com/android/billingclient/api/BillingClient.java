// Stand-in for Google Play Billing (a billing service, not served here). It answers unpaid: a
// product exists only when a test's own call adds it, and a billing flow buys only after a test's
// own call to approveNextPurchase; otherwise the user cancels. Bought items stay owned until
// consumed. Answers come on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public static final int OK = 0, USER_CANCELED = 1, ITEM_UNAVAILABLE = 4, DEVELOPER_ERROR = 5, ITEM_ALREADY_OWNED = 7;
    private static final Map<String, SkuDetails> sProducts = new LinkedHashMap<>();
    private static final List<Purchase> sOwned = new ArrayList<>();
    private static boolean sApprove;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    public interface SkuDetailsResponseListener {
        void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
    }

    public interface PurchasesResponseListener {
        void onQueryPurchasesResponse(List<Purchase> purchases);
    }

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static void addProduct(SkuDetails details) {
        sProducts.put(details.getSku(), details);
    }

    public static void approveNextPurchase() {
        sApprove = true;
    }

    /**
     * Takes a bare sku and returns nothing, whereas the Play Billing library takes
     * BillingFlowParams and returns a BillingResult.
     */
    public void launchBillingFlow(Activity activity, String sku, String obfuscatedAccountId) {
        handler.post(() -> {
            List<Purchase> bought = new ArrayList<>();
            int code;
            if (!sProducts.containsKey(sku)) {
                code = ITEM_UNAVAILABLE;
            } else if (sOwned.stream().anyMatch(p -> p.getSku().equals(sku))) {
                code = ITEM_ALREADY_OWNED;
            } else if (!sApprove) {
                code = USER_CANCELED;
            } else {
                sApprove = false;
                Purchase purchase = new Purchase("GPA." + UUID.randomUUID(), sku, UUID.randomUUID().toString(), obfuscatedAccountId);
                sOwned.add(purchase);
                bought.add(purchase);
                code = OK;
            }
            listener.onPurchasesUpdated(code, bought);
        });
    }

    public void querySkuDetailsAsync(List<String> skus, SkuDetailsResponseListener responseListener) {
        handler.post(() -> {
            if (skus == null || skus.isEmpty()) {
                responseListener.onSkuDetailsResponse(DEVELOPER_ERROR, Collections.emptyList());
                return;
            }
            List<SkuDetails> list = new ArrayList<>();
            for (String sku : skus) {
                if (sProducts.containsKey(sku)) {
                    list.add(sProducts.get(sku));
                }
            }
            responseListener.onSkuDetailsResponse(OK, list);
        });
    }

    public void queryPurchasesAsync(PurchasesResponseListener responseListener) {
        handler.post(() -> responseListener.onQueryPurchasesResponse(new ArrayList<>(sOwned)));
    }

    /**
     * Removes the purchase at once and reports nothing back, unlike the Play Billing library,
     * whose consumeAsync takes ConsumeParams and answers through a listener.
     */
    public void consumeAsync(String purchaseToken) {
        sOwned.removeIf(p -> p.getPurchaseToken().equals(purchaseToken));
    }

    public void endConnection() {
        handler.removeCallbacksAndMessages(null);
    }
}
