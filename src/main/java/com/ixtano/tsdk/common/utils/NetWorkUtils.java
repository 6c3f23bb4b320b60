/*
 * Routes each SDK server call through request. It disables the given button, posts the named call
 * and re-enables the button on either answer. On success, an OnData step stores what the response
 * carries before the caller hears of it. Logins save the returned user, guest and email logins
 * also post OSDK_LOGIN_SUCCESS, and config queries keep their models in Utils. queryWebOrder
 * instead makes blocking calls and hands its results to the main thread through mHandler.
 */
package com.ixtano.tsdk.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.handler.CMHandler;
import com.ixtano.tsdk.common.model.OPlatformKeepAccModel;
import com.ixtano.tsdk.common.model.OQueryDeviceModel;
import com.ixtano.tsdk.common.model.ORepayModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：OSDK 网络请求
 */
public class NetWorkUtils {
    private static final NetWorkUtils mInstance = new NetWorkUtils();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static NetWorkUtils getInstance() {
        return mInstance;
    }

    /**
     * Reads arguments as key, value pairs and drops a trailing key with no value: map("a", "1",
     * "b") gives only a=1, and map() gives an empty map.
     */
    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Posts name; on success runs onData, then callback.onSuccess. The view stays disabled
     * while the request runs.
     */
    private void request(String name, Map<String, String> params, View view, ONetWorkCallBack callback, OnData onData) {
        // Disabling the view blocks repeat taps; both answers turn it back on before anything else
        // runs.
        if (view != null) {
            view.setEnabled(false);
        }
        HCNetWorkUtils.getInstance().post(name, params, new HCNetWorkUtils.HttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                if (view != null) {
                    view.setEnabled(true);
                }
                // view, onData and callback may each be null and are checked before use.
                if (onData != null) {
                    onData.on(data);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (view != null) {
                    view.setEnabled(true);
                }
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    private interface OnData {
        void on(JSONObject data);
    }

    /**
     * The logged-in user, with the password it was logged in with.
     */
    private UserModel saveUser(JSONObject data, String password) {
        UserModel user = data.toJavaObject(UserModel.class);
        // A password in the response wins, and the typed one is kept only when it is empty.
        // thirdLogin passes null, so such users keep no password unless the server sends one.
        if (TextUtils.isEmpty(user.getPassword())) {
            user.setPassword(password);
        }
        // Becomes the current user that the rest of the SDK reads through HCUtils.getUserModel.
        HCUtils.setUserModel(user);
        return user;
    }

    public void activate(Activity activity) {
        // No caller callback: success only sets the activation flag, and a failure is dropped.
        request("activate", map(), null, null, data -> HCUtils.setActivate());
    }

    /**
     * Stores the device model before onSuccess.
     */
    public void queryNewDevice(Activity activity, ONetWorkCallBack callback) {
        request("device", map(), null, callback,
                data -> Utils.getInstance().setOQueryDeviceModel(data.toJavaObject(OQueryDeviceModel.class)));
    }

    public void doOverseaLogin(Activity activity, String userName, String password, View view, ONetWorkCallBack callback) {
        // The user is saved before the callback, so onSuccess already sees the logged-in account.
        request("login", map("username", userName, "password", password), view, callback, data -> saveUser(data, password));
    }

    /**
     * Registers a guest account, keeps it as the guest and sends OSDK_LOGIN_SUCCESS through the handler.
     */
    public void doRegisterOverseaAccount(Activity activity, String userName, String password, Handler handler, View view, ONetWorkCallBack callback) {
        request("register", map("username", userName, "password", password), view, callback, data -> {
            // Saved as both the current user and the guest account; the message goes to the
            // handler passed in, not to Utils.getHandler.
            Utils.getInstance().setGuestAccount(saveUser(data, password));
            handler.sendEmptyMessage(CMHandler.OSDK_LOGIN_SUCCESS);
        });
    }

    /**
     * Keeps the email and password when isKeep, then sends OSDK_LOGIN_SUCCESS through Utils.getHandler().
     */
    public void emailLogin(Activity activity, String email, String password, View view, boolean isKeep, ONetWorkCallBack callback) {
        request("emailLogin", map("email", email, "password", password), view, callback, data -> {
            saveUser(data, password);
            if (isKeep) {
                // Only a pair that the server accepted is stored; a failed login keeps nothing.
                Utils.getInstance().setPlatformAccount(new OPlatformKeepAccModel(email, password));
            }
            Utils.getHandler().sendEmptyMessage(CMHandler.OSDK_LOGIN_SUCCESS);
        });
    }

    public void thirdLogin(Activity activity, Map<String, String> thirdMap, ONetWorkCallBack callback) {
        // thirdMap is sent unchanged as the request parameters, and the saved user gets no typed
        // password.
        request("thirdLogin", thirdMap, null, callback, data -> saveUser(data, null));
    }

    /**
     * Binds the third-party account to the logged-in user.
     */
    public void bindThird(Activity activity, Map<String, String> thirdMap, ONetWorkCallBack callback) {
        // After the server accepts, only the third_type entry of thirdMap is copied onto the
        // current user's bind type.
        request("bindThird", thirdMap, null, callback, data -> HCUtils.getUserModel().setBind_account_type(thirdMap.get("third_type")));
    }

    public void bindEmail(Activity activity, String email, String password, View view, ONetWorkCallBack callback) {
        // The email is set on the current user only after the server confirms the bind.
        request("bindEmail", map("email", email, "password", password), view, callback,
                data -> HCUtils.getUserModel().setEmail(email));
    }

    public void changePassword(Activity activity, String oldPassword, String newPassword, View view, ONetWorkCallBack callback) {
        request("changePassword", map("old_password", oldPassword, "password", newPassword), view, callback, null);
    }

    public void bindIdentity(Activity activity, String name, String idNumber, View view, ONetWorkCallBack callback) {
        request("identity", map("name", name, "id_number", idNumber), view, callback, null);
    }

    /**
     * Stores the repay model before onSuccess.
     */
    public void queryRePayConfig(Activity activity, ONetWorkCallBack callback) {
        request("repay", map(), null, callback, data -> Utils.getInstance().setRepayModel(data.toJavaObject(ORepayModel.class)));
    }

    public void uploadFirebaseToken(Activity activity, String token) {
        // No view, store step or callback, so the outcome is never reported.
        request("token", map("push_token", token), null, null, null);
    }

    /**
     * Runs on the poll thread: the numbers of the paid web orders go to report_url, then, once it
     * has taken them, each order goes to HCInsideCallback.paySuccess on the main thread.
     */
    public void queryWebOrder(Activity activity) throws IOException {
        // Both posts wait for their answers, so this runs off the main thread; a missing or empty
        // orders list ends the poll with nothing reported.
        JSONArray orders = HCNetWorkUtils.getInstance().postSync(HCUtils.getConfigModel().getQuery2report_web_order().getQuery_url(), map()).getJSONArray("orders");
        if (orders == null || orders.isEmpty()) {
            return;
        }
        List<PayReportModel> models = orders.toJavaList(PayReportModel.class);
        StringBuilder numbers = new StringBuilder();
        for (PayReportModel model : models) {
            // Order numbers are joined with commas and no trailing comma: orders A and B give
            // "A,B".
            numbers.append(numbers.length() > 0 ? "," : "").append(model.getOutTradeNO());
        }
        // If this report call throws, no order reaches paySuccess.
        HCNetWorkUtils.getInstance().postSync(HCUtils.getConfigModel().getQuery2report_web_order().getReport_url(), map("out_trade_no", numbers.toString()));
        for (PayReportModel model : models) {
            // Each order gets its own post to the main thread, in list order.
            mHandler.post(() -> HCUtils.getHCInsideCallback().paySuccess(model));
        }
    }
}
