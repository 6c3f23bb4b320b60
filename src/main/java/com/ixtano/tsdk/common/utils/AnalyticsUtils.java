/*
 * Singleton that sends game events to Firebase Analytics. initAnalytics must run first to obtain
 * the FirebaseAnalytics instance. Most report methods start from getReportParams, which gathers
 * open id, app id, kid and ads id from HCUtils, then add event-specific fields such as role and
 * server ids, payment details or a login method, and log the event under a fixed or computed name.
 * Every method catches its own exceptions and writes them to logcat, so a failed report never
 * reaches the caller.
 */
package com.ixtano.tsdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.u.HCUtils;

/**
 * 描述：Analytics上报工具类
 */

public class AnalyticsUtils {

    private static AnalyticsUtils mInstance = null;
    /**
     * Null until initAnalytics runs; a report made before that fails inside its try block and is
     * only logged.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Bundle keys shared by the report methods; the first four come from getReportParams.
     */
    private static final String GA_OPEN_ID = "open_id";
    private static final String GA_APP_ID = "app_id";
    private static final String GA_KID = "kid";
    private static final String GA_GOOGLE_ADS_ID = "ads_id";
    private static final String GA_ROLE_ID = "role_id";
    private static final String GA_SERVER_ID = "server_id";
    // 角色-引导类事件
    public static final String GA_ROLE_GUIDE_COMPLETE_EVENT = "tutorial_complete"; //全步骤完成事件
    public static final String GA_ROLE_GUIDE_FIRST_DRESSUP_EVENT = "tutorial_dress_up"; //首次换装事件
    public static final String GA_ROLE_GUIDE_FIRST_OPENMAP_EVENT = "tutorial_open_map"; //首次开启地图事件
    public static final String GA_ROLE_GUIDE_FIRST_OPENTASK_EVENT = "tutorial_quest"; //首次开启任务事件
    public static final String GA_ROLE_GUIDE_FIRST_JINLE_EVENT = "tutorial_game"; //首次进入关卡事件

    public static final String GA_ROLE_FIRST_JOINDANCE_EVENT = "social_guild"; //首次加入舞团事件
    public static final String GA_ROLE_FIRST_ADDFRIEND_EVENT = "social_friends"; //首次加好友事件
    public static final String GA_ROLE_FIRST_FOLLOW_EVENT = "social_foucs"; //首次关注事件
    public static final String GA_ROLE_FIRST_PRESENT_EVENT = "social_present"; //首次赠礼事件
    public static final String GA_ROLE_FIRST_APPRENTICE_EVENT = "social_master"; //首次结拜师兄事件
    public static final String GA_ROLE_FIRST_CP_EVENT = "social_cp"; //首次结拜CP事件

