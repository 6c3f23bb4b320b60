/*
 * Reads third-party settings from the app manifest's meta-data into HCUtils, keeps a JSON map of
 * unfinished repay orders in shared preferences, and manages the saved account list. The account
 * list lives in HCUtils.getUserModelList(): loadUserList merges the stored copy into it, and
 * saveOverseaUserEntityList moves the current user to the front before persisting it. Each persist
 * writes both a preference string and a file whose name depends on the package name. It also holds
 * static menu flags, shared models, a handler and the FCM token. Everything goes through the
 * lazily created single instance, and the stored state is static or on disk.
 */
package com.ixtano.tsdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SPUtil;
import com.ixtano.hc.u.SharedPreferencesUtil;
import com.ixtano.tsdk.common.handler.CMHandler;
import com.ixtano.tsdk.common.model.OPlatformKeepAccModel;
import com.ixtano.tsdk.common.model.OQueryDeviceModel;
import com.ixtano.tsdk.common.model.ORepayModel;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.file.SOFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Stateless apart from the static fields below, so every caller of getInstance sees the same menu
 * flags, models and token.
 */
public class Utils {
    private static Utils mInstance;

    /**
     * Creates the instance on first call; the second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static Utils getInstance() {
        if (mInstance == null) {
            synchronized (Utils.class) {
                if (mInstance == null) {
                    mInstance = new Utils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Each reader catches its own exceptions, so a missing key only skips that one setting and the
     * later readers still run. The String results of the first three are ignored here.
     */
    public void loadThirdConfig(Context context) {
        // google ID
        getGoogleClientId(context);
        // line 渠道ID
        getLineChannelId(context);
        // af dev key
        getAF_DEV_KEY(context);
        // bugly 初始化
        getBuglyConfig(context);
        // firebase message
        getFirebaseMessage(context);
        // AdMob
        getAdMob(context);
    }

