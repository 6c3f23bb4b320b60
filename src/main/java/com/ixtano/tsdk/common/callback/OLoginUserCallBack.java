/*
 * Reports the account name and password entered for login.
 */
package com.ixtano.tsdk.common.callback;

public interface OLoginUserCallBack {
    void onLogin(String account, String password);
}
