/*
 * init must run before everything else, because getCallback reads the AppModel that init stores.
 * onCreate starts activation, the update check and the config check in that order. The update
 * check's reply reaches upgradeHandler, which runs checkConfigData a second time. A successful
 * login arrives as message 15507 on loginHandler, which reports the user to the internal callback
 * and then to the game. Payment goes through three steps: an order request, then useThirdSDKPay,
 * then sendPaySuccess, which stores each order until the server accepts it; handlerPaySuccessOrder
 * sends any stored orders again. The many empty methods are hooks that a subclass fills in.
 */
package com.ixtano.hc.i;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCDialogUtils;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.CMSDK;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.common.SOCommonUtil;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 描述：基础 SDK. Keeps the game's activity and AppModel and runs the flows that the store SDKs
 * share; a store SDK overrides what it does its own way.
 */
public class BSDK {
    /**
     * Set by init and replaced on every onResume, so it always points to the most recently resumed
     * activity; the handlers and handlerPaySuccessOrder use it.
     */
    protected Activity mActivity;
    // 检查更新结束
    protected boolean isCheckUpdate;
    /**
     * Set only by init; getCallback reads it for every report to the game.
     */
    private AppModel mAppModel;
    /**
     * Holds only the latest exit dialog; dismissDialog closes it, and onDestroy calls
     * dismissDialog.
     */
    private HCDialog mExitDialog;

