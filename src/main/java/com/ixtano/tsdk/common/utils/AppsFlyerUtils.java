/*
 * Sends analytics events to AppsFlyer through one shared instance, and logs each event before it
 * goes out. Every event carries the open and app ids, plus role and server ids where the caller
 * has them. Purchase events add the product, the order, a fixed USD currency and a revenue in
 * whole units. Day-based events build their names from a zero-based day count.
 */
package com.ixtano.tsdk.common.utils;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.u.HCUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：AppsFlyer上报工具类, the twin of AnalyticsUtils.
 */
public class AppsFlyerUtils {
    private static final AppsFlyerUtils mInstance = new AppsFlyerUtils();

    public static AppsFlyerUtils getInstance() {
        return mInstance;
    }

    /**
     * Null role and server ids are still put in the map, so account-level events carry those keys
     * with null values.
     */
    private Map<String, Object> params(String roleId, String serverId) {
        Map<String, Object> values = new HashMap<>();
        values.put("open_id", HCUtils.getOpenID());
        values.put("app_id", HCUtils.getAppID());
        values.put("role_id", roleId);
        values.put("server_id", serverId);
        return values;
    }

    private void log(Activity activity, String event, Map<String, Object> values) {
        Log.d("HCSDK >>>>", "AppsFlyer " + event + " " + values);
        AppsFlyerLib.getInstance().logEvent(activity, event, values);
    }

    public void reportAFActivate(Activity activity) {
        log(activity, "activate", params(null, null));
    }

    public void reportAFLogin(Activity activity) {
        log(activity, "af_login", params(null, null));
    }

    public void reportAFRegistration(Activity activity) {
        Map<String, Object> values = params(null, null);
        values.put("af_registration_method", HCUtils.getAccountType());
        log(activity, "af_complete_registration", values);
    }

    public void reportAFCreateRole(Activity activity, String roleId, String serverId) {
        log(activity, "createRole", params(roleId, serverId));
    }

    public void reportAFLoginRole(Activity activity, String roleId, String serverId) {
        log(activity, "loginRole", params(roleId, serverId));
    }

    /**
     * Levels up to 10, then multiples of 10, as in reportGARoleLevelEvent.
     */
    public void reportAFRoleLevelEvent(Activity activity, String roleId, String serverId, String level) {
        // "7" and "30" are reported as achieve_level_7 and achieve_level_30, while "15" is
        // skipped. The name uses the string as given, so "07" gives achieve_level_07. Text that is
        // not a number is only logged.
        try {
            int iLevel = Integer.parseInt(level);
            if (iLevel <= 10 || iLevel % 10 == 0) {
                log(activity, "achieve_level_" + level, params(roleId, serverId));
            }
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "reportAFRoleLevelEvent() Exception: " + e.getMessage());
        }
    }

    public void reportAFExpandEvent(Activity activity, String roleId, String serverId, String event) {
        log(activity, event, params(roleId, serverId));
    }

    private Map<String, Object> payParams(PayReportModel model) {
        Map<String, Object> values = params(null, null);
        values.put("af_content_id", model.getProduct_id());
        values.put("af_order_id", model.getOutTradeNO());
        values.put("af_currency", "USD");
        try {
            // The amount is parsed and divided by 100, so "499" becomes 4.99; if it does not
            // parse, the event is still sent without af_revenue.
            values.put("af_revenue", Double.valueOf(model.getAppfly_report_amount()) / 100);
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "AppsFlyer price Exception: " + e.getMessage());
        }
        return values;
    }

    public void reportAFPurchase(Activity activity, PayReportModel model) {
        log(activity, "af_purchase", payParams(model));
    }

    public void reportAFFirstPurchase(Activity activity, PayReportModel model) {
        log(activity, "first_purchase", payParams(model));
    }

    public void reportAFNextDayPay(Activity activity, PayReportModel model) {
        // The day count is shifted by one, so login_game_day 0 gives purchase_day1.
        log(activity, "purchase_day" + (model.getLogin_game_day() + 1), payParams(model));
    }

    public void reportAFNextDayLogin(Activity activity, int retentionDay) {
        // Same shift as the purchase event: a retentionDay of 1 gives retention_day2.
        log(activity, "retention_day" + (retentionDay + 1), params(null, null));
    }

    public void reportAFRecallLogin(Activity activity, int retentionDay) {
        log(activity, "recall_day" + (retentionDay + 1), params(null, null));
    }
}
