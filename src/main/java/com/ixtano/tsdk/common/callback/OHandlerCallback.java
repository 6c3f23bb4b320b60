/*
 * Events passed to a handler: login success, upgrade, logout, password changed, and a third
 * account bound with its type.
 */
package com.ixtano.tsdk.common.callback;

public interface OHandlerCallback {
    void onOSDKLoginSuccess();

    void onUpgrade();

    void onLogout();

    void onChangePawSuccess();

    void onBindThirdAccount(String bindType);
}
