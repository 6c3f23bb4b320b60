package com.ixtano.tsdk.common.dialog;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.osdk.OSDK;

/**
 * 描述：补单页面, the repay open_url. Closing it ends the login.
 */
public class OReplenishPayDialog extends OBaseDialog {

    public OReplenishPayDialog(Activity activity) {
        super(activity, "o_dialog_web");
        getWebView().getSettings().setJavaScriptEnabled(true);
        getWebView().setWebViewClient(new WebViewClient());
        click("o_back", v -> {
            dismiss();
            OSDK.getInstance().sendBSKLoginSuccess();
        });
    }

    /**
     * Each time it shows the current repay model's page.
     */
    @Override
    public void show() {
        getWebView().loadUrl(Utils.getInstance().getRepayModel().getOpen_url());
        super.show();
    }

    public WebView getWebView() {
        return view("o_webview");
    }
}
