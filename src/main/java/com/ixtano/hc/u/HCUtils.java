/*
 * Holds the SDK's process-wide state in static fields: context and current activity, app, config
 * and user models, locale, third-party switches and keys, and several flags. Most of these sit
 * behind plain getters and setters. HCUtils builds the common parameters that HCNetWorkUtils adds
 * to every request and loads the config from the server. It keeps the device id, activation flag
 * and ball position in SPUtil preferences, so SPUtil.init must run before those calls. It also
 * runs at most one progress dialog through a main-thread handler.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.ConfigModel;
import com.ixtano.hc.m.MenuLocationModel;
import com.ixtano.hc.m.ThirdAccountModel;
import com.ixtano.hc.m.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 描述：SDK 状态
 */
public class HCUtils {
    // 登录方式：true 三方登录框，false 账号密码框
    public static boolean isUseThirdSDK;
    private static Context mContext;
    private static Activity mActivity;
    private static AppModel mAppModel;
    private static ConfigModel mConfigModel;
    private static UserModel mUserModel;
    /**
     * The final list is returned by reference from getUserModelList, so callers change its
     * contents directly.
     */
    private static final List<UserModel> mUserModelList = new ArrayList<>();
    private static ThirdAccountModel mThirdAccountModel;
    private static HCInsideCallback mHCInsideCallback;
    private static Locale mLocale;
    private static ProgressDialog mProgress;
    /**
     * Backs showProgress. cancelProgress clears every pending callback on it, so a delayed show
     * still waiting is dropped as well.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    private static int mSDKType;
    /**
     * Stays empty until loadGoogleAdsId succeeds, and stays empty if it fails. getCommonParams
     * sends whatever it holds at that moment.
     */
    private static String mGoogleAdsId = "";
    /**
     * These flags are volatile because a worker thread writes them while other threads read them.
     */
    private static volatile boolean isLoadGoogleAdsId;
    private static volatile boolean isQueryWebOrderStatus;
    private static boolean isH5;
    private static boolean isUseBugly, isUseFirebaseMessage, isUseAdMob;
    private static String google_web_client_id, line_channel_id, appsFlyerDevKey, buglyAppID;

