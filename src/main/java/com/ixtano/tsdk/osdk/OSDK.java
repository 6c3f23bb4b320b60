/*
 * Singleton SDK layer over BSDK that runs login, Google Play payment, analytics reporting, ads and
 * sharing for the host activity. init installs an inside callback that reports login and payment
 * events to the AppsFlyerUtils and AnalyticsUtils trackers, then writes host entries into the
 * AppModel before the base init. A login goes login, then loginCheck, then checkConfigData; once
 * config is present (at once, or after checkConfigDataHandler and nextOnCreate), showLoginDialog
 * picks guest auto-login, the last-account auto-login in checkThirdLogin, or the XiPu dialog. Most
 * successful paths send OSDK_LOGIN_SUCCESS, and onOSDKLoginSuccess then handles the repay check,
 * the bind-email hint and the final message 15507 to loginHandler. Dialogs and flags live in
 * static fields shared across calls, and onDestroy clears the dialog fields.
 */
package com.ixtano.tsdk.osdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.ixtano.admob.AdMobSDK;
import com.ixtano.admob.callback.OnRewardedAdCallback;
import com.ixtano.hc.c.HCBannerAdCallback;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCFBRewardedAdCallback;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.c.HCInterstitialAdCallback;
import com.ixtano.hc.c.HCOSkuDetailsCallBack;
import com.ixtano.hc.c.HCRandomAccountCallback;
import com.ixtano.hc.c.HCRewardedAdCallback;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.i.BSDK;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.HCAdMobBannerModel;
import com.ixtano.hc.m.OSkuDetails;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.m.ThirdAccountModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCDialogUtils;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SPUtil;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.u.ThreadManager;
import com.ixtano.tsdk.common.CMSDK;
import com.ixtano.tsdk.common.callback.OBindCallBack;
import com.ixtano.tsdk.common.callback.ODialogCallBack;
import com.ixtano.tsdk.common.callback.OHandlerCallback;
import com.ixtano.tsdk.common.callback.OLoginCallBack;
import com.ixtano.tsdk.common.callback.OLoginUserCallBack;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.callback.OPlatformCallback;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;
import com.ixtano.tsdk.common.dialog.OBindHintDialog;
import com.ixtano.tsdk.common.dialog.ODevelopDialog;
import com.ixtano.tsdk.common.dialog.OForgotPawDialog;
import com.ixtano.tsdk.common.dialog.OGuestHintDialog;
import com.ixtano.tsdk.common.dialog.OLoginDialog;
import com.ixtano.tsdk.common.dialog.OPlatformLoginDialog;
import com.ixtano.tsdk.common.dialog.OReplenishPayDialog;
import com.ixtano.tsdk.common.dialog.OXiPuLoginDialog;
import com.ixtano.tsdk.common.handler.CMHandler;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;
import com.ixtano.tsdk.common.manager.ShareResManager;
import com.ixtano.tsdk.common.model.OPlatformKeepAccModel;
import com.ixtano.tsdk.common.model.ORepayModel;
import com.ixtano.tsdk.common.utils.AnalyticsUtils;
import com.ixtano.tsdk.common.utils.AppsFlyerUtils;
import com.ixtano.tsdk.common.utils.CMDialogUtils;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.osdk.manager.FacebookManager;
import com.ixtano.tsdk.osdk.manager.GoogleManager;
import com.ixtano.tsdk.osdk.manager.LineManager;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.date.DateUtils;
import com.ixtano.util.toast.SOToastUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class OSDK extends BSDK {
    /**
     * Read only by showOLoginDialog. loginFailure sets it to false so the next showing of an
     * existing login dialog skips refreshView once, and showOLoginDialog then sets it back to
     * true.
     */
    public static boolean isResetLoginView = true;
    /**
     * Set to true by thirdLogOut and back to false by the inside loginSuccess callback. While it
     * is true, checkThirdLogin skips every auto-login and opens the login dialog.
     */
    public static boolean isSignOut = false;
    private static OSDK instance;
    /**
     * Written by pay only when the value is non-empty, and read later by useThirdSDKPay. Being
     * static, it keeps the product of the most recent pay call.
     */
    private static String mProduct_id; // 该 SDK 要点击订单支付对应的商品ID
    /**
     * Overwritten on every loginCheck with the new-user flag, then read by showLoginDialog to
     * choose between guest-only login and the account-choice flow.
     */
    private static boolean mOnlyLoginGuest = true;  // true/false -> 仅游客登录/可选择账号登录
    /**
     * Set by loginCheck and cleared by showLoginDialog. It decides whether the arrival of config,
     * in checkConfigData or nextOnCreate, opens the login flow, and whether checkConfigData shows
     * a progress indicator.
     */
    private static boolean isShowLoginDialog = false;
    private static OForgotPawDialog mOForgotPawDialog;
    private static OLoginDialog mOLoginDialog;
    private static OXiPuLoginDialog mOXiPuLoginDialog;
    /**
     * Only the callback from the most recent querySkuListDetails call is kept, so responses and
     * failures always go to the latest caller.
     */
    private static HCOSkuDetailsCallBack oSkuDetailsCallBack;
    private static OGuestHintDialog mGuestHintDialog;
    private static OBindHintDialog mOBindHintDialog;
    /**
     * The retry prompt for guest login, built once and then reused with a new message on each
     * failure.
     */
    private HCDialog mHcDialog;
    /**
     * Its web view is reloaded by the inside paySuccess callback whenever the dialog has been
     * built.
     */
    private OReplenishPayDialog mOReplenishPayDialog;

    /**
     * Double-checked lazy creation: the lock is taken only while no instance exists.
     */
    public static OSDK getInstance() {
        if (instance == null) {
            synchronized (OSDK.class) {
                if (instance == null)
                    instance = new OSDK();
            }
        }
        return instance;
    }

    @Override
    public void init(Activity activity, AppModel appModel) {
        Log.d("HCSDK >>>>", "OSDK init()");
        // mOSDKHandler is handed to CMSDK before anything else in init, so it is already
        // registered when the base init runs.
        CMSDK.getInstance().initHandler(mOSDKHandler);
        // The inside callback is registered before super.init, so it is in place before the base
        // initialisation starts.
        HCUtils.setHCInsideCallback(new HCInsideCallback() {
            @Override
            public void loginSuccess(HashMap<String, Object> resMaps) {
                Log.d("HCSDK >>>>", "OSDK loginSuccess()");
                // After each login, outstanding purchases are queried and paid orders are handled
                // by the base class.
                GoogleManager.getInstance().queryPurchase();
                // Cleared here so that the next checkThirdLogin may try auto-login again.
                isSignOut = false;
                handlerPaySuccessOrder();

                dismissAllOSDKDialog();
                SystemUiUtils.getInstance().hideSystemUi(activity);

                // Registration events are sent only when the map holds is_newuser equal to the
                // string "1". A null map or a missing key skips them, while the login events below
                // are sent on every login.
                if (resMaps != null && !TextUtils.isEmpty((String) resMaps.get("is_newuser")) && "1".equals(resMaps.get("is_newuser"))) {
                    AppsFlyerUtils.getInstance().reportAFRegistration(activity);
                    AnalyticsUtils.getInstance().reportGARegistration(activity);
                }
                AppsFlyerUtils.getInstance().reportAFLogin(activity);
                AnalyticsUtils.getInstance().reportGALogin(activity);

                UserModel userModel = HCUtils.getUserModel();
                if (userModel != null) {
                    // The Bugly user id is set only when Bugly is enabled, and any exception from
                    // it is swallowed so the rest of the login handling still runs.
                    if (HCUtils.isIsUseBugly()) {
                        try {
                            CrashReport.setUserId(userModel.getOpenid());
                            Log.d("HCSDK >>>>", "bugly setUserId: " + userModel.getOpenid());
                        } catch (Exception e) {
                        }
                    }
                    // Stores the account type through Utils. checkThirdLogin later switches on
                    // getLastTimeLoginAccount to choose how to auto-login.
                    Utils.getInstance().setLastTimeLoginAccount(userModel.getAccount_type());
                    if (Utils.getInstance().isNextDayReport(userModel.getLogin_day_interval())) {
                        // The key joins openid and day interval, so openid "abc" with interval 1
                        // gives "abc_1". Once it is stored as true, the next-day event for that
                        // user and interval is not sent again.
                        String spKey = userModel.getOpenid() + "_" + userModel.getLogin_day_interval();
                        boolean isReport = (boolean) SPUtil.getInstance().get(spKey, false);
                        if (!isReport) {
                            AppsFlyerUtils.getInstance().reportAFNextDayLogin(activity, userModel.getLogin_day_interval());
                            AnalyticsUtils.getInstance().reportGANextDayLogin(activity, userModel.getLogin_day_interval());
                            SPUtil.getInstance().put(spKey, true);
                        }
                    }

                    // No stored flag guards the recall report, so it is sent on every login where
                    // isRecallReport holds.
                    if (Utils.getInstance().isRecallReport(userModel.getRecent_login_day_interval())) {
                        AppsFlyerUtils.getInstance().reportAFRecallLogin(activity, userModel.getRecent_login_day_interval());
                        AnalyticsUtils.getInstance().reportGARecallLogin(activity, userModel.getRecent_login_day_interval());
                    }
                }

                if (HCUtils.getConfigModel() != null) {
                    // Web-order polling starts only when config holds a query2report_web_order
                    // entry with both a query URL and a report URL.
                    if (HCUtils.getConfigModel().getQuery2report_web_order() != null &&
                            !TextUtils.isEmpty(HCUtils.getConfigModel().getQuery2report_web_order().getQuery_url()) &&
                            !TextUtils.isEmpty(HCUtils.getConfigModel().getQuery2report_web_order().getReport_url())) {
                        ThreadManager.getInstance().getSinglePool2Thread().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the single pool 2 thread for as long as
                                // isIsQueryWebOrderStatus is true. Each pass queries, then sleeps
                                // query_interval seconds, for example 30 gives 30000 ms. An
                                // exception is logged and the loop carries on. logout calls
                                // stopSinglePool2Thread.
                                while (HCUtils.isIsQueryWebOrderStatus()) {
                                    try {
                                        NetWorkUtils.getInstance().queryWebOrder(activity);
                                        Thread.sleep(HCUtils.getConfigModel().getQuery2report_web_order().getQuery_interval() * 1000L);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e("HCSDK >>>>", "queryWebOrder thread Exception:" + e.getMessage());
                                    }
                                }
                            }
                        });
                    }
                }

                // The third-party fields come from CMSDK's login map, so a key that is absent
                // becomes null in the ThirdAccountModel.
                String thirdType = CMSDK.getInstance().mLoginMap.get("third_type");
                String thirdEmail = CMSDK.getInstance().mLoginMap.get("third_email");
                String thirdName = CMSDK.getInstance().mLoginMap.get("third_name");
                HCUtils.setThirdAccountModel(new ThirdAccountModel(thirdType, thirdEmail, thirdName));

                // Marking the cached device as not new means a later login() for the app ID
                // checked there calls loginCheck(false) and offers account choice instead of
                // guest-only login.
                if (Utils.getInstance().getOQueryDeviceModel() != null) {
                    Utils.getInstance().getOQueryDeviceModel().setIs_new_user(0);
                }
            }

            @Override
            public void paySuccess(PayReportModel payReportModel) {
                Log.d("HCSDK >>>>", "OSDK paySuccess()");
                if (payReportModel != null) {
                    AppsFlyerUtils.getInstance().reportAFPurchase(activity, payReportModel);
                    AnalyticsUtils.getInstance().reportGAPurchase(activity, payReportModel);

                    // is_first_trade must equal the string "1", and a null value counts as not
                    // first.
                    if (TextUtils.equals("1", payReportModel.getIs_first_trade())) {
                        AppsFlyerUtils.getInstance().reportAFFirstPurchase(activity, payReportModel);
                        AnalyticsUtils.getInstance().reportGAFirstPurchase(activity, payReportModel);
                    }

                    if (Utils.getInstance().isNextDayPayReport(payReportModel.getLogin_game_day())) {
                        AppsFlyerUtils.getInstance().reportAFNextDayPay(activity, payReportModel);
                        AnalyticsUtils.getInstance().reportGANextDayPay(activity, payReportModel);
                    }
                }
                // A payment reloads the replenish page only if that dialog and its web view exist.
                if (mOReplenishPayDialog != null && mOReplenishPayDialog.getWebView() != null) {
                    mOReplenishPayDialog.getWebView().reload();
                }
            }
        });

        // These entries are written into the supplied AppModel before super.init receives it, so
        // the base class sees the pay-success path, exchange rate and module code.
        appModel.getHosts().put("send_pay_success", "third/googleNotify");
        appModel.getHosts().put("exchange_rate", "1");
        appModel.setSdkModuleCode("19");
        super.init(activity, appModel);
    }

    @Override
    public void handlerPaySuccessOrder() {
        super.handlerPaySuccessOrder();
    }

    @Override
    public void upgrade(Activity activity) {
        // The activity argument is unused; mActivity is used instead. Until the ads id loads,
        // OSDK_UPGRADE is posted again after 200 ms, and onUpgrade applies the same check.
        if (HCUtils.isLoadGoogleAdsId()) {
            // upgradeHandler comes from BSDK and receives the upgrade check result.
            HCNetWorkUtils.getInstance().upgrade(mActivity, upgradeHandler);
        } else {
            mOSDKHandler.sendEmptyMessageDelayed(CMHandler.OSDK_UPGRADE, 200L);
        }
    }

    @Override
    public void loadUserInfo(Activity activity) {
        Utils.getInstance().loadUserList(activity);
    }

    @Override
    public void splash(Activity activity) {
        super.splash(activity);
    }

    @Override
    public void activate(Activity activity) {
        // Activation events are sent only while HCUtils reports the app as not yet activated, and
        // the check runs before super.activate.
        if (!HCUtils.isActivate(activity)) {
            AppsFlyerUtils.getInstance().reportAFActivate(activity);
            AnalyticsUtils.getInstance().reportGAActivate(activity);
        }
        super.activate(activity);
    }

    @Override
    public void createRole(Activity activity, RoleModel roleEntity) {
        super.createRole(activity, roleEntity);
    }

    @Override
    public void createRoleEventReport(Activity activity, RoleModel roleModel) {
        // Only the role id and server id are forwarded to both trackers.
        AppsFlyerUtils.getInstance().reportAFCreateRole(activity, roleModel.getRoleid(), roleModel.getServerid());
        AnalyticsUtils.getInstance().reportGACreateRole(activity, roleModel.getRoleid(), roleModel.getServerid());
    }

    @Override
    public void loginRole(Activity activity, RoleModel roleEntity) {
        super.loginRole(activity, roleEntity);
    }

    @Override
    public void loginRoleEventReport(Activity activity, RoleModel roleModel) {
        AppsFlyerUtils.getInstance().reportAFLoginRole(activity, roleModel.getRoleid(), roleModel.getServerid());
        AnalyticsUtils.getInstance().reportGALoginRole(activity, roleModel.getRoleid(), roleModel.getServerid());
    }

    @Override
    public void upgradeRole(Activity activity, RoleModel roleEntity) {
        super.upgradeRole(activity, roleEntity);
    }

    @Override
    public void upgradeRoleEventReport(Activity activity, RoleModel roleModel) {
        AppsFlyerUtils.getInstance().reportAFRoleLevelEvent(activity, roleModel.getRoleid(), roleModel.getServerid(), roleModel.getRolelevel());
        AnalyticsUtils.getInstance().reportGARoleLevelEvent(activity, roleModel.getRoleid(), roleModel.getServerid(), roleModel.getRolelevel());
    }

    /**
     * Public hook for custom events: the same role, server and event strings go to both trackers.
     */
    public void reportExpandEvent(Activity activity, String role_id, String server_id, String event) {
        AppsFlyerUtils.getInstance().reportAFExpandEvent(activity, role_id, server_id, event);
        AnalyticsUtils.getInstance().reportGAExpandEvent(activity, role_id, server_id, event);
    }

    @Override
    public void identity(Activity activity) {
        // In H5 mode the localized "o_verified" text is logged and a bind-identity dialog is shown
        // with a Handler bound to the calling thread's looper. Otherwise the base identity flow
        // runs.
        if (HCUtils.isH5()) {
            Log.e("HCSDK >>>>", SOCommonUtil.getRes4LocaleStr(mActivity, "o_verified"));
            HCDialogUtils.getInstance().createBindIdentityDialog(activity, new Handler()).show();
        } else {
            super.identity(activity);
        }
    }

    @Override
    public void exit(Activity activity) {
        super.exit(activity);
    }

    @Override
    public void login(Activity activity) {
        // Base dialogs are dismissed before the flow decides which login UI to show.
        super.dismissDialog();
        Log.d("HCSDK >>>>", "OSDK login");
        // Only for this one app ID does the new-device query decide the mode. Every other app
        // calls loginCheck(false) and so always gets account choice.
        if (HCUtils.getAppID().equals("00d7104ef9bf102aa2907ede9586f62f")) {
            if (Utils.getInstance().getOQueryDeviceModel() == null) {
                // With no cached device model, the device is queried first. If the query fails,
                // the device is treated as new (true), which means guest-only login.
                NetWorkUtils.getInstance().queryNewDevice(activity, new ONetWorkCallBack() {
                    @Override
                    public void onSuccess() {
                        loginCheck(activity, Utils.getInstance().getOQueryDeviceModel().getIs_new_user() == 1);
                    }

                    @Override
                    public void onFailure(String msg) {
                        loginCheck(activity, true);
                    }
                });
            } else {
                // With a cached model, is_new_user 1 gives guest-only login and any other value
                // gives account choice.
                loginCheck(activity, Utils.getInstance().getOQueryDeviceModel().getIs_new_user() == 1);
            }
        } else {
            loginCheck(activity, false);
        }
    }

    /**
     * Clearing the repay model forces onOSDKLoginSuccess to query the repay config again for this
     * login. The flags must be set before checkConfigData, because that call may open the login UI
     * at once.
     */
    private void loginCheck(Activity activity, boolean isNewUser) {
        Utils.getInstance().setRepayModel(null);
        mOnlyLoginGuest = isNewUser;
        isShowLoginDialog = true;
        checkConfigData(activity);
    }

    private void showLoginDialog() {
        // Guest-only mode skips every dialog. Otherwise third-party mode tries auto-login, and
        // plain mode shows the XiPu account dialog.
        if (mOnlyLoginGuest) {
            guestLogin();
        } else {
            if (HCUtils.isUseThirdSDK) {
                checkThirdLogin();
            } else {
                showXiPuLoginDialog(mActivity);
            }
        }
        // Cleared after dispatch so that a later config arrival in nextOnCreate does not start the
        // login UI a second time.
        isShowLoginDialog = false;
    }

    private void guestLogin() {
        // The guest login runs from guestLoginHandler's message, on the looper of the thread that
        // built this instance.
        guestLoginHandler.sendEmptyMessage(0);
    }

    private void showXiPuLoginDialog(Activity activity) {
        Log.d("HCSDK >>>>", "OSDK showXiPuLoginDialog()");
        // Built once with the activity of the first call and afterwards only refreshed. A login
        // failure shows a toast and leaves the dialog open for another try.
        if (mOXiPuLoginDialog == null) {
            mOXiPuLoginDialog = new OXiPuLoginDialog(activity, new OLoginUserCallBack() {
                @Override
                public void onLogin(String account, String password) {
                    NetWorkUtils.getInstance().doOverseaLogin(mActivity, account, password, null, new ONetWorkCallBack() {
                        @Override
                        public void onSuccess() {
                            Utils.getHandler().sendEmptyMessage(CMHandler.OSDK_LOGIN_SUCCESS);
                        }

                        @Override
                        public void onFailure(String msg) {
                            SOToastUtil.showShort(msg);
                        }
                    });
                }
            });
        } else {
            mOXiPuLoginDialog.refreshView();
        }
        mOXiPuLoginDialog.show();
    }

    @Override
    public void logout() {
        Log.d("HCSDK >>>>", "OSDK logout()");
        // Order: close dialogs, hide the float menu, stop the web-order polling thread, sign out
        // of third parties, then run the base logout.
        dismissAllOSDKDialog();
        OFloatMenuManager.getInstance().hideSDKMenu();
        ThreadManager.getInstance().stopSinglePool2Thread();
        thirdLogOut();
        super.logout();
    }

    private void thirdLogOut() {
        // Google sign-out always runs, while Facebook and Line run only when config enables them.
        // isSignOut becomes true only if none of them threw, because any exception skips it.
        try {
            GoogleManager.getInstance().googleLogOut();
            if (HCUtils.isIsUseFB()) {
                FacebookManager.getInstance().faceBookLogOut();
            }
            if (HCUtils.isIsUseLine()) {
                LineManager.getInstance().lineLogOut();
            }
            isSignOut = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "OSDK thirdLogOut ERROR");
        }
    }

    @Override
    public void updateLanguage(String language, String nation) {
        Log.d("HCSDK >>>>", "OSDK updateLanguage()");
        super.updateLanguage(language, nation);
    }

    @Override
    public void showBallMenu(Activity activity, int location) {
        Log.d("HCSDK >>>>", "OSDK showBallMenu()");
        // The location argument is passed unchanged to OFloatMenuManager.
        OFloatMenuManager.getInstance().showSDKMenu(activity, location);
    }

    @Override
    public void hideBallMenu() {
        Log.d("HCSDK >>>>", "OSDK hideBallMenu()");
        OFloatMenuManager.getInstance().hideSDKMenu();
    }

    @Override
    public void onCreate(Activity activity, Intent intent) {
        Log.d("HCSDK >>>>", "OSDK onCreate()");
        // Ensures the singleton exists before the base onCreate; the returned value is not needed.
        OSDK.getInstance();
        super.onCreate(activity, intent);
    }

    @Override
    public void checkConfigData(Activity activity) {
        // With config already loaded, the login UI opens only when a login is pending and the base
        // update check (isCheckUpdate) has passed, and the config fetch is skipped.
        if (HCUtils.getConfigModel() != null) {
            if (isShowLoginDialog && isCheckUpdate) {
                showLoginDialog();
            }
            return;
        }

        // The progress indicator appears only when this fetch belongs to a login attempt, and it
        // is cancelled later by showOLoginDialog.
        if (isShowLoginDialog)
            HCUtils.showProgress(activity, false, 0L);
        HCUtils.obtainConfig(activity, checkConfigDataHandler);
    }

    private Handler checkConfigDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only message 4005 is acted on, and all other codes are ignored. When config is
            // present the module finishes setup in nextOnCreate; otherwise the fetch repeats until
            // config arrives.
            if (msg.what == 4005) {
                if (HCUtils.getConfigModel() != null) {
                    nextOnCreate();
                } else {
                    // Config still missing: request it again
                    HCUtils.obtainConfig(mActivity, checkConfigDataHandler);
                }
            }
        }
    };

    /**
     * The message code is ignored. A saved guest account logs in directly, and with none a random
     * account is created and registered. Each failure opens the retry prompt, whose button posts
     * here again.
     */
    private Handler guestLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserModel guestAccount = Utils.getInstance().getGuestAccount();
            if (guestAccount != null) {
                NetWorkUtils.getInstance().doOverseaLogin(mActivity, guestAccount.getUsername(), guestAccount.getPassword(),
                        null, new ONetWorkCallBack() {
                            @Override
                            public void onSuccess() {
                                Utils.getHandler().sendEmptyMessage(CMHandler.OSDK_LOGIN_SUCCESS);
                            }

                            @Override
                            public void onFailure(String msg) {
                                // The prompt text is the failure string, the server message in
                                // parentheses, a full-width comma, then the retry string; for
                                // example msg "timeout" gives "<failed>(timeout)，<try again>".
                                showGuestLoginHintDialog(SOCommonUtil.getRes4LocaleStr(mActivity, "o_account_login_failed") + "(" + msg + ")，" + SOCommonUtil.getRes4LocaleStr(mActivity, "o_try_again"));
                            }
                        });
            } else {
                HCNetWorkUtils.getInstance().createRandomAccount(mActivity, new HCRandomAccountCallback() {
                    @Override
                    public void onSuccess(String userName, String password) {
                        // mOSDKHandler is passed to the registration call, and its empty onSuccess
                        // does nothing further here.
                        NetWorkUtils.getInstance().doRegisterOverseaAccount(mActivity, userName, password, mOSDKHandler, null, new ONetWorkCallBack() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure(String msg) {
                                showGuestLoginHintDialog(SOCommonUtil.getRes4LocaleStr(mActivity, "o_account_registration_failed") + "(" + msg + ")，" + SOCommonUtil.getRes4LocaleStr(mActivity, "o_try_again"));
                            }
                        });
                    }

                    @Override
                    public void onFailed(String msg) {
                        showGuestLoginHintDialog(SOCommonUtil.getRes4LocaleStr(mActivity, "o_account_creation_failed") + "(" + msg + ")，" + SOCommonUtil.getRes4LocaleStr(mActivity, "o_try_again"));
                    }
                });
            }
        }
    };

    private void showGuestLoginHintDialog(String msg) {
        // The first call builds the dialog with its retry button. Later calls only replace the
        // title, message and confirm text on the same instance.
        if (mHcDialog == null) {
            mHcDialog = new HCDialog.Builder(mActivity)
                    .setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_prompt"))
                    .setMessage(msg)
                    .setConfirm(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_tautology"))
                    .setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            guestLoginHandler.sendEmptyMessage(0);
                        }
                    })
                    .create();
        } else {
            mHcDialog.setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_prompt"));
            mHcDialog.setMessage(msg);
            mHcDialog.setConfirm(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_tautology"));
        }
        mHcDialog.show();
    }

    protected void nextOnCreate() {
        // Runs only after config is present, since checkConfigDataHandler calls it after checking,
        // so the AdMob config read below has a config model. Saved users load before the
        // third-party logins initialise.
        loadUserInfo(mActivity);
        GoogleManager.getInstance().initGoogleLogin(mActivity);
        if (HCUtils.isIsUseFB()) {
            FacebookManager.getInstance().initFacebookLogin(mActivity);
        }
        if (HCUtils.isIsUseLine()) {
            LineManager.getInstance().initLineLogin(mActivity);
        }

        if (HCUtils.isIsUseFirebaseMessage()) {
            Utils.getInstance().initFireBaseTokenID();
        }

        if (HCUtils.isIsUseAdMob()) {
            // The rewarded ad is preloaded from the config's AdMob rewarded entry, but only when
            // AdMob is enabled.
            AdMobSDK.getInstance().getReWardedAd().initAdData(mActivity, HCUtils.getConfigModel().getAdMob().getRewarded());
        }

        Log.d("HCSDK >>>>", "OSDK Module init finish");
        // Same gate as checkConfigData: the login UI opens only for a pending login once the
        // update check has passed.
        if (isShowLoginDialog && isCheckUpdate) {
            showLoginDialog();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("HCSDK >>>>", "OSDK onNewIntent()");
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("HCSDK >>>>", "OSDK onActivityResult()");
        // Every result goes to all four managers whether or not their features are enabled, and
        // only then to the base class.
        GoogleManager.getInstance().onActivityResult(requestCode, resultCode, data);
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        LineManager.getInstance().onActivityResult(requestCode, resultCode, data);
        ShareResManager.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void switchAccount() {
        Log.d("HCSDK >>>>", "OSDK switchAccount()");
        // Third parties are signed out first, which also sets isSignOut so the next
        // checkThirdLogin shows the login dialog rather than auto-logging in.
        thirdLogOut();
        super.switchAccount();
    }

    @Override
    public void useThirdSDKLogin(Activity activity) {
        Log.d("HCSDK >>>>", "OSDK UseThirdSDKLogin()");
    }

    @Override
    public void useThirdSDKLoginSuccess(Activity activity) {
        // A successful third-party SDK login joins the common success path through
        // OSDK_LOGIN_SUCCESS.
        Utils.getHandler().sendEmptyMessage(CMHandler.OSDK_LOGIN_SUCCESS);
    }

    @Override
    public void loginFailure(String errMsg) {
        Log.d("HCSDK >>>>", "OSDK loginFailure()" + errMsg);
        SOToastUtil.showShort(errMsg);
        // After the toast, signing out sets isSignOut. With isResetLoginView false, the restarted
        // login shows the existing login dialog without refreshView.
        thirdLogOut();
        isResetLoginView = false;
        login(mActivity);
    }

    @Override
    public void sendLoginUID(Activity activity, HashMap<String, String> maps, int sdkType) {
        Log.d("HCSDK >>>>", "OSDK sendLoginUID()");
        super.sendLoginUID(activity, maps, sdkType);
    }

    @Override
    public void saveUserInfo(Activity activity) {
        Utils.getInstance().saveOverseaUserEntityList(activity);
    }

    @Override
    public void pay(Activity activity, RoleModel roleModel, HashMap<String, String> paramsMap) {
        Log.d("HCSDK >>>>", "OSDK pay()");
        // putAll overwrites, so any key the caller passes that also exists in CMSDK's login map
        // takes the login map's value. That also applies to product_id.
        paramsMap.putAll(CMSDK.getInstance().mLoginMap);
        // Without a non-empty product_id the base pay is never called and payFailure reports the
        // missing ID.
        if (paramsMap.containsKey("product_id") && !TextUtils.isEmpty(paramsMap.get("product_id"))) {
            mProduct_id = paramsMap.get("product_id");
            super.pay(activity, roleModel, paramsMap);
        } else {
            Log.d("HCSDK >>>>", "OSDK pay() product_id is null");
            payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_Payment_failed_no_payment_product_ID_passed_in"));
        }
    }

    @Override
    public void useThirdSDKPay(Activity activity, HashMap<String, String> map) {
        Log.e("HCSDK >>>>", "UseThirdSDKPay" + map.toString());
        // Three checks, each with its own failure message: the out_trade_no key missing, the order
        // number empty, and no stored product id. Only when all pass does the Google purchase
        // start with the product id and order number.
        if (map.containsKey("out_trade_no")) {
            String out_trade_no = map.get("out_trade_no");
            if (!TextUtils.isEmpty(out_trade_no)) {
                if (!TextUtils.isEmpty(mProduct_id)) {
                    GoogleManager.getInstance().googlePay(mProduct_id, out_trade_no);
                } else {
                    payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_Payment_failed_payment_product_id_is_empty"));
                }
            } else {
                payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_Payment_failed_order_number_cannot_be_empty"));
            }
        } else {
            payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_Payment_failed_no_order_number"));
        }
    }

    @Override
    public void sendPaySuccess(Activity activity, HashMap<String, String> maps, String confirm_out_order_no, boolean isQueryOrder) {
        super.sendPaySuccess(activity, maps, confirm_out_order_no, isQueryOrder);
    }

    @Override
    public void paySuccess(PayReportModel payReportModel) throws JSONException {
        super.paySuccess(payReportModel);
    }

    @Override
    public void payFailure(String errorMsg) {
        super.payFailure(errorMsg);
    }

    @Override
    public void payCancel() {
        super.payCancel();
    }

    @Override
    public HCCallback getCallback() {
        return super.getCallback();
    }

    private void checkThirdLogin() {
        // After a sign-out, auto-login is skipped and the user chooses again.
        if (isSignOut) {
            showOLoginDialog(mActivity);
            return;
        }

        HCUtils.showProgress(mActivity, false, 0L);
        // The saved account type picks the auto-login, and any value other than the five cases
        // opens the login dialog.
        String lastTimeLoginAccount = Utils.getInstance().getLastTimeLoginAccount();
        switch (lastTimeLoginAccount) {
            default:
                showOLoginDialog(mActivity);
                break;
            case "guest":
                UserModel guestUser = null;
                // TG packages use the first saved oversea account, and other packages use the
                // saved guest account. An empty list or no guest leaves guestUser null and opens
                // the dialog.
                if (Utils.getInstance().isTgPackage(mActivity)) {
                    List<UserModel> overseaAccList = Utils.getInstance().getOverseaAccList();
                    if (overseaAccList.size() > 0) {
                        guestUser = overseaAccList.get(0);
                    }
                } else {
                    guestUser = Utils.getInstance().getGuestAccount();
                }

                if (guestUser != null) {
                    NetWorkUtils.getInstance().doOverseaLogin(mActivity, guestUser.getUsername(), guestUser.getPassword(), null, new ONetWorkCallBack() {
                        @Override
                        public void onSuccess() {
                            // The key holds the day formatted as yyyy-MM-dd, so the bind hint
                            // appears at most once per day string. Later auto-logins that day go
                            // straight to OSDK_LOGIN_SUCCESS.
                            String key = DateUtils.stampToDate(System.currentTimeMillis(), "yyyy-MM-dd") + "_osdk_guest_bind_hint_mask";
                            Log.d("HCSDK >>>>", "key: " + key);
                            String guestHintMark = (String) SPUtil.getInstance().get(key, "");
                            Log.d("HCSDK >>>>", "guestHintMark: " + guestHintMark);
                            if (TextUtils.isEmpty(guestHintMark)) {
                                SPUtil.getInstance().put(key, "true");
                                showBindHintDialog();
                            } else {
                                Utils.getHandler().sendEmptyMessage(CMHandler.OSDK_LOGIN_SUCCESS);
                            }
                        }

                        // A failed guest auto-login falls back to the manual login dialog.
                        @Override
                        public void onFailure(String msg) {
                            showOLoginDialog(mActivity);
                        }
                    });
                } else {
                    showOLoginDialog(mActivity);
                }
                break;
            case "facebook":
                // Each check runs with false. If it fails the login dialog opens; if it passes,
                // this method does nothing more.
                if (!FacebookManager.getInstance().checkFacebookAccessToken(false)) {
                    showOLoginDialog(mActivity);
                }
                break;
            case "google":
                if (!GoogleManager.getInstance().checkGoogleAccessToken(false)) {
                    showOLoginDialog(mActivity);
                }
                break;
            case "line":
                // Line only triggers its token check here, and this method has no dialog fallback
                // for it.
                LineManager.getInstance().checkLineAccessToken();
                break;
            case "email":
                OPlatformKeepAccModel oPlatformKeepAccModel = Utils.getInstance().getPlatformAccount();
                // Auto-login needs both a saved email and a saved password to be non-empty. On
                // success nothing more happens here; on failure a toast shows and the login dialog
                // opens.
                if (oPlatformKeepAccModel != null && !TextUtils.isEmpty(oPlatformKeepAccModel.getEmail()) && !TextUtils.isEmpty(oPlatformKeepAccModel.getPaw())) {
                    NetWorkUtils.getInstance().emailLogin(mActivity, oPlatformKeepAccModel.getEmail(), oPlatformKeepAccModel.getPaw(), null, true, new ONetWorkCallBack() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(String msg) {
                            SOToastUtil.showShort(msg);
                            showOLoginDialog(mActivity);
                        }
                    });
                } else {
                    showOLoginDialog(mActivity);
                }
                break;
        }

    }

    public void showOReplenishPayDialog(Activity activity) {
        // Built once and reused. onOSDKLoginSuccess shows it when the repay config is open with a
        // URL.
        if (mOReplenishPayDialog == null) {
            mOReplenishPayDialog = new OReplenishPayDialog(activity);
        }
        mOReplenishPayDialog.show();
    }

    private void showBindHintDialog() {
        // Three outcomes: bind opens the account-upgrade dialog, and cancelling that dialog shows
        // this hint again; choose signs out and opens the login dialog; jump finishes login
        // through message 15507.
        if (mOBindHintDialog == null) {
            mOBindHintDialog = new OBindHintDialog(mActivity, new OBindCallBack() {
                @Override
                public void onBind() {
                    CMDialogUtils.getInstance().showAccUpgradeDialog(mActivity, false, new OTitleBackCallback() {
                        @Override
                        public void onCancel() {
                            mOBindHintDialog.show();
                        }
                    });
                }

                @Override
                public void onChoose() {
                    thirdLogOut();
                    showOLoginDialog(mActivity);
                }

                @Override
                public void onJump() {
                    loginHandler.sendEmptyMessage(15507);
                }
            });
        } else {
            // A reused dialog is refreshed before each showing.
            mOBindHintDialog.refresh();
        }
        mOBindHintDialog.show();
    }

    /**
     * The dialog and its callback are built once per host activity, as onDestroy releases them.
     * The callback keeps the activity from the first call, which the developer and guest branches
     * use. The call cancels any progress from checkThirdLogin or checkConfigData.
     */
    public void showOLoginDialog(Activity activity) {
        Log.d("HCSDK >>>>", "OSDK showOLoginDialog()");
        HCUtils.cancelProgress();
        if (mOLoginDialog == null) {
            mOLoginDialog = new OLoginDialog(mActivity, new OLoginCallBack() {
                @Override
                public void onAbroadLogin(String loginType, View view) {
                    // Handles the login type chosen in the dialog, and an unknown type does
                    // nothing.
                    switch (loginType) {
                        case "developer":
                            new ODevelopDialog(activity).show();
                            break;
                        case "facebook":
                            HCUtils.clickSleep(view, 2000L);
                            FacebookManager.getInstance().facebookLogin(false, null);
                            break;
                        case "google":
                            HCUtils.clickSleep(view, 2000L);
                            GoogleManager.getInstance().googleLogin(false, null);
                            break;
                        case "line":
                            HCUtils.clickSleep(view, 2000L);
                            LineManager.getInstance().lineLogin(false, null);
                            break;
                        // Picks the same guest account as checkThirdLogin, but a success goes
                        // straight to OSDK_LOGIN_SUCCESS without the daily bind hint. With no
                        // saved guest, the guest hint dialog offers to create an account.
                        case "guest":
                            UserModel guestUser = null;
                            if (Utils.getInstance().isTgPackage(activity)) {
                                List<UserModel> overseaAccList = Utils.getInstance().getOverseaAccList();
                                if (overseaAccList.size() > 0) {
                                    guestUser = overseaAccList.get(0);
                                }
                            } else {
                                guestUser = Utils.getInstance().getGuestAccount();
                            }

                            if (guestUser != null) {
                                NetWorkUtils.getInstance().doOverseaLogin(activity, guestUser.getUsername(), guestUser.getPassword(), view, new ONetWorkCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        Utils.getHandler().sendEmptyMessage(CMHandler.OSDK_LOGIN_SUCCESS);
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        // A failed guest login shows only a toast, and the login
                                        // dialog stays open.
                                        SOToastUtil.showShort(msg);
                                    }
                                });
                            } else {
                                showGuestHintDialog(activity);
                            }
                            break;
                        case "email":
                            showPlatformLoginDialog(activity);
                            break;
                    }
                }
            });
        } else {
            // A reused dialog is refreshed unless loginFailure asked to keep its current view, and
            // that request lasts for one showing only.
            if (isResetLoginView) {
                mOLoginDialog.refreshView();
            } else {
                isResetLoginView = true;
            }
        }
        mOLoginDialog.show();
    }

    private void showPlatformLoginDialog(Activity activity) {
        // A new dialog is built on every call. Cancelling returns to the existing login dialog, or
        // builds one if onDestroy has cleared it.
        OPlatformLoginDialog platformLoginDialog = new OPlatformLoginDialog(activity, new OPlatformCallback() {
            @Override
            public void onCancel() {
                if (mOLoginDialog != null) {
                    mOLoginDialog.show();
                } else {
                    showOLoginDialog(mActivity);
                }
            }

            @Override
            public void onForgotPaw() {
                showForgotPawDialog(activity);
            }
        });
        platformLoginDialog.show();
    }

    private void showForgotPawDialog(Activity activity) {
        // Also built anew each time. Going back opens a new platform login dialog, and the field
        // keeps only the latest instance so onDestroy can clear it.
        mOForgotPawDialog = new OForgotPawDialog(activity, new OTitleBackCallback() {
            @Override
            public void onCancel() {
                showPlatformLoginDialog(activity);
            }
        });
        mOForgotPawDialog.show();
    }

    private void showGuestHintDialog(Activity activity) {
        // Cancel does nothing. Confirm creates a random account and registers it, passing the
        // tapped view and mOSDKHandler. Failures at either step only show a toast.
        if (mGuestHintDialog == null) {
            mGuestHintDialog = new OGuestHintDialog(activity, new ODialogCallBack() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm(View view) {
                    HCNetWorkUtils.getInstance().createRandomAccount(activity, new HCRandomAccountCallback() {
                        @Override
                        public void onSuccess(String userName, String password) {
                            NetWorkUtils.getInstance().doRegisterOverseaAccount(activity, userName, password, mOSDKHandler, view, new ONetWorkCallBack() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onFailure(String msg) {
                                    SOToastUtil.showShort(msg);
                                }
                            });
                        }

                        @Override
                        public void onFailed(String msg) {
                            SOToastUtil.showShort(msg);
                            Log.d("HCSDK >>>>", "OSDK 匿名帐号生成失败: " + msg);
                        }
                    });
                }
            });
        } else {
            mGuestHintDialog.refreshView();
        }
        mGuestHintDialog.show();
    }

    public void showFBRewardedAd(Activity activity, final HCFBRewardedAdCallback hcfbRewardedAdCallback) {
        if (HCUtils.getConfigModel() == null) {
            SOToastUtil.showShort("config is null");
            return;
        }
    }

    public void showRewardedAd(Activity activity, HCRewardedAdCallback hcRewardedAdCallback) {
        // With no config, only a log line is written and the callback receives nothing.
        if (HCUtils.getConfigModel() == null) {
            Log.d("HCSDK >>>>", "config is null");
            return;
        }

        // With AdMob off, a toast shows and the callback is not called. With it on, each AdMob
        // event is forwarded, and a null callback is tolerated.
        if (HCUtils.isIsUseAdMob()) {
            AdMobSDK.getInstance().getReWardedAd().showRewardedAd(activity, new OnRewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    if (hcRewardedAdCallback != null) {
                        hcRewardedAdCallback.onRewardedAdOpened();
                    }
                }

                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    if (hcRewardedAdCallback != null) {
                        // The AdMob RewardItem is copied into the SDK's own RewardItem by type and
                        // amount.
                        hcRewardedAdCallback.onUserEarnedReward(new com.ixtano.hc.m.RewardItem(rewardItem.getType(), rewardItem.getAmount()));
                    }
                }

                @Override
                public void onRewardedAdClosed() {
                    if (hcRewardedAdCallback != null) {
                        hcRewardedAdCallback.onRewardedAdClosed();
                    }
                }
            });
        } else {
            Toast.makeText(activity, "Advertising switch not turned on", Toast.LENGTH_SHORT).show();
        }
    }

    public void showInterstitialAd(Activity activity, final HCInterstitialAdCallback hcInterstitialAdCallback) {
        if (HCUtils.getConfigModel() == null) {
            SOToastUtil.showShort("config is null");
            return;
        }
    }

    public void showBannerAd(Activity activity, HCBannerAdCallback hcBannerAdCallback, HCAdMobBannerModel hcAdMobBannerModel) {
        if (HCUtils.getConfigModel() == null) {
            SOToastUtil.showShort("config is null");
            return;
        }
    }

    public void shareRes(List<String> localUrls, String text, String type) {
        Log.d("HCSDK >>>>", "OSDK shareRes()");
        // Any exception while sharing is caught and shown as a long toast with the localized
        // "share_failed" text followed by the exception message.
        try {
            ShareResManager.getInstance().share(mActivity, localUrls, text, type);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "OSDK shareRes onError: " + e.getMessage());
            SOToastUtil.showLong(SOCommonUtil.getRes4LocaleStr(mActivity, "share_failed") + ": " + e.getMessage());
        }
    }

    public void shareFacebook(List<Bitmap> photoUrlList, List<String> localVideoUrlList, String linkUrl, String text, String tag, String type) {
        try {
            FacebookManager.getInstance().shareFacebook(mActivity, photoUrlList, localVideoUrlList, linkUrl, text, tag, type);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "OSDK facebook share onError: " + e.getMessage());
            SOToastUtil.showLong(SOCommonUtil.getRes4LocaleStr(mActivity, "share_failed") + ": " + e.getMessage());
        }
    }

    public void shareLine(String localUrl, String text, String type) {
        try {
            LineManager.getInstance().shareLine(mActivity, localUrl, text, type);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "OSDK line share onError: " + e.getMessage());
            SOToastUtil.showLong(SOCommonUtil.getRes4LocaleStr(mActivity, "share_failed") + ": " + e.getMessage());
        }
    }

    public void querySkuListDetails(List<String> productIds, HCOSkuDetailsCallBack detailsCallBack) {
        // The callback is stored for querySkuDetailsResponse and querySkuDetailsFailed, and it is
        // also passed to GoogleManager.
        oSkuDetailsCallBack = detailsCallBack;
        GoogleManager.getInstance().querySkuListDetails(productIds, detailsCallBack);
    }

    public void querySkuDetailsResponse(List<SkuDetails> skuDetailsList) {
        Log.d("HCSDK >>>>", "osdk querySkuDetailsResponse()" + oSkuDetailsCallBack);
        if (oSkuDetailsCallBack != null) {
            List<OSkuDetails> list = new ArrayList<>();
            OSkuDetails oSkuDetails;
            // Each SkuDetails maps to one OSkuDetails in the same order, so an empty input list
            // gives the callback an empty list.
            for (SkuDetails details : skuDetailsList) {
                oSkuDetails = new OSkuDetails();
                oSkuDetails.setProductId(details.getSku());
                oSkuDetails.setPrice(details.getPrice());
                // priceAmountMicros is the price times one million, turned into text; for example
                // 1.99 becomes "1990000".
                oSkuDetails.setPrice_amount_micros(details.getPriceAmountMicros() + "");
                oSkuDetails.setPrice_currency_code(details.getPriceCurrencyCode());
                oSkuDetails.setTitle(details.getTitle());
                oSkuDetails.setDescription(details.getDescription());

                list.add(oSkuDetails);
            }
            oSkuDetailsCallBack.onSkuDetailsResponse(list);
        }
    }

    public void querySkuDetailsFailed(String msg) {
        Log.d("HCSDK >>>>", "osdk querySkuDetailsFailed()" + oSkuDetailsCallBack);
        if (oSkuDetailsCallBack != null) {
            oSkuDetailsCallBack.onSkuDetailsFailed(msg);
        }
    }

    public void sendBSKLoginSuccess() {
        // Sends the same final message as the end of onOSDKLoginSuccess.
        loginHandler.sendEmptyMessage(15507);
    }

    public void customerService(Activity activity) {
        HCUtils.customerService(activity);
    }

    @Override
    public void onStart() {
        Log.d("HCSDK >>>>", "OSDK onStart()");
        super.onStart();
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d("HCSDK >>>>", "OSDK onRestart()");
        super.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.d("HCSDK >>>>", "OSDK onResume()");
        super.onResume(activity);
        // AdMob resumes only when enabled, and purchases are queried again on each resume only
        // while a user is logged in.
        if (HCUtils.isIsUseAdMob()) {
            AdMobSDK.getInstance().onResume();
        }

        if (HCUtils.getUserModel() != null) {
            GoogleManager.getInstance().queryPurchase();
        }
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("HCSDK >>>>", "OSDK onPause()");
        super.onPause(activity);
        if (HCUtils.isIsUseAdMob()) {
            AdMobSDK.getInstance().onPause();
        }
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("HCSDK >>>>", "OSDK onStop()");
        super.onStop(activity);
    }

    /**
     * Dialogs close before the managers are destroyed, and the base class runs last. The dialogs
     * hold this activity, so a recreated one builds them anew.
     */
    @Override
    public void onDestroy(Activity activity) {
        Log.d("HCSDK >>>>", "OSDK onDestroy()");
        // dismissAllOSDKDialog closes only four of the dialogs, and all seven fields are then set
        // to null.
        dismissAllOSDKDialog();
        mOLoginDialog = null;
        mGuestHintDialog = null;
        mOXiPuLoginDialog = null;
        mOBindHintDialog = null;
        mOForgotPawDialog = null;
        mHcDialog = null;
        mOReplenishPayDialog = null;
        GoogleManager.getInstance().googlePayDestroy();
        ThreadManager.getInstance().onDestroy();
        if (HCUtils.isIsUseLine()) {
            LineManager.getInstance().lineDestroy();
        }
        if (HCUtils.isIsUseFB()) {
            FacebookManager.getInstance().facebookDestroy();
        }
        if (HCUtils.isIsUseAdMob()) {
            AdMobSDK.getInstance().onDestroy();
        }
        super.onDestroy(activity);
    }

    private void dismissOSDKDialog(Dialog dialog) {
        // Null-tolerant, so dialogs that were never built are skipped.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Covers the login, guest hint, XiPu and retry-prompt dialogs. The bind hint, replenish and
     * forgot-password dialogs are not dismissed here.
     */
    private void dismissAllOSDKDialog() {
        dismissOSDKDialog(mOLoginDialog);
        dismissOSDKDialog(mGuestHintDialog);
        dismissOSDKDialog(mOXiPuLoginDialog);
        dismissOSDKDialog(mHcDialog);
    }

    /**
     * Created when the instance is built, and the handler that OSDK_UPGRADE and OSDK_LOGIN_SUCCESS
     * are posted to. Each callback below handles one such event.
     */
    public CMHandler mOSDKHandler = new CMHandler(new OHandlerCallback() {
        @Override
        public void onUpgrade() {
            // Same wait as upgrade: until the ads id has loaded, the message is posted again every
            // 200 ms.
            if (HCUtils.isLoadGoogleAdsId()) {
                upgrade(mActivity);
            } else {
                mOSDKHandler.sendEmptyMessageDelayed(CMHandler.OSDK_UPGRADE, 200L);
            }
        }

        @Override
        public void onOSDKLoginSuccess() {
            // The first pass, with no repay model, queries the repay config and posts this message
            // again. The second pass decides which screen follows.
            dismissAllOSDKDialog();
            if (Utils.getInstance().getRepayModel() == null) {
                NetWorkUtils.getInstance().queryRePayConfig(mActivity, new ONetWorkCallBack() {
                    @Override
                    public void onSuccess() {
                        mOSDKHandler.sendEmptyMessage(CMHandler.OSDK_LOGIN_SUCCESS);
                    }

                    // On failure a closed repay model (is_open 0) is stored, so the second pass
                    // goes on to the bind check instead of querying again.
                    @Override
                    public void onFailure(String msg) {
                        Log.d("HCSDK >>>>", msg);
                        ORepayModel oRepayModel = new ORepayModel();
                        oRepayModel.setIs_open(0);
                        Utils.getInstance().setRepayModel(oRepayModel);
                        mOSDKHandler.sendEmptyMessage(CMHandler.OSDK_LOGIN_SUCCESS);
                    }
                });
            } else {
                // The replenish dialog needs is_open 1 and a non-empty open_url; for example
                // is_open 1 with an empty URL falls through to the bind check. Showing it does not
                // send 15507.
                if (Utils.getInstance().getRepayModel().getIs_open() == 1 && !TextUtils.isEmpty(Utils.getInstance().getRepayModel().getOpen_url())) {
                    showOReplenishPayDialog(mActivity);
                } else {
                    if (HCUtils.getUserModel().getBind_email_config() != null && HCUtils.getUserModel().getBind_email_config().getNeed_bind() == 1) {// 是否需要提示绑定邮箱
                        showBindHintDialog();
                    } else {
                        // With no repay or bind step needed, message 15507 completes the login.
                        loginHandler.sendEmptyMessage(15507);
                    }
                }
            }
        }

        @Override
        public void onBindThirdAccount(String bindType) {
            // When a bind login succeeds, OSDK_LOGIN_SUCCESS is sent only if no user model exists
            // yet, and the dialog is always dismissed. A failure signs out of third parties. An
            // unknown bindType is ignored.
            switch (bindType) {
                case "google":
                    GoogleManager.getInstance().googleLogin(true, new ONetWorkCallBack() {
                        @Override
                        public void onSuccess() {
                            if (HCUtils.getUserModel() == null) {
                                Utils.getHandler().sendEmptyMessage(CMHandler.OSDK_LOGIN_SUCCESS);
                            }
                            CMDialogUtils.getInstance().dismissDialog();
                        }

                        @Override
                        public void onFailure(String msg) {
                            SOToastUtil.showShort(msg);
                            thirdLogOut();
                        }
                    });
                    break;
                case "line":
                    LineManager.getInstance().lineLogin(true, new ONetWorkCallBack() {
                        @Override
                        public void onSuccess() {
                            if (HCUtils.getUserModel() == null) {
                                Utils.getHandler().sendEmptyMessage(CMHandler.OSDK_LOGIN_SUCCESS);
                            }
                            CMDialogUtils.getInstance().dismissDialog();
                        }

                        @Override
                        public void onFailure(String msg) {
                            SOToastUtil.showShort(msg);
                            thirdLogOut();
                        }
                    });
                    break;
                case "facebook":
                    FacebookManager.getInstance().facebookLogin(true, new ONetWorkCallBack() {
                        @Override
                        public void onSuccess() {
                            if (HCUtils.getUserModel() == null) {
                                Utils.getHandler().sendEmptyMessage(CMHandler.OSDK_LOGIN_SUCCESS);
                            }
                            CMDialogUtils.getInstance().dismissDialog();
                        }

                        @Override
                        public void onFailure(String msg) {
                            SOToastUtil.showShort(msg);
                            thirdLogOut();
                        }
                    });
                    break;
            }
        }

        @Override
        public void onChangePawSuccess() {
            logout();
        }

        @Override
        public void onLogout() {
            logout();
        }
    });

}
