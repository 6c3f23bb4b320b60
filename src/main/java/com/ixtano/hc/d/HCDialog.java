/*
 * Builds a non-cancelable message dialog with two buttons from a style and a layout resolved by
 * name through SOCommonUtil. Builder collects the title, message, button labels and listeners, and
 * create copies them onto a new dialog. A button whose label is null or empty is hidden, so
 * setting only a confirm label gives a single-button dialog.
 */
package com.ixtano.hc.d;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtano.util.common.SOCommonUtil;

/**
 * 描述：提示框. A button with a listener calls it with this dialog; one without dismisses.
 */
public class HCDialog extends Dialog {
    private final TextView mTitle, mMessage;
    private final Button mCancel, mConfirm;

    private HCDialog(Activity activity) {
        // The style, the layout and the four view ids below are all resolved from name strings at
        // run time.
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));
        setContentView(SOCommonUtil.getRes4Lay(activity, "hc_dialog"));
        mTitle = findViewById(SOCommonUtil.getRes4Id(activity, "hc_dialog_title"));
        mMessage = findViewById(SOCommonUtil.getRes4Id(activity, "hc_dialog_message"));
        mCancel = findViewById(SOCommonUtil.getRes4Id(activity, "hc_dialog_cancel"));
        mConfirm = findViewById(SOCommonUtil.getRes4Id(activity, "hc_dialog_confirm"));
        // The back key and outside touches can't close the dialog; only a button click closes it,
        // either through its listener or through the default dismiss.
        setCancelable(false);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    /**
     * Changes only the label; the click behavior stays as create set it up.
     */
    public void setConfirm(String confirm) {
        mConfirm.setText(confirm);
    }

    private void setButton(Button button, String text, DialogInterface.OnClickListener listener, int which) {
        // TextUtils.isEmpty treats null and "" alike, so a label that was never set hides its
        // button; BSDK.exit sets both labels and so gets two buttons.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setText(text);
        // A listener replaces the default dismiss, so it must close the dialog itself, as
        // BSDK.exit's listener does. which is BUTTON_NEGATIVE or BUTTON_POSITIVE, so one listener
        // can tell the two buttons apart.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            } else {
                dismiss();
            }
        });
    }

    /**
     * Every field starts null, so an unset title or message shows empty text and an unset label
     * hides its button.
     */
    public static class Builder {
        private final Activity mActivity;
        private String mTitle, mMessage, mCancel, mConfirm;
        private DialogInterface.OnClickListener mNegative, mPositive;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setCancel(String cancel) {
            mCancel = cancel;
            return this;
        }

        public Builder setConfirm(String confirm) {
            mConfirm = confirm;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            mNegative = listener;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            mPositive = listener;
            return this;
        }

        /**
         * Each call makes a new dialog from the Builder's current values, so one Builder can
         * produce several independent dialogs.
         */
        public HCDialog create() {
            HCDialog dialog = new HCDialog(mActivity);
            dialog.setTitle(mTitle);
            dialog.setMessage(mMessage);
            // Cancel is wired to BUTTON_NEGATIVE and confirm to BUTTON_POSITIVE; that is the which
            // value each listener receives.
            dialog.setButton(dialog.mCancel, mCancel, mNegative, BUTTON_NEGATIVE);
            dialog.setButton(dialog.mConfirm, mConfirm, mPositive, BUTTON_POSITIVE);
            return dialog;
        }
    }
}
