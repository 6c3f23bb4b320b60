/*
 * Built by fastjson's toJavaObject in BSDK.sendPaySuccess from the send_pay_success reply, with
 * reply keys matched to its setters. The whole object goes to the internal callback, while
 * BSDK.paySuccess passes only outTradeNO and product_id on to the game.
 */
package com.ixtano.hc.m;

/**
 * The server's answer to a paid order.
 */
public class PayReportModel {
    private String product_id;
    /**
     * paySuccess sends this to the game under the key out_trade_no.
     */
    private String outTradeNO;
    // "1" 首次付费
    private String is_first_trade;
    /**
     * The only int field, so it reads 0 when the reply lacks the key, where the string fields read
     * null.
     */
    private int login_game_day;
    // 金额，单位为分
    private String appfly_report_amount;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getOutTradeNO() {
        return outTradeNO;
    }

    public void setOutTradeNO(String outTradeNO) {
        this.outTradeNO = outTradeNO;
    }

    public String getIs_first_trade() {
        return is_first_trade;
    }

    public void setIs_first_trade(String is_first_trade) {
        this.is_first_trade = is_first_trade;
    }

    public int getLogin_game_day() {
        return login_game_day;
    }

    public void setLogin_game_day(int login_game_day) {
        this.login_game_day = login_game_day;
    }

    public String getAppfly_report_amount() {
        return appfly_report_amount;
    }

    public void setAppfly_report_amount(String appfly_report_amount) {
        this.appfly_report_amount = appfly_report_amount;
    }
}
