/*
 * Game-side listener returned by BSDK.getCallback; BSDK reports login, logout, payment results and
 * exit through it.
 */
package com.ixtano.hc.c;

import java.util.HashMap;

/**
 * 描述：游戏方回调
 */
public interface HCCallback {
    void onLoginSuccess(HashMap<String, String> userInfo);

    void onLogout();

    void onPaySuccess(HashMap<String, String> payInfo);

    void onPayFailed(String msg);

    void onPayCancel();

    void onExit();
}
