/*
 * Turns Handler messages into calls on the OHandlerCallback passed to the constructor, choosing
 * the method by msg.what. Login, upgrade, logout and password-change codes each map to their own
 * callback method, and the three bind codes share onBindThirdAccount. Callbacks run on whatever
 * Looper thread this Handler is bound to.
 */
package com.ixtano.tsdk.common.handler;

import android.os.Handler;
import android.os.Message;

import com.ixtano.tsdk.common.callback.OHandlerCallback;

/**
 * 描述：OSDK - 回调处理
 */
public class CMHandler extends Handler {
    // 登录成功
    public static final int OSDK_LOGIN_SUCCESS = 40;
    // 更新
    public static final int OSDK_UPGRADE = 39;
    // 退出登录
    public static final int OSDK_LOGOUT = 42;
    // 修改密码成功
    public static final int CHANGE_PAW_SUCCESS = 60;
    // 绑定谷歌账号
    public static final int BIND_GOOGLE_ACC = 70;
    // 绑定facebook账号
    public static final int BIND_FACEBOOK_ACC = 71;
    // 绑定line账号
    public static final int BIND_LINE_ACC = 72;

    private OHandlerCallback mOHandlerCallback;

    /**
     * The callback is stored as given and used by every handled message, so it must be set before
     * any matching message is sent.
     */
    public CMHandler(OHandlerCallback callback) {
        mOHandlerCallback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other msg.what values are ignored. The bind cases pass a fixed lowercase platform name.
        switch (msg.what) {
            case OSDK_LOGIN_SUCCESS:
                mOHandlerCallback.onOSDKLoginSuccess();
                break;
            case OSDK_UPGRADE:
                mOHandlerCallback.onUpgrade();
                break;
            // 退出登录
            case OSDK_LOGOUT:
                mOHandlerCallback.onLogout();
                break;
            // 修改密码成功
            case CHANGE_PAW_SUCCESS:
                mOHandlerCallback.onChangePawSuccess();
                break;
            case BIND_GOOGLE_ACC:
                mOHandlerCallback.onBindThirdAccount("google");
                break;
            case BIND_FACEBOOK_ACC:
                mOHandlerCallback.onBindThirdAccount("facebook");
                break;
            case BIND_LINE_ACC:
                mOHandlerCallback.onBindThirdAccount("line");
                break;
            default:
                break;
        }
    }
}
