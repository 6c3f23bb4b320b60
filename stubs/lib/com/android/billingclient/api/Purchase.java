// Stand-in for Google Play Billing (a billing service, not served here).
package com.android.billingclient.api;

public class Purchase {
    private final String orderId, sku, purchaseToken, obfuscatedAccountId;

    /**
     * Unlike this constructor, the real Purchase is built from the purchase JSON and its
     * signature.
     */
    Purchase(String orderId, String sku, String purchaseToken, String obfuscatedAccountId) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }
}
