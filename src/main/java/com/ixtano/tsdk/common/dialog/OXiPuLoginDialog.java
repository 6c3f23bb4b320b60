/*
 * Account and password login form that hands both inputs to onLogin once filled passes, leaving
 * the dialog open; refreshView clears only the password field.
 */
package com.ixtano.tsdk.common.dialog;

import android.app.Activity;
import android.widget.EditText;

import com.ixtano.tsdk.common.callback.OLoginUserCallBack;

/**
 * 描述：账号密码登录
 */
public class OXiPuLoginDialog extends OBaseDialog {

    public OXiPuLoginDialog(Activity activity, OLoginUserCallBack callBack) {
        super(activity, "o_dialog_account");
        click("o_account_login", v -> {
            if (filled(text("o_account_input"), text("o_password_input"))) {
                callBack.onLogin(text("o_account_input"), text("o_password_input"));
            }
        });
    }

    public void refreshView() {
        ((EditText) view("o_password_input")).setText("");
    }
}
