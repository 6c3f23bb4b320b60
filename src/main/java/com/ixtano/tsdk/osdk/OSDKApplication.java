/*
 * Application-time setup. It loads the third-party config, starts analytics and AppsFlyer with its
 * dev key, and starts crash reporting when that switch is on. Last, it marks the SDK as using
 * third-party login UI.
 */
package com.ixtano.tsdk.osdk;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.utils.AnalyticsUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Application start of the overseas SDK, reached from QUICKSDKApplication for type 3302.
 */
public class OSDKApplication {

    public void initApp(Application application) {
        Utils.getInstance().loadThirdConfig(application);
        AnalyticsUtils.getInstance().initAnalytics(application);
        // init has to come before start, which begins sending with that key.
        AppsFlyerLib.getInstance().init(HCUtils.getAppsFlyerDevKey(), application);
        AppsFlyerLib.getInstance().start(application);
        if (HCUtils.isIsUseBugly()) {
            CrashReport.initCrashReport(application, HCUtils.getBuglyAppID(), false);
        }
        // 海外版使用三方登录框
        HCUtils.isUseThirdSDK = true;
    }
}
