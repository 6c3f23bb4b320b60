/*
 * Sends a third-party account to the server as a login or a bind, and handles a cancelled sign-in,
 * for the Facebook, Google and LINE managers. Each provider fills the same five third_ fields,
 * with its name as third_type. A login goes to OSDK.sendLoginUID with no callback, and a bind goes
 * to NetWorkUtils.bindThird and reports through the caller's callback.
 */
package com.ixtano.tsdk.osdk.manager;

import android.app.Activity;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.CMSDK;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.tsdk.osdk.OSDK;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.HashMap;

/**
 * A signed-in third-party account logs in on the server, or with isBind is bound to the current
 * account; CMSDK.mLoginMap takes it once the server has.
 */
class ThirdLogin {

    static void login(Activity activity, String type, String id, String email, String name, String token, boolean isBind, ONetWorkCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("third_type", type);
        map.put("third_id", id);
        map.put("third_email", email);
        map.put("third_name", name);
        map.put("third_token", token);
        // Only the bind path uses the callback, and on success the fields are copied into
        // mLoginMap before the caller is told.
        if (isBind) {
            NetWorkUtils.getInstance().bindThird(activity, map, new ONetWorkCallBack() {
                @Override
                public void onSuccess() {
                    CMSDK.getInstance().mLoginMap.putAll(map);
                    callBack.onSuccess();
                }

                @Override
                public void onFailure(String msg) {
                    callBack.onFailure(msg);
                }
            });
        } else {
            // The login result comes back through OSDK, not through a callback.
            OSDK.getInstance().sendLoginUID(activity, map, HCUtils.getSDKType());
        }
    }

    static void cancel(Activity activity, ONetWorkCallBack callBack) {
        String msg = SOCommonUtil.getRes4LocaleStr(activity, "o_login_cancel");
        // The progress indicator closes first; with no callback the player sees the cancel message
        // as a toast instead.
        HCUtils.cancelProgress();
        if (callBack != null) {
            callBack.onFailure(msg);
        } else {
            SOToastUtil.showShort(msg);
        }
    }
}