    public static AnalyticsUtils getInstance() {
        if (mInstance == null) {
            synchronized (AnalyticsUtils.class) {
                if (mInstance == null) {
                    mInstance = new AnalyticsUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Must be called before any report; calling it again just replaces the stored instance.
     */
    public void initAnalytics(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * 激活上报
     */
    public void reportGAActivate(Activity activity) {
        try {
            // Built by hand rather than through getReportParams, so the activate event carries app
            // id, kid and ads id but no open_id.
            Bundle eventValue = new Bundle();
            eventValue.putString(GA_APP_ID, HCUtils.getAppID());
            eventValue.putString(GA_KID, HCUtils.getKid(activity));
            eventValue.putString(GA_GOOGLE_ADS_ID, HCUtils.getGoogleAdsId());
            mFirebaseAnalytics.logEvent("activate", eventValue);
            Log.d("HCSDK >>>>", "reportGAActivate(): " + eventValue.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGAActivate() Exception: " + e.getMessage());
        }
    }

    /**
     * 登录上报
     */
    public void reportGALogin(Activity activity) {
        try {
            Bundle eventValue = new Bundle();
            eventValue.putAll(getReportParams(activity));
            // The login method sent is the account type HCUtils reports.
            eventValue.putString(FirebaseAnalytics.Param.METHOD, HCUtils.getAccountType());
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, eventValue);
            Log.d("HCSDK >>>>", "reportGALogin(): " + eventValue.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGALogin() Exception: " + e.getMessage());
        }
    }

    /**
     * 注册上报
     */
    public void reportGARegistration(Activity activity) {
        try {
            Bundle eventValue = new Bundle();
            eventValue.putAll(getReportParams(activity));
            // Same payload as the login report; only the event name differs.
            eventValue.putString(FirebaseAnalytics.Param.METHOD, HCUtils.getAccountType());
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, eventValue);
            Log.d("HCSDK >>>>", "reportGARegistration(): " + eventValue.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGARegistration() Exception: " + e.getMessage());
        }
    }

    /**
     * 创角上报
     */
    public void reportGACreateRole(Activity activity, String roleId, String serverId) {
        try {
            Bundle eventValue = new Bundle();
            eventValue.putAll(getReportParams(activity));
            eventValue.putString(GA_ROLE_ID, roleId);
            eventValue.putString(GA_SERVER_ID, serverId);
            Log.d("HCSDK >>>>", "reportGACreateRole() eventValue: " + eventValue.toString());
            // Here the bundle is logged before the event is sent.
            mFirebaseAnalytics.logEvent("createRole", eventValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGACreateRole() Exception: " + e.getMessage());
        }
    }

    /**
     * 登录游戏上报
     */
    public void reportGALoginRole(Activity activity, String roleId, String serverId) {
        try {
            Bundle eventValue = new Bundle();
            eventValue.putAll(getReportParams(activity));
            eventValue.putString(GA_ROLE_ID, roleId);
            eventValue.putString(GA_SERVER_ID, serverId);
            Log.d("HCSDK >>>>", "reportGALoginRole() eventValue: " + eventValue.toString());
            mFirebaseAnalytics.logEvent("loginRole", eventValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGALoginRole() Exception: " + e.getMessage());
        }
    }

    /**
     * 付费上报
     */
    public void reportGAPurchase(Activity activity, PayReportModel reportModel) {
        try {
            Bundle eventValue = new Bundle();
            eventValue.putAll(getReportParams(activity));
            // Affiliation and currency are fixed for every purchase report.
            eventValue.putString(FirebaseAnalytics.Param.AFFILIATION, "Google Store");
            eventValue.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            eventValue.putString(FirebaseAnalytics.Param.ITEM_ID, reportModel.getProduct_id());

            try {
                // The amount is divided by 100, so "499" becomes 4.99. If it cannot be parsed,
                // this inner catch drops only VALUE and the event is still sent.
                eventValue.putDouble(FirebaseAnalytics.Param.VALUE, Double.valueOf(reportModel.getAppfly_report_amount()) / 100);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("HCSDK >>>>", "reportGAPurchase() price Exception :" + e.getMessage());
            }
            // The transaction id is the order number from the model.
            eventValue.putString(FirebaseAnalytics.Param.TRANSACTION_ID, reportModel.getOutTradeNO());
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, eventValue);
            Log.d("HCSDK >>>>", "reportGAPurchase(): " + eventValue.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGAPurchase() Exception: " + e.getMessage());
        }

    }

    /**
     * 次日留存
     */
    public void reportGANextDayLogin(Activity activity, int retentionDay) {
        try {
            Bundle eventValue = new Bundle();
            eventValue.putAll(getReportParams(activity));
            eventValue.putString(FirebaseAnalytics.Param.METHOD, HCUtils.getAccountType());
            // The name is one more than the number passed in, so retentionDay 1 gives
            // "retention_day2" and 0 gives "retention_day1".
            int day = retentionDay + 1;
            String event_name = "retention_day" + day;
            mFirebaseAnalytics.logEvent(event_name, eventValue);
            Log.d("HCSDK >>>>", "reportGANextDayLogin() event: " + event_name + " bundle: " + eventValue.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGANextDayLogin() Exception: " + e.getMessage());
        }
    }

    /**
     * 回流登录留存
     */
    public void reportGARecallLogin(Activity activity, int retentionDay) {
        try {
            Bundle eventValue = new Bundle();
            eventValue.putAll(getReportParams(activity));
            eventValue.putString(FirebaseAnalytics.Param.METHOD, HCUtils.getAccountType());
            int day = retentionDay + 1;
            // Same offset as the retention report: retentionDay 3 gives "recall_day4".
            String event_name = "recall_day" + day;
            mFirebaseAnalytics.logEvent(event_name, eventValue);
            Log.d("HCSDK >>>>", "reportGARecallLogin() event: " + event_name + " bundle: " + eventValue.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGARecallLogin() Exception: " + e.getMessage());
        }
    }

    /**
     * 重充留存
     */
    public void reportGANextDayPay(Activity activity, PayReportModel reportModel) {
        try {
            Bundle eventValue = new Bundle();
            eventValue.putAll(getReportParams(activity));
            eventValue.putString(FirebaseAnalytics.Param.AFFILIATION, "Google Store");
            eventValue.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            eventValue.putString(FirebaseAnalytics.Param.ITEM_ID, reportModel.getProduct_id());
            try {
                // Same parsing and fallback as reportGAPurchase: an amount that cannot be parsed
                // leaves out VALUE but keeps the event.
                eventValue.putDouble(FirebaseAnalytics.Param.VALUE, Double.valueOf(reportModel.getAppfly_report_amount()) / 100);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("HCSDK >>>>", "reportGANextDayPay() price Exception :" + e.getMessage());
            }
            eventValue.putString(FirebaseAnalytics.Param.TRANSACTION_ID, reportModel.getOutTradeNO());

            // The parentheses make the addition happen before string concatenation; login day 2
            // gives "purchase_day3", whereas without them it would become "purchase_day21".
            String event_name = "purchase_day" + (reportModel.getLogin_game_day() + 1);
            mFirebaseAnalytics.logEvent(event_name, eventValue);
            Log.d("HCSDK >>>>", "reportGANextDayPay() event: " + event_name + " bundle: " + eventValue.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGANextDayPay() Exception: " + e.getMessage());
        }
    }

    /**
     * 首次付费上报
     */
    public void reportGAFirstPurchase(Activity activity, PayReportModel reportModel) {
        try {
            Bundle eventValue = new Bundle();
            eventValue.putAll(getReportParams(activity));
            eventValue.putString(FirebaseAnalytics.Param.AFFILIATION, "Google Store");
            eventValue.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            eventValue.putString(FirebaseAnalytics.Param.ITEM_ID, reportModel.getProduct_id());
            try {
                eventValue.putDouble(FirebaseAnalytics.Param.VALUE, Double.valueOf(reportModel.getAppfly_report_amount()) / 100);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("HCSDK >>>>", "reportGAFirstPurchase() price Exception :" + e.getMessage());
            }
            eventValue.putString(FirebaseAnalytics.Param.TRANSACTION_ID, reportModel.getOutTradeNO());
            // Same payload as reportGAPurchase, logged under its own event name.
            mFirebaseAnalytics.logEvent("first_purchase", eventValue);
            Log.d("HCSDK >>>>", "reportGAFirstPurchase(): " + eventValue.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGAFirstPurchase() Exception: " + e.getMessage());
        }
    }

    /**
     * 调用SDK 引导事件
     */
    public void reportGARoleGuideEvent(Activity activity, String roleId, String serverId, String eventName) {
        // The caller chooses the event name; it is not checked against the guide constants above.
        try {
            Bundle eventValue = new Bundle();
            eventValue.putAll(getReportParams(activity));
            eventValue.putString(GA_ROLE_ID, roleId);
            eventValue.putString(GA_SERVER_ID, serverId);
            Log.d("HCSDK >>>>", "reportGARoleGuideEvent() " + eventName + " eventValue: " + eventValue.toString());
            mFirebaseAnalytics.logEvent(eventName, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGARoleGuideEvent() " + eventName + " Exception: " + e.getMessage());
        }
    }

    /**
     * 2、		角色-等级段达到类事件：
     * 1.		1、2、3、4、5、6、7、8、9、10、20、30、40……
     * 2.		Event_Name：achieve_level_x
     * 3.		注册角色到10级上报各个等级，10级以上按10级的倍数上报（20级、30级、40级……）
     */
    public void reportGARoleLevelEvent(Activity activity, String roleId, String serverId, String level) {
        try {
            // A level that is not a whole number throws NumberFormatException, which the catch
            // below logs, and no event is sent.
            int iLevel = Integer.parseInt(level);
            // Levels up to 10 and multiples of 10 are reported: 7 and 20 pass, 15 is skipped. Zero
            // and negative numbers also pass the first test.
            if (iLevel <= 10 || iLevel % 10 == 0) {
                // The name uses the original string, not the parsed number, so the text the caller
                // passed is what appears after the prefix.
                String eventName = "achieve_level_" + level;
                Bundle eventValue = new Bundle();
                eventValue.putAll(getReportParams(activity));
                eventValue.putString(GA_ROLE_ID, roleId);
                eventValue.putString(GA_SERVER_ID, serverId);
                Log.d("HCSDK >>>>", "reportGARoleLevelEvent() " + eventName + " eventValue: " + eventValue.toString());
                mFirebaseAnalytics.logEvent(eventName, eventValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGARoleLevelEvent()  Exception: " + e.getMessage());
        }
    }

    /**
     * 3、	角色-社交类事件
     * 1.		Event_Name : social_x
     * 2.		User_Properties : {
     * open_id : x,
     * app_id : x,
     * role_id : x,
     * server_id : x,
     * kid : x,
     * ads_id : x,
     * }
     */
    public void reportGARoleSocialEvent(Activity activity, String roleId, String serverId, String eventName) {
        // Same payload as the guide report; the social constants above are meant to be passed as
        // eventName.
        try {
            Bundle eventValue = new Bundle();
            eventValue.putAll(getReportParams(activity));
            eventValue.putString(GA_ROLE_ID, roleId);
            eventValue.putString(GA_SERVER_ID, serverId);
            Log.d("HCSDK >>>>", "reportGARoleSocialEvent() " + eventName + " eventValue: " + eventValue.toString());
            mFirebaseAnalytics.logEvent(eventName, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGARoleSocialEvent() " + eventName + " Exception: " + e.getMessage());
        }
    }

    /**
     * 角色-vip类事件
     * 1.Event_Name : complete_vipx
     * 2.Event_Valuex : {
     * open_id : x,
     * app_id : x,
     * role_id : x,
     * server_id : x,
     * kid : x,
     * ads_id : x,
     * }
     */
    public void reportGARoleVipLevelEvent(Activity activity, String roleId, String serverId, String level) {
        // Built before the try so the catch log can include it; the level is not parsed or
        // checked, so "3" gives "complete_vip3".
        String eventName = "complete_vip" + level;
        try {
            Bundle eventValue = new Bundle();
            eventValue.putAll(getReportParams(activity));
            eventValue.putString(GA_ROLE_ID, roleId);
            eventValue.putString(GA_SERVER_ID, serverId);
            Log.d("HCSDK >>>>", "reportGARoleVipLevelEvent() " + eventName + " eventValue: " + eventValue.toString());
            mFirebaseAnalytics.logEvent(eventName, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGARoleVipLevelEvent() " + eventName + " Exception: " + e.getMessage());
        }
    }

    /**
     * 扩展事件上报
     */
    public void reportGAExpandEvent(Activity activity, String roleId, String serverId, String eventName) {
        // Payload is the same as the guide and social reports, with the event name passed through.
        try {
            Bundle eventValue = new Bundle();
            eventValue.putAll(getReportParams(activity));
            eventValue.putString(GA_ROLE_ID, roleId);
            eventValue.putString(GA_SERVER_ID, serverId);
            // 针对全部步骤完成，进行单独上报
            if (eventName.equals(GA_ROLE_GUIDE_COMPLETE_EVENT)) {
                eventName = GA_ROLE_GUIDE_COMPLETE_EVENT;
            }
            Log.d("HCSDK >>>>", "reportGAExpandEvent() " + eventName + " eventValue: " + eventValue.toString());
            mFirebaseAnalytics.logEvent(eventName, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGAExpandEvent() " + eventName + " Exception: " + e.getMessage());
        }
    }

    /**
     * Shared identifiers for most reports; the activity is needed only for the kid lookup.
     */
    private Bundle getReportParams(Activity activity) {
        Bundle eventValue = new Bundle();
        eventValue.putString(GA_OPEN_ID, HCUtils.getOpenID());
        eventValue.putString(GA_APP_ID, HCUtils.getAppID());
        eventValue.putString(GA_KID, HCUtils.getKid(activity));
        eventValue.putString(GA_GOOGLE_ADS_ID, HCUtils.getGoogleAdsId());
        return eventValue;
    }
}
