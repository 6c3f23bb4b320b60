/*
 * At application start, initializes SPUtil, SOToastUtil and HCUtils with the application context,
 * which Android does before it creates any activity.
 */
package com.ixtano.hc.a;

import android.app.Application;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SPUtil;
import com.ixtano.util.toast.SOToastUtil;

public class HCApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SPUtil.getInstance().init(this);
        SOToastUtil.init(this);
        HCUtils.setContext(this);
    }
}
