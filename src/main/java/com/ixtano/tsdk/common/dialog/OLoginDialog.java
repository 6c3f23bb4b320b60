/*
 * Lets the player pick a login method, passing a type string and the tapped view to onAbroadLogin.
 * Only the email choice dismisses the dialog itself.
 */
package com.ixtano.tsdk.common.dialog;

import android.app.Activity;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.callback.OLoginCallBack;

/**
 * 描述：登录方式选择. A long press on the title opens the developer entry.
 */
public class OLoginDialog extends OBaseDialog {

    public OLoginDialog(Activity activity, OLoginCallBack callBack) {
        super(activity, "o_dialog_login");
        for (String type : new String[]{"guest", "google", "facebook", "line"}) {
            click("o_login_" + type, v -> callBack.onAbroadLogin(type, v));
        }
        click("o_login_email", v -> {
            dismiss();
            callBack.onAbroadLogin("email", v);
        });
        // Returning true consumes the long press, so it is not also handled as a click.
        view("o_login_title").setOnLongClickListener(v -> {
            callBack.onAbroadLogin("developer", v);
            return true;
        });
        refreshView();
    }

    /**
     * Shows only the providers that are on.
     */
    public void refreshView() {
        // Only these two buttons follow the SDK switches; guest, google and email are not touched
        // here.
        show("o_login_facebook", HCUtils.isIsUseFB());
        show("o_login_line", HCUtils.isIsUseLine());
    }
}
