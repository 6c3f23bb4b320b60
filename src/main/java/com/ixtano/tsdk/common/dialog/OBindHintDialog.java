package com.ixtano.tsdk.common.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.callback.OBindCallBack;
import com.ixtano.util.common.SOCommonUtil;

/**
 * 描述：游客绑定提示: bind, choose another account or skip.
 */
public class OBindHintDialog extends OBaseDialog {

    public OBindHintDialog(Activity activity, OBindCallBack callBack) {
        super(activity, "o_dialog_bind_hint");
        // The hint stays open under the account dialog, so it is there again after a bind.
        click("o_bind", v -> callBack.onBind());
        click("o_choose", v -> {
            dismiss();
            callBack.onChoose();
        });
        click("o_jump", v -> {
            dismiss();
            callBack.onJump();
        });
        refresh();
    }

    public void refresh() {
        ((TextView) view("o_bind_hint")).setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_bind_hint") + " "
                + (HCUtils.getUserModel() == null ? "" : HCUtils.getUserModel().getUsername()));
    }
}