    private String getGoogleClientId(Context context) {
        String googleClientId = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the key is absent, get returns null and toString throws; the catch then logs, the
            // HCUtils setter is never called, and the method returns "". The same holds for the
            // next two readers.
            googleClientId = appInfo.metaData.get("hc_google_web_client_id").toString();
            HCUtils.setGoogle_web_client_id(googleClientId);
        } catch (Exception e) {
            Log.e("HCSDK >>>>", "未配置 google web client id " + e.getMessage());
        }
        return googleClientId;
    }

    private String getLineChannelId(Context context) {

        String lineChannelId = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            lineChannelId = appInfo.metaData.get("hc_line_channel_id").toString();
            HCUtils.setLine_channel_id(lineChannelId);
        } catch (Exception e) {
            Log.e("HCSDK >>>>", "未配置 line channel id config " + e.getMessage());
        }
        return lineChannelId;
    }

    private String getAF_DEV_KEY(Context context) {
        String af_dev_key = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            af_dev_key = appInfo.metaData.get("hc_af_dev_key").toString();
            HCUtils.setAppsFlyerDevKey(af_dev_key);
        } catch (Exception e) {
            Log.e("HCSDK >>>>", "未配置 af_dev_key config " + e.getMessage());
        }
        return af_dev_key;
    }

    private void getBuglyConfig(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getBoolean defaults to false when the key is absent. The flag is stored before the
            // appid is read, so a missing "hc_bugly_appid" still keeps the flag but skips
            // setBuglyAppID.
            boolean isUseBugly = appInfo.metaData.getBoolean("hc_use_bugly");
            HCUtils.setIsUseBugly(isUseBugly);
            String buglyAppID = appInfo.metaData.get("hc_bugly_appid").toString();
            HCUtils.setBuglyAppID(buglyAppID);
            Log.d("HCSDK >>>>", "is use bugly: " + isUseBugly + "; bugly appid: " + buglyAppID);
        } catch (Exception e) {
            Log.e("HCSDK >>>>", "未配置 bugly config " + e.getMessage());
        }
    }

    private void getFirebaseMessage(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Defaults to true here, unlike the admob flag below, which defaults to false. If the
            // app has no meta-data at all, metaData is null, the call throws, and no setter runs.
            boolean isUse = appInfo.metaData.getBoolean("hc_use_firebaseMessage", true);
            HCUtils.setIsUseFirebaseMessage(isUse);
            Log.d("HCSDK >>>>", "is use firebaseMessage: " + isUse);
        } catch (Exception e) {
            Log.e("HCSDK >>>>", "未配置 firebaseMessage config " + e.getMessage());
        }
    }

    private void getAdMob(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            boolean isUse = appInfo.metaData.getBoolean("hc_use_admob", false);
            HCUtils.setIsUseAdMob(isUse);
            Log.d("HCSDK >>>>", "is use admob: " + isUse);
        } catch (Exception e) {
            Log.e("HCSDK >>>>", "未配置 admob config " + e.getMessage());
        }
    }

    /**
     * 新增订单信息
     */
    public synchronized void addOrderInfo(Context context, String repayOrderId, HashMap<String, String> thirdPayMap) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        // Read-modify-write of the whole map under this instance's lock. A repayOrderId that is
        // already present is overwritten with the new JSON of thirdPayMap.
        HashMap<String, String> orderInfoList = getOrderInfoList(context);
        orderInfoList.put(repayOrderId, JSON.toJSONString(thirdPayMap));
        Log.d("HCSDK >>>>", "addOrderInfo: " + orderInfoList.toString() + "，size: " + orderInfoList.size());
        saveOrderInfo(context, orderInfoList);
    }

    /**
     * 获取保存的未完成订单列表
     */
    public synchronized HashMap<String, String> getOrderInfoList(Context context) {
        // Returns a fresh, empty map when the context check fails, nothing is stored, or parsing
        // fails. Because putAll runs only after a full parse, a bad string adds no entries.
        HashMap<String, String> orderInfoList = new HashMap<>();
        if (!SOCommonUtil.hasContext(context)) {
            return orderInfoList;
        }
        String orderInfo = SharedPreferencesUtil.getInstance(context).getString("order_info", "");
        if (TextUtils.isEmpty(orderInfo)) {
            return orderInfoList;
        }
        try {
            orderInfoList.putAll(JSON.parseObject(orderInfo, new TypeReference<HashMap<String, String>>() {
            }));
            Log.d("HCSDK >>>>", "getOrderInfoList size: " + orderInfoList.size());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {

        }
        return orderInfoList;
    }

    /**
     * 移除订单信息
     */
    public synchronized void removeOrderInfo(Context context, String repayOrderId) {
        // Saves only when the key was present, so removing an unknown id does not write to the
        // preferences.
        HashMap<String, String> orderInfoList = getOrderInfoList(context);
        if (orderInfoList.containsKey(repayOrderId)) {
            orderInfoList.remove(repayOrderId);
            saveOrderInfo(context, orderInfoList);
        }
    }

    /**
     * 保存订单信息
     */
    private synchronized void saveOrderInfo(Context context, HashMap<String, String> orderInfoList) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        Log.d("HCSDK >>>>", "saveOrderInfo size: " + orderInfoList.size());
        // The whole map is serialized again under "order_info" on every save. apply() writes
        // asynchronously, but the in-memory preference value changes at once, so a later
        // getOrderInfoList sees it.
        SharedPreferencesUtil.getInstance(context).edit()
                .putString("order_info", JSON.toJSONString(orderInfoList, false))
                .apply();
    }

    /*************************************************************************************************************************************************
     **************多账号管理
     *************************************************************************************************************************************************/
    public void loadUserList(Activity context) {
        // The merge must run first so the stored accounts join the in-memory list before it is
        // written back in both places.
        Log.d("HCSDK >>>>", "OSDK loadUserList()");
        getSpUserEntityList(context);
        Log.d("HCSDK >>>>", "loadUserList() UserModelList size: " + HCUtils.getUserModelList().size());
        persistOverseaUserList(context);
    }

    /**
     * Keeps only entries whose account type equals "guest", ignoring case; null entries are
     * skipped.
     */
    public List<UserModel> getOverseaAccList() {
        List<UserModel> overseaList = new ArrayList<UserModel>();
        for (UserModel userModel : HCUtils.getUserModelList()) {
            if (userModel != null && userModel.getAccount_type().equalsIgnoreCase("guest")) {
                overseaList.add(userModel);
            }
        }
        Log.d("HCSDK >>>>", "overseaList size: " + overseaList.size());
        for (UserModel userModel : overseaList) {
            Log.d("HCSDK >>>>", "overseaList userModel : " + userModel.toString());
        }
        return overseaList;
    }

    /**
     * Stored accounts whose openid equals one already in memory are dropped, so the in-memory
     * entry wins. TextUtils.equals treats two null openids as equal. For example, stored [A,B]
     * with memory [B] leaves [B,A]. Parse failures are logged and leave the list unchanged.
     */
    public void getSpUserEntityList(Activity context) {
        try {
            String spAccount = getOSpAccount(context);
            if (!TextUtils.isEmpty(spAccount)) {
                List<UserModel> infoList = new ArrayList<UserModel>();
                infoList.addAll(JSON.parseObject(spAccount, new TypeReference<List<UserModel>>() {
                }));
                Iterator<UserModel> iterator = infoList.iterator();
                while (iterator.hasNext()) {
                    UserModel userModel = iterator.next();
                    Log.d("HCSDK >>>>", "getSpUserEntityList() userModel: " + userModel);
                    for (UserModel info : HCUtils.getUserModelList()) {
                        // The iterator's remove is used because the list is being walked; break
                        // stops the inner loop once the entry is gone.
                        if (userModel != null && info != null && TextUtils.equals(userModel.getOpenid(), info.getOpenid())) {
                            Log.d("HCSDK >>>>", "remove userModel " + userModel.toString());
                            iterator.remove();
                            break;
                        }
                    }
                }
                if (infoList.size() > 0) {
                    HCUtils.getUserModelList().addAll(infoList);
                }
            }
        } catch (Exception ex) {
            Log.d("HCSDK >>>>", "getSpUserEntityList() Exception: " + ex.getMessage());
        }
    }

    public void setUserModelList(List<UserModel> infoList) {
        Log.d("HCSDK >>>>", "OSDK read account size: " + HCUtils.getUserModelList().size() + " info: " + infoList.toString());
        Iterator<UserModel> iterator = infoList.iterator();
        while (iterator.hasNext()) {
            UserModel user = iterator.next();
            for (UserModel info : HCUtils.getUserModelList()) {
                // A null incoming entry is never matched, so it stays and is appended below.
                if (user == null || info == null) {
                    continue;
                }
                // Unlike getSpUserEntityList, empty openids never match and the comparison ignores
                // case.
                if (!TextUtils.isEmpty(user.getOpenid()) && !TextUtils.isEmpty(info.getOpenid())) {
                    if (user.getOpenid().equalsIgnoreCase(info.getOpenid())) {
                        Log.d("HCSDK >>>>", "OSDK account repeat need remove :" + user.getOpenid());
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        // Incoming accounts go after the existing ones; nothing in this method persists the
        // result.
        HCUtils.getUserModelList().addAll(infoList);
        Log.d("HCSDK >>>>", "OSDK userModelList size: " + HCUtils.getUserModelList().size() + " info: " + HCUtils.getUserModelList().toString());
    }

    /**
     * Example with list [A,B,C] and current user B: B is removed, giving [A,C]; B is appended,
     * giving [A,C,B]; the reverse gives [B,C,A]. The reverse also flips the order of the others on
     * each save.
     */
    public void saveOverseaUserEntityList(Activity context) {
        // userModelList去重
        for (int i = 0; i < HCUtils.getUserModelList().size(); i++) {
            Log.d("HCSDK >>>>", i + "-------" + HCUtils.getUserModelList().get(i));
            // remove(i--) steps back so the element that slides into index i is checked on the
            // next pass.
            if (HCUtils.getUserModelList().get(i) == null) {
                HCUtils.getUserModelList().remove(i--);
            } else if (HCUtils.getUserModelList().get(i) != null && HCUtils.getUserModel() != null && HCUtils.getUserModelList().get(i).getOpenid().equals(HCUtils.getUserModel().getOpenid())) {
                Log.d("HCSDK >>>>", HCUtils.getUserModelList().get(i).getOpenid() + "-------" + HCUtils.getUserModel().getOpenid());
                // Only the first entry matching the current openid is removed; after the break,
                // later nulls or duplicates stay in the list.
                HCUtils.getUserModelList().remove(i);
                break;
            }
        }
        if (HCUtils.getUserModel() != null) {
            HCUtils.getUserModelList().add(HCUtils.getUserModel());
        }
        // Puts the just-appended current user first.
        Collections.reverse(HCUtils.getUserModelList());

        persistOverseaUserList(context);
    }

    public void saveDevOverseaAccount(Activity context) {
        persistOverseaUserList(context);
    }

    private void persistOverseaUserList(Context context) {
        // The preference is written before the file, so it is updated even if the file write
        // throws. That exception is only printed.
        setOSpAccount(context, JSON.toJSONString(HCUtils.getUserModelList()));
        try {
            String qq_acc = "qq_tw_acc.info";
            // The file has three names by package, while the preference key in setOSpAccount has
            // only two variants.
            if (isTgPackage(context)) {
                qq_acc = "qq_o_acc.info";
            } else if (isONEStorePackage(context)) {
                qq_acc = "qq_os_acc.info";
            }
            String record_file = SOFileUtil.obtainFilePath(context, "sysgem", qq_acc);
            // The stored text is the fixed prefix followed by SOFileUtil.encrypt of the JSON list;
            // readers of this file must expect that format.
            String log_info = "log_msg:[v1]" + SOFileUtil.encrypt(JSON.toJSONString(HCUtils.getUserModelList()));
            SOFileUtil.writeFileSdcardFile(record_file, log_info, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the preference copy and deletes two files of the package's name: one under
     * getFilesDir(), and the "sysgem" copy that persistOverseaUserList writes.
     */
    public void removeAllOverseaAccount(Context context) {
        // Empty string, not removal, so getOSpAccount then returns "" and getSpUserEntityList
        // skips the parse.
        setOSpAccount(context, "");
        try {
            if (isTgPackage(context)) {
                SOFileUtil.deleteFile(context.getFilesDir() + File.separator + "qq_o_acc.info");
                SOFileUtil.deleteFile(SOFileUtil.obtainFilePath(context, "sysgem", "qq_o_acc.info"));
            } else if (isONEStorePackage(context)) {
                SOFileUtil.deleteFile(context.getFilesDir() + File.separator + "qq_os_acc.info");
                SOFileUtil.deleteFile(SOFileUtil.obtainFilePath(context, "sysgem", "qq_os_acc.info"));
            } else {
                SOFileUtil.deleteFile(context.getFilesDir() + File.separator + "qq_tw_acc.info");
                SOFileUtil.deleteFile(SOFileUtil.obtainFilePath(context, "sysgem", "qq_tw_acc.info"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored under "osdk_keep_paw"; otherwise the JSON is parsed into
     * the model.
     */
    public OPlatformKeepAccModel getPlatformAccount() {
        String p = (String) SPUtil.getInstance().get("osdk_keep_paw", "");
        if (!TextUtils.isEmpty(p)) {
            return JSON.parseObject(p, OPlatformKeepAccModel.class);
        }
        return null;
    }

    public void setPlatformAccount(OPlatformKeepAccModel p) {
        SPUtil.getInstance().put("osdk_keep_paw", JSON.toJSONString(p));
    }

    /**
     * Same pattern as getPlatformAccount, using key "osdk_guest_acc".
     */
    public UserModel getGuestAccount() {
        String g = (String) SPUtil.getInstance().get("osdk_guest_acc", "");
        if (!TextUtils.isEmpty(g)) {
            return JSON.parseObject(g, UserModel.class);
        }
        return null;
    }

    public void setGuestAccount(UserModel userModel) {
        SPUtil.getInstance().put("osdk_guest_acc", JSON.toJSONString(userModel));
    }


    public String getLastTimeLoginAccount() {
        try {
            // Any exception, such as a failed cast of the stored value to String, yields "".
            return (String) SPUtil.getInstance().get("osdk_last_time_acc", "");
        } catch (Exception e) {
            return "";
        }
    }
    public void setLastTimeLoginAccount(String accountType) {
        SPUtil.getInstance().put("osdk_last_time_acc", accountType);
    }

    /**
     * Returns "" without a context. The key matches the one setOSpAccount picks for the same
     * package.
     */
    public String getOSpAccount(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return "";
        }
        if (isTgPackage(context)) {
            return SharedPreferencesUtil.getInstance(context).getString("osdk_oversea_account", "");
        } else {
            return SharedPreferencesUtil.getInstance(context).getString("osdk_tw_account", "");
        }
    }

    public void setOSpAccount(Context context, String value) {
        SharedPreferences.Editor editor = SharedPreferencesUtil.getInstance(context).edit();
        if (isTgPackage(context)) {
            editor.putString("osdk_oversea_account", value).apply();
        } else {
            editor.putString("osdk_tw_account", value).apply();
        }
    }

    /**
     * Static, so the values are shared across the process and reset to 0 only when the class is
     * loaded again.
     */
    private static int mShowMenu1 = 0;
    private static int mShowMenu2 = 0;
    private static int mShowMenu3 = 0;
    private static int mShowMenu4 = 0;

    public int getShowMenu1() {
        return mShowMenu1;
    }

    public void setShowMenu1(int showMenu1) {
        mShowMenu1 = showMenu1;
    }

    public int getShowMenu2() {
        return mShowMenu2;
    }

    public void setShowMenu2(int showMenu2) {
        mShowMenu2 = showMenu2;
    }

    public int getShowMenu3() {
        return mShowMenu3;
    }

    public void setShowMenu3(int showMenu3) {
        mShowMenu3 = showMenu3;
    }

    public int getShowMenu4() {
        return mShowMenu4;
    }

    public void setShowMenu4(int showMenu4) {
        mShowMenu4 = showMenu4;
    }

    /**
     * Plain static holders with no synchronization; the handler uses static accessors, while the
     * two models use instance ones.
     */
    private static CMHandler mHandler;
    private static ORepayModel mRepayModel;
    private static OQueryDeviceModel mOQueryDeviceModel;

    public static CMHandler getHandler() {
        return mHandler;
    }

    public static void setHandler(CMHandler handler) {
        mHandler = handler;
    }

    public ORepayModel getRepayModel() {
        return mRepayModel;
    }

    public void setRepayModel(ORepayModel model) {
        mRepayModel = model;
    }

    public OQueryDeviceModel getOQueryDeviceModel() {
        return mOQueryDeviceModel;
    }

    public void setOQueryDeviceModel(OQueryDeviceModel applyDeviceModel) {
        mOQueryDeviceModel = applyDeviceModel;
    }


    /**
     * Exact match on the package name; the same test chooses both the preference key and the
     * account file name.
     */
    public boolean isTgPackage(Context context) {
        return context.getPackageName().equals("com.xipu.cwqmx.tg");
    }

    public boolean isONEStorePackage(Context context) {
        return context.getPackageName().equals("com.xipu.os.cwqmx.ko");
    }

    /**
     * Returns true only for the intervals listed; any other value, including 0 or negatives, gives
     * false.
     */
    public boolean isNextDayReport(int login_day_interval) {
        Log.d("HCSDK >>>>", "isNextDayReport: " + login_day_interval);
        if (login_day_interval == 1) return true;
        if (login_day_interval == 2) return true;
        if (login_day_interval == 6) return true;
        if (login_day_interval == 14) return true;
        if (login_day_interval == 29) return true;
        return false;
    }

    /**
     * Returns true only for 6, 13 and 29.
     */
    public boolean isRecallReport(int recent_login_day_interval) {
        Log.d("HCSDK >>>>", "isRecallReport: " + recent_login_day_interval);
        if (recent_login_day_interval == 6) return true;
        if (recent_login_day_interval == 13) return true;
        if (recent_login_day_interval == 29) return true;
        return false;
    }

    /**
     * Returns true only for 0, 6 and 29.
     */
    public boolean isNextDayPayReport(int login_game_day) {
        Log.d("HCSDK >>>>", "isNextDayPayReport: " + login_game_day);
        if (login_game_day == 0) return true;
        if (login_game_day == 6) return true;
        if (login_game_day == 29) return true;
        return false;
    }


    /**
     * Stays null until the first successful token fetch; a later failure keeps the previous value.
     */
    private static String mFirebaseMessageToken;

    /**
     * Asynchronous: returns at once, and the token is stored and uploaded later in the callback.
     */
    public void initFireBaseTokenID() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // On failure the token is neither stored nor uploaded.
                        if (!task.isSuccessful()) {
                            Log.e("HCSDK >>>>", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        mFirebaseMessageToken = task.getResult();

                        // The activity is read from HCUtils when the callback runs, not when
                        // initFireBaseTokenID was called.
                        NetWorkUtils.getInstance().uploadFirebaseToken(HCUtils.getActivity(), mFirebaseMessageToken);

                        Log.d("HCSDK >>>>", "initFireBaseTokenID: " + mFirebaseMessageToken);
                    }
                });
    }

    public String getFirebaseMessageToken() {
        return mFirebaseMessageToken;
    }
}
