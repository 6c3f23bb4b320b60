/*
 * Email login form. Back and forgot-password both dismiss the dialog before calling the callback.
 * The login button runs an email request that keeps the credentials and closes the dialog only on
 * success.
 */
package com.ixtano.tsdk.common.dialog;

import android.app.Activity;

import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.callback.OPlatformCallback;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.util.toast.SOToastUtil;

/**
 * 描述：邮箱登录
 */
public class OPlatformLoginDialog extends OBaseDialog {

    public OPlatformLoginDialog(Activity activity, OPlatformCallback callback) {
        super(activity, "o_dialog_platform");
        click("o_back", v -> {
            dismiss();
            callback.onCancel();
        });
        click("o_forgot_paw", v -> {
            dismiss();
            callback.onForgotPaw();
        });
        click("o_email_login", v -> {
            // Nothing is sent unless both fields pass filled, and the request disables the button
            // until it answers.
            if (filled(text("o_email_input"), text("o_password_input"))) {
                NetWorkUtils.getInstance().emailLogin(activity, text("o_email_input"), text("o_password_input"), v, true, new ONetWorkCallBack() {
                    @Override
                    public void onSuccess() {
                        dismiss();
                    }

                    @Override
                    public void onFailure(String msg) {
                        SOToastUtil.showShort(msg);
                    }
                });
            }
        });
    }
}
