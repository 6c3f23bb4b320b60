// Stand-in for Google Play Billing (a billing service, not served here).
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku, price, priceCurrencyCode, title, description;
    private final long priceAmountMicros;

    /**
     * The real SkuDetails is built from one JSON string, not from separate fields.
     */
    public SkuDetails(String sku, String price, long priceAmountMicros, String priceCurrencyCode, String title, String description) {
        this.sku = sku;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
        this.title = title;
        this.description = description;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
