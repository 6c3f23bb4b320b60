/*
 * Keeps at most one account-upgrade dialog through mAccDialog. Each show closes the previous
 * dialog, then builds a new one whose buttons bind providers, bind an email, change the password
 * or log out. Provider binds and logout are posted as messages to the shared handler. Email binds
 * and password changes run as network requests that toast their outcome.
 */
package com.ixtano.tsdk.common.utils;

import android.app.Activity;

import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;
import com.ixtano.tsdk.common.dialog.OBaseDialog;
import com.ixtano.tsdk.common.handler.CMHandler;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.toast.SOToastUtil;

public class CMDialogUtils {
    private static final CMDialogUtils mInstance = new CMDialogUtils();
    private OBaseDialog mAccDialog;

    public static CMDialogUtils getInstance() {
        return mInstance;
    }

    /**
     * 账号升级: bind Google, Facebook, LINE or an email. From the float ball it also offers
     * logout and, for an email account, a password change.
     */
    public void showAccUpgradeDialog(Activity activity, boolean isFromBall, OTitleBackCallback callback) {
        // Closing the previous dialog first means repeated opens never stack.
        dismissDialog();
        // An anonymous subclass, so the instance initializer can use the base dialog's helpers and
        // the private toast builder below.
        OBaseDialog dialog = new OBaseDialog(activity, "o_dialog_acc_upgrade") {
            {
                UserModel user = HCUtils.getUserModel();
                show("o_bind_facebook", HCUtils.isIsUseFB());
                show("o_bind_line", HCUtils.isIsUseLine());
                show("o_ball_menu", isFromBall);
                // The password section needs a logged-in user whose account type is exactly
                // "email"; with no user it stays hidden.
                show("o_paw_menu", user != null && "email".equals(user.getAccount_type()));
                click("o_back", v -> {
                    dismiss();
                    if (callback != null) {
                        callback.onCancel();
                    }
                });
                click("o_bind_google", v -> Utils.getHandler().sendEmptyMessage(CMHandler.BIND_GOOGLE_ACC));
                click("o_bind_facebook", v -> Utils.getHandler().sendEmptyMessage(CMHandler.BIND_FACEBOOK_ACC));
                click("o_bind_line", v -> Utils.getHandler().sendEmptyMessage(CMHandler.BIND_LINE_ACC));
                click("o_logout", v -> {
                    dismiss();
                    Utils.getHandler().sendEmptyMessage(CMHandler.OSDK_LOGOUT);
                });
                click("o_bind_email", v -> {
                    if (filled(text("o_email_input"), text("o_password_input"))) {
                        // Passing 0 as what keeps the dialog open after a successful bind and
                        // sends no message, only the toast.
                        NetWorkUtils.getInstance().bindEmail(activity, text("o_email_input"), text("o_password_input"), v, toast("o_bind_success", 0));
                    }
                });
                click("o_change_paw", v -> {
                    if (filled(text("o_old_password_input"), text("o_new_password_input"))) {
                        // A successful change toasts, dismisses this dialog and posts
                        // CHANGE_PAW_SUCCESS to the handler.
                        NetWorkUtils.getInstance().changePassword(activity, text("o_old_password_input"), text("o_new_password_input"), v,
                                toast("o_change_paw_success", CMHandler.CHANGE_PAW_SUCCESS));
                    }
                });
            }

            private ONetWorkCallBack toast(String success, int what) {
                return new ONetWorkCallBack() {
                    @Override
                    public void onSuccess() {
                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, success));
                        // Zero means no follow-up; any other message code closes the dialog before
                        // it is sent.
                        if (what != 0) {
                            dismiss();
                            Utils.getHandler().sendEmptyMessage(what);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        SOToastUtil.showShort(msg);
                    }
                };
            }
        };
        // The reference outlives a dismissal from inside the dialog; only dismissDialog clears it.
        mAccDialog = dialog;
        dialog.show();
    }

    public void dismissDialog() {
        if (mAccDialog != null) {
            mAccDialog.dismiss();
            mAccDialog = null;
        }
    }
}