    public static void setContext(Context context) {
        // Only the application context is kept, so no activity is held through this field.
        mContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Reads the meta-data hc_sdk_type of the application.
     */
    public static void initSDKType(Context context) {
        try {
            // A missing key reads as 0. An application without any meta-data makes metaData null
            // and throws; that is logged, and mSDKType keeps its previous value, 0 by default.
            mSDKType = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getInt("hc_sdk_type");
        } catch (Exception e) {
            Log.e("HCSDK >>>>", "未配置 hc_sdk_type " + e.getMessage());
        }
    }

    public static int getSDKType() {
        return mSDKType;
    }

    public static Activity getActivity() {
        return mActivity;
    }

    public static void setActivity(Activity activity) {
        mActivity = activity;
    }

    public static AppModel getAppModel() {
        return mAppModel;
    }

    public static void setAppModel(AppModel appModel) {
        mAppModel = appModel;
    }

    public static String getAppID() {
        // Gives an empty string when no AppModel is set, so getCommonParams can put it without a
        // null check.
        return mAppModel == null ? "" : mAppModel.getApp_id();
    }

    public static ConfigModel getConfigModel() {
        return mConfigModel;
    }

    public static UserModel getUserModel() {
        return mUserModel;
    }

    public static void setUserModel(UserModel userModel) {
        mUserModel = userModel;
    }

    public static List<UserModel> getUserModelList() {
        return mUserModelList;
    }

    public static String getOpenID() {
        return mUserModel == null ? "" : mUserModel.getOpenid();
    }

    public static String getAccountType() {
        return mUserModel == null ? "" : mUserModel.getAccount_type();
    }

    public static void setThirdAccountModel(ThirdAccountModel model) {
        mThirdAccountModel = model;
        Log.d("HCSDK >>>>", "third account: " + model);
    }

    public static HCInsideCallback getHCInsideCallback() {
        return mHCInsideCallback;
    }

    public static void setHCInsideCallback(HCInsideCallback callback) {
        mHCInsideCallback = callback;
    }

    public static Locale getLocale() {
        return mLocale;
    }

    public static void setLocale(Locale locale) {
        mLocale = locale;
    }

    /**
     * This device's id, made once and kept.
     */
    public static String getKid(Activity activity) {
        // The first call stores a random UUID under hc_kid and later calls return it, so the id
        // lasts across restarts until the app's data is cleared.
        String kid = (String) SPUtil.getInstance().get("hc_kid", "");
        if (TextUtils.isEmpty(kid)) {
            kid = UUID.randomUUID().toString();
            SPUtil.getInstance().put("hc_kid", kid);
        }
        return kid;
    }

    public static boolean isActivate(Activity activity) {
        // Returns false until setActivate has stored true; the flag persists in preferences.
        return (boolean) SPUtil.getInstance().get("hc_activate", false);
    }

    public static void setActivate() {
        SPUtil.getInstance().put("hc_activate", true);
    }

    /**
     * Loads the advertising id off the main thread; isLoadGoogleAdsId turns true when done,
     * also when it fails.
     */
    public static void loadGoogleAdsId(Context context) {
        // The worker is needed because getAdvertisingIdInfo blocks and must not run on the main
        // thread.
        ThreadManager.getInstance().execute(() -> {
            try {
                mGoogleAdsId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            } catch (Exception e) {
                Log.e("HCSDK >>>>", "load ads id " + e.getMessage());
            }
            // The flag is set after the try block, so it turns true on failure too, and the id may
            // then still be empty.
            isLoadGoogleAdsId = true;
        });
    }

    public static boolean isLoadGoogleAdsId() {
        return isLoadGoogleAdsId;
    }

    public static String getGoogleAdsId() {
        return mGoogleAdsId;
    }

    public static Map<String, String> getCommonParams(Activity activity) {
        Map<String, String> params = new HashMap<>();
        // With no user set, openid and token go out as empty strings. A model getter that returns
        // null puts null, and postSync leaves such entries out of the body.
        params.put("app_id", getAppID());
        params.put("kid", getKid(activity));
        params.put("ads_id", mGoogleAdsId);
        params.put("sdk_type", String.valueOf(mSDKType));
        params.put("sdk_module_code", mAppModel == null ? "" : mAppModel.getSdkModuleCode());
        params.put("openid", getOpenID());
        params.put("token", mUserModel == null ? "" : mUserModel.getToken());
        // A locale set through setLocale wins over the system default; for example, Locale.JAPAN
        // sends ja_JP.
        params.put("lang", (mLocale == null ? Locale.getDefault() : mLocale).toString());
        return params;
    }

    /**
     * Fetches the config, keeps it, ends the progress that waited for it and sends 4005 to the
     * handler; a failure sends 4005 after 3s.
     */
    public static void obtainConfig(Activity activity, Handler handler) {
        // The request carries only the common parameters and is resolved through the config host
        // or path.
        HCNetWorkUtils.getInstance().post("config", new HashMap<>(), new HCNetWorkUtils.HttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                mConfigModel = data.toJavaObject(ConfigModel.class);
                // cancelProgress also drops every pending callback on the shared handler,
                // including a progress dialog not yet shown.
                cancelProgress();
                handler.sendEmptyMessage(4005);
            }

            @Override
            public void onFailure(String msg) {
                Log.e("HCSDK >>>>", "obtainConfig: " + msg);
                // Failure still sends 4005, but 3 seconds later. The config keeps its old value
                // (null if it never loaded) and no progress dialog is closed.
                handler.sendEmptyMessageDelayed(4005, 3000L);
            }
        });
    }

    public static void showProgress(Activity activity, boolean cancelable, long delay) {
        // Showing is delayed so that a cancelProgress within the delay prevents it. For example,
        // showProgress(a, false, 500) followed by a reply after 200 ms shows nothing.
        mHandler.postDelayed(() -> {
            // Any dialog already showing is closed first, so mProgress tracks at most one.
            cancelProgress();
            mProgress = new ProgressDialog(activity);
            mProgress.setCancelable(cancelable);
            mProgress.show();
        }, delay);
    }

    public static void cancelProgress() {
        // Removes every pending callback, not just the progress one. Only showProgress posts to
        // this private handler.
        mHandler.removeCallbacksAndMessages(null);
        if (mProgress != null) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /**
     * Disables the clicked view for the given time.
     */
    public static void clickSleep(View view, long time) {
        if (view != null) {
            view.setEnabled(false);
            // Re-enables the view through its own queue after time milliseconds; a null view is
            // ignored.
            view.postDelayed(() -> view.setEnabled(true), time);
        }
    }

    /**
     * Opens the config's service_url.
     */
    public static void customerService(Activity activity) {
        // Does nothing when the config has not loaded or has no service URL.
        if (mConfigModel != null && !TextUtils.isEmpty(mConfigModel.getService_url())) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mConfigModel.getService_url())));
        }
    }

    public static void setSpMenuLocation(MenuLocationModel model) {
        // Stored as "left,top,right" without bottom; for example, left 0, top 300 and right 120
        // become "0,300,120".
        SPUtil.getInstance().put("hc_menu_location", model.getLeft() + "," + model.getTop() + "," + model.getRight());
    }

    /**
     * The saved ball position, or null.
     */
    public static MenuLocationModel getSpMenuLocation() {
        // An unset value splits into one empty element and returns null. A non-numeric part throws
        // NumberFormatException.
        String[] l = ((String) SPUtil.getInstance().get("hc_menu_location", "")).split(",");
        if (l.length < 3) {
            return null;
        }
        return new MenuLocationModel.Builder().setLeft(Integer.parseInt(l[0])).setTop(Integer.parseInt(l[1]))
                .setRight(Integer.parseInt(l[2])).build();
    }

    public static boolean isH5() {
        return isH5;
    }

    public static boolean isIsQueryWebOrderStatus() {
        return isQueryWebOrderStatus;
    }

    public static void setIsQueryWebOrderStatus(boolean status) {
        isQueryWebOrderStatus = status;
    }

    /**
     * Facebook and LINE are on when the config's switchThird names them.
     */
    public static boolean isIsUseFB() {
        return isThirdOn("facebook");
    }

    public static boolean isIsUseLine() {
        return isThirdOn("line");
    }

    private static boolean isThirdOn(String name) {
        // A null config or a null switchThird counts as off; otherwise the answer is the result of
        // contains on that value.
        return mConfigModel != null && mConfigModel.getSwitchThird() != null && mConfigModel.getSwitchThird().contains(name);
    }

    public static boolean isIsUseBugly() {
        return isUseBugly;
    }

    public static void setIsUseBugly(boolean use) {
        isUseBugly = use;
    }

    public static boolean isIsUseFirebaseMessage() {
        return isUseFirebaseMessage;
    }

    public static void setIsUseFirebaseMessage(boolean use) {
        isUseFirebaseMessage = use;
    }

    public static boolean isIsUseAdMob() {
        return isUseAdMob;
    }

    public static void setIsUseAdMob(boolean use) {
        isUseAdMob = use;
    }

    public static String getGoogle_web_client_id() {
        return google_web_client_id;
    }

    public static void setGoogle_web_client_id(String id) {
        google_web_client_id = id;
    }

    public static String getLine_channel_id() {
        return line_channel_id;
    }

    public static void setLine_channel_id(String id) {
        line_channel_id = id;
    }

    public static String getAppsFlyerDevKey() {
        return appsFlyerDevKey;
    }

    public static void setAppsFlyerDevKey(String key) {
        appsFlyerDevKey = key;
    }

    public static String getBuglyAppID() {
        return buglyAppID;
    }

    public static void setBuglyAppID(String id) {
        buglyAppID = id;
    }
}