    /**
     * 15507: the login has ended in success.
     */
    protected Handler loginHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored. The handler is bound to the main
            // looper, so loginSuccess and the game's callback run on the main thread whichever
            // thread sent the message.
            if (msg.what == 15507) {
                loginSuccess();
            }
        }
    };

    /**
     * Any message ends the update check.
     */
    protected Handler upgradeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The flag is set before checkConfigData runs, so a subclass's check can tell that the
            // update check has finished.
            isCheckUpdate = true;
            // This uses mActivity, the last activity given to init or onResume, which may differ
            // from the activity that upgrade was given.
            checkConfigData(mActivity);
        }
    };

    public void init(Activity activity, AppModel appModel) {
        mActivity = activity;
        mAppModel = appModel;
        // HCUtils keeps its own copies of the activity and model; onResume also updates its
        // activity.
        HCUtils.setActivity(activity);
        HCUtils.setAppModel(appModel);
        HCUtils.loadGoogleAdsId(activity);
    }

    public void onCreate(Activity activity, Intent intent) {
        // A subclass's checkConfigData therefore runs twice: once here with isCheckUpdate false,
        // and again from upgradeHandler with it true.
        activate(activity);
        upgrade(activity);
        checkConfigData(activity);
    }

    public void splash(Activity activity) {
    }

    /**
     * First start only; the server's answer marks it done.
     */
    public void activate(Activity activity) {
        if (!HCUtils.isActivate(activity)) {
            NetWorkUtils.getInstance().activate(activity);
        }
    }

    public void upgrade(Activity activity) {
        HCNetWorkUtils.getInstance().upgrade(activity, upgradeHandler);
    }

    public void checkConfigData(Activity activity) {
    }

    public void loadUserInfo(Activity activity) {
    }

    public void login(Activity activity) {
    }

    public void dismissDialog() {
        HCUtils.cancelProgress();
        if (mExitDialog != null) {
            mExitDialog.dismiss();
        }
    }

    private void loginSuccess() {
        // Runs only from loginHandler. The user must already be set in HCUtils, because
        // getUserModel is read here.
        HCUtils.cancelProgress();
        saveUserInfo(mActivity);
        // Turns order-status queries on for the logged-in session; clearUser turns them off again.
        HCUtils.setIsQueryWebOrderStatus(true);
        UserModel user = HCUtils.getUserModel();
        HashMap<String, Object> resMaps = new HashMap<>();
        // is_newuser goes in unchanged, as the string "1" for a new user or null when the server
        // didn't send it.
        resMaps.put("is_newuser", user.getIs_newuser());
        HCUtils.getHCInsideCallback().loginSuccess(resMaps);
        HashMap<String, String> info = new HashMap<>();
        info.put("openid", user.getOpenid());
        info.put("token", user.getToken());
        info.put("account_type", user.getAccount_type());
        // The internal callback gets is_newuser first; the game then gets only openid, token and
        // account_type.
        getCallback().onLoginSuccess(info);
    }

    public void loginFailure(String errMsg) {
        // The base version only logs, so the game's HCCallback hears nothing of a failed
        // third-party login here.
        Log.d("HCSDK >>>>", "BSDK loginFailure() " + errMsg);
    }

    public void saveUserInfo(Activity activity) {
    }

    /**
     * Logs in on the server with a third-party account; once the server has taken it, the map
     * stays in CMSDK.mLoginMap.
     */
    public void sendLoginUID(Activity activity, HashMap<String, String> maps, int sdkType) {
        // The copy is taken before sdk_type is added, so mLoginMap keeps the caller's fields
        // without sdk_type. The request carries sdk_type, and the caller's own map gains it too.
        HashMap<String, String> loginMap = new HashMap<>(maps);
        maps.put("sdk_type", String.valueOf(sdkType));
        NetWorkUtils.getInstance().thirdLogin(activity, maps, new ONetWorkCallBack() {
            @Override
            public void onSuccess() {
                // Clearing before putAll replaces an earlier account's fields instead of merging
                // them with the new ones.
                CMSDK.getInstance().mLoginMap.clear();
                CMSDK.getInstance().mLoginMap.putAll(loginMap);
                useThirdSDKLoginSuccess(activity);
            }

            @Override
            public void onFailure(String msg) {
                loginFailure(msg);
            }
        });
    }

    public void useThirdSDKLogin(Activity activity) {
    }

    public void useThirdSDKLoginSuccess(Activity activity) {
    }

    public void logout() {
        clearUser();
        getCallback().onLogout();
    }

    /**
     * Takes the same steps as logout, so the game receives onLogout for both and can't tell them
     * apart.
     */
    public void switchAccount() {
        clearUser();
        getCallback().onLogout();
    }

    private void clearUser() {
        // Undoes what a login left behind: the user model, order-status querying and the stored
        // third-party login map.
        HCUtils.setUserModel(null);
        HCUtils.setIsQueryWebOrderStatus(false);
        CMSDK.getInstance().mLoginMap.clear();
    }

    /**
     * Asks to confirm, then tells the game.
     */
    public void exit(Activity activity) {
        // Only confirm gets a listener; cancel falls back to HCDialog's default dismiss.
        mExitDialog = new HCDialog.Builder(activity).setTitle(SOCommonUtil.getRes4LocaleStr(activity, "hc_prompt"))
                .setMessage(SOCommonUtil.getRes4LocaleStr(activity, "hc_exit_game"))
                .setCancel(SOCommonUtil.getRes4LocaleStr(activity, "hc_cancel"))
                .setConfirm(SOCommonUtil.getRes4LocaleStr(activity, "hc_confirm"))
                .setPositiveButton((dialog, which) -> {
                    // The listener replaces the dialog's default dismiss, so it closes the dialog
                    // itself before telling the game.
                    dialog.dismiss();
                    getCallback().onExit();
                }).create();
        mExitDialog.show();
    }

    public void identity(Activity activity) {
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one, such as the main thread.
        HCDialogUtils.getInstance().createBindIdentityDialog(activity, new Handler()).show();
    }

    public void updateLanguage(String language, String nation) {
        // For example, updateLanguage("en", "US") stores the locale en_US through HCUtils.
        HCUtils.setLocale(new Locale(language, nation));
    }

    public void showBallMenu(Activity activity, int location) {
    }

    public void hideBallMenu() {
    }

    /**
     * The activity parameter is not used here. onReported runs only when the post succeeds, so a
     * failed report logs and skips the subclass's event hook.
     */
    private void reportRole(Activity activity, String type, RoleModel role, Runnable onReported) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("serverid", role.getServerid());
        params.put("servername", role.getServername());
        params.put("roleid", role.getRoleid());
        params.put("rolename", role.getRolename());
        params.put("rolelevel", role.getRolelevel());
        params.put("viplevel", role.getViplevel());
        HCNetWorkUtils.getInstance().post("role", params, new HCNetWorkUtils.HttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                onReported.run();
            }

            @Override
            public void onFailure(String msg) {
                Log.e("HCSDK >>>>", "role report " + type + ": " + msg);
            }
        });
    }

    public void createRole(Activity activity, RoleModel roleModel) {
        // Posts with type=create, and on success calls createRoleEventReport with the same model.
        reportRole(activity, "create", roleModel, () -> createRoleEventReport(activity, roleModel));
    }

    public void createRoleEventReport(Activity activity, RoleModel roleModel) {
    }

    public void loginRole(Activity activity, RoleModel roleModel) {
        reportRole(activity, "login", roleModel, () -> loginRoleEventReport(activity, roleModel));
    }

    public void loginRoleEventReport(Activity activity, RoleModel roleModel) {
    }

    public void upgradeRole(Activity activity, RoleModel roleModel) {
        reportRole(activity, "upgrade", roleModel, () -> upgradeRoleEventReport(activity, roleModel));
    }

    public void upgradeRoleEventReport(Activity activity, RoleModel roleModel) {
    }

    /**
     * Asks the server for an order, then pays it with useThirdSDKPay and out_trade_no.
     */
    public void pay(Activity activity, RoleModel roleModel, HashMap<String, String> paramsMap) {
        // Working on a copy leaves the caller's map untouched; roleid and serverid overwrite any
        // keys of the same name that the caller passed.
        HashMap<String, String> params = new HashMap<>(paramsMap);
        params.put("roleid", roleModel.getRoleid());
        params.put("serverid", roleModel.getServerid());
        HCNetWorkUtils.getInstance().post("order", params, new HCNetWorkUtils.HttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // useThirdSDKPay receives the fields that were sent plus the order number from the
                // server's reply.
                params.put("out_trade_no", data.getString("out_trade_no"));
                useThirdSDKPay(activity, params);
            }

            @Override
            public void onFailure(String msg) {
                // When the order request fails, the game gets onPayFailed and useThirdSDKPay is
                // never called.
                payFailure(msg);
            }
        });
    }

    public void useThirdSDKPay(Activity activity, HashMap<String, String> map) {
    }

    /**
     * The order is kept until the send_pay_success request succeeds, also when the server answers
     * that it took the order before.
     */
    public void sendPaySuccess(Activity activity, HashMap<String, String> maps, String confirm_out_order_no, boolean isQueryOrder) {
        // The order is stored under confirm_out_order_no before the request is sent, so a failed
        // request leaves it stored for handlerPaySuccessOrder to send again.
        Utils.getInstance().addOrderInfo(activity, confirm_out_order_no, maps);
        HCNetWorkUtils.getInstance().post("send_pay_success", maps, new HCNetWorkUtils.HttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                Utils.getInstance().removeOrderInfo(activity, confirm_out_order_no);
                // The server had taken this order before: the game has already been told.
                if (data.getIntValue("repeat") == 1) {
                    return;
                }
                try {
                    // paySuccess reports to the internal callback and then to the game. A
                    // JSONException from either is printed and swallowed, and the order has
                    // already been removed.
                    paySuccess(data.toJavaObject(PayReportModel.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Resends from handlerPaySuccessOrder pass isQueryOrder true and stay silent on
                // failure, so the game hears onPayFailed only for the first attempt. The order
                // stays stored either way.
                if (!isQueryOrder) {
                    payFailure(msg);
                }
            }
        });
    }

    /**
     * Sends every stored unfinished order again.
     */
    public void handlerPaySuccessOrder() {
        // Uses mActivity, so init must have run. Each key is an order number and each value is
        // parsed as a JSON map of strings; each resend removes its entry once it succeeds.
        for (Map.Entry<String, String> order : Utils.getInstance().getOrderInfoList(mActivity).entrySet()) {
            sendPaySuccess(mActivity, JSON.parseObject(order.getValue(), new TypeReference<HashMap<String, String>>() {
            }), order.getKey(), true);
        }
    }

    public void paySuccess(PayReportModel payReportModel) throws JSONException {
        // The internal callback gets the whole report; the game gets only out_trade_no and
        // product_id.
        HCUtils.getHCInsideCallback().paySuccess(payReportModel);
        HashMap<String, String> payInfo = new HashMap<>();
        payInfo.put("out_trade_no", payReportModel.getOutTradeNO());
        payInfo.put("product_id", payReportModel.getProduct_id());
        getCallback().onPaySuccess(payInfo);
    }

    public void payFailure(String errorMsg) {
        getCallback().onPayFailed(errorMsg);
    }

    public void payCancel() {
        getCallback().onPayCancel();
    }

    public HCCallback getCallback() {
        // Valid only after init has set mAppModel.
        return mAppModel.getCallback();
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStart() {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
        // Both this class and HCUtils are pointed at the resumed activity, so later handler
        // messages and order resends use it.
        mActivity = activity;
        HCUtils.setActivity(activity);
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        // Cancels the progress through HCUtils and closes any exit dialog before the activity
        // goes.
        dismissDialog();
    }
}
