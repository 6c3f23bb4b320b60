/*
 * Shows the configured password page in the shared web dialog layout; the back button dismisses it
 * and then reports to the caller through onCancel.
 */
package com.ixtano.tsdk.common.dialog;

import android.app.Activity;
import android.webkit.WebView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;

/**
 * 描述：忘记密码, the config's password_url.
 */
public class OForgotPawDialog extends OBaseDialog {

    public OForgotPawDialog(Activity activity, OTitleBackCallback callback) {
        super(activity, "o_dialog_web");
        ((WebView) view("o_webview")).loadUrl(HCUtils.getConfigModel().getPassword_url());
        click("o_back", v -> {
            dismiss();
            callback.onCancel();
        });
    }
}
