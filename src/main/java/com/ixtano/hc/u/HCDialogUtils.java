/*
 * A shared instance builds the identity dialog. Its submit button sends the trimmed name and id
 * number to the server. On success the dialog shows a toast, closes and signals the caller's
 * handler with message 1.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.dialog.OBaseDialog;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.toast.SOToastUtil;

public class HCDialogUtils {
    private static final HCDialogUtils mInstance = new HCDialogUtils();

    public static HCDialogUtils getInstance() {
        return mInstance;
    }

    /**
     * 实名认证: the name and id number go to the server; success sends 1 to the handler.
     */
    public Dialog createBindIdentityDialog(Activity activity, Handler handler) {
        // The instance initializer runs inside the anonymous subclass after OBaseDialog's
        // constructor has set the layout, so the views it looks up already exist.
        return new OBaseDialog(activity, "hc_dialog_identity") {
            {
                click("o_back", v -> dismiss());
                click("hc_identity_submit", v -> {
                    // filled shows a toast and returns false when either trimmed field is empty,
                    // and then no request goes out.
                    if (filled(text("hc_identity_name"), text("hc_identity_number"))) {
                        NetWorkUtils.getInstance().bindIdentity(activity, text("hc_identity_name"), text("hc_identity_number"), v, new ONetWorkCallBack() {
                            @Override
                            public void onSuccess() {
                                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "o_verified"));
                                dismiss();
                                handler.sendEmptyMessage(1);
                            }

                            @Override
                            public void onFailure(String msg) {
                                SOToastUtil.showShort(msg);
                            }
                        });
                    }
                });
            }
        };
    }
}
