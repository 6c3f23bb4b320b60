/*
 * Asks before a guest account is created. The create button passes its view to onConfirm and
 * leaves the dialog open, while back dismisses it and calls onCancel.
 */
package com.ixtano.tsdk.common.dialog;

import android.app.Activity;

import com.ixtano.tsdk.common.callback.ODialogCallBack;

/**
 * 描述：创建游客账号提示
 */
public class OGuestHintDialog extends OBaseDialog {

    public OGuestHintDialog(Activity activity, ODialogCallBack callBack) {
        super(activity, "o_dialog_guest_hint");
        click("o_guest_create", callBack::onConfirm);
        click("o_back", v -> {
            dismiss();
            callBack.onCancel();
        });
    }

    public void refreshView() {
        view("o_guest_create").setEnabled(true);
    }
}
