/*
 * A mutable holder for one product's store details, filled through setters and passed in a list to
 * HCOSkuDetailsCallBack.onSkuDetailsResponse. All six fields are strings, price_amount_micros
 * included, so a caller must parse that value before doing arithmetic with it.
 */
package com.ixtano.hc.m;

public class OSkuDetails {
    /**
     * Each field stays null until its setter runs; none of them has a default.
     */
    private String productId, price, price_amount_micros, price_currency_code, title, description;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_amount_micros() {
        return price_amount_micros;
    }

    public void setPrice_amount_micros(String price_amount_micros) {
        this.price_amount_micros = price_amount_micros;
    }

    public String getPrice_currency_code() {
        return price_currency_code;
    }

    public void setPrice_currency_code(String price_currency_code) {
        this.price_currency_code = price_currency_code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
