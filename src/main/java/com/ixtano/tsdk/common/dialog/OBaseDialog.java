/*
 * Base dialog that shows a layout named by string and finds views by id names, with helpers for
 * subclasses to wire clicks, read trimmed text, toggle visibility and check for empty fields. Its
 * context wraps the activity with HCUtils' locale. The constructor makes it non-cancelable, so
 * back and outside touches do not close it.
 */
package com.ixtano.tsdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.toast.SOToastUtil;

/**
 * A dialog of the OSDKDialog style showing the named layout, in the language that updateLanguage
 * set.
 */
public class OBaseDialog extends Dialog {
    protected final Activity mActivity;

    public OBaseDialog(Activity activity, String layout) {
        // localeContext is static because no instance method can run before the superclass
        // constructor.
        super(localeContext(activity), SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));
        mActivity = activity;
        setContentView(SOCommonUtil.getRes4Lay(activity, layout));
        setCancelable(false);
    }

    private static ContextThemeWrapper localeContext(Activity activity) {
        // Theme 0 keeps the activity's theme. applyOverrideConfiguration has to come before the
        // wrapper's resources are first used, which holds for this fresh wrapper.
        ContextThemeWrapper context = new ContextThemeWrapper(activity, 0);
        // With no locale set, the wrapper keeps the activity's configuration.
        if (HCUtils.getLocale() != null) {
            Configuration config = new Configuration();
            config.setLocale(HCUtils.getLocale());
            context.applyOverrideConfiguration(config);
        }
        return context;
    }

    protected <T extends View> T view(String id) {
        // The generic result is an unchecked cast to whatever view type the caller assigns it to.
        return findViewById(SOCommonUtil.getRes4Id(mActivity, id));
    }

    protected void click(String id, View.OnClickListener listener) {
        view(id).setOnClickListener(listener);
    }

    protected String text(String id) {
        // Trimming makes a field holding only spaces count as empty in filled.
        return ((TextView) view(id)).getText().toString().trim();
    }

    protected void show(String id, boolean visible) {
        view(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * False with a toast when a field is empty.
     */
    protected boolean filled(String... values) {
        for (String value : values) {
            // The check stops at the first empty value, so at most one toast is shown.
            if (value.isEmpty()) {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_empty"));
                return false;
            }
        }
        return true;
    }
}
