/*
 * On app start, reads the SDK type from HCUtils, picks a matching store-specific application
 * object through TFactory, and passes this Application to that object's initApp method by
 * reflection. Any unknown type only logs a stack trace.
 */
package com.ixtano.tsdk.quick;

import android.app.Application;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.ixtano.hc.a.HCApplication;
import com.ixtano.hc.i.TFactory;
import com.ixtano.hc.u.HCUtils;

import java.lang.reflect.Method;

public class QUICKSDKApplication extends HCApplication {
    /**
     * Static, so the chosen object stays reachable for the rest of the process after onCreate sets
     * it.
     */
    private static Object thirdSdk;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("HCSDK >>>>", "QUICKSDKApplication");
        MultiDex.install(this);
        HCUtils.initSDKType(this);
        int sdkType = HCUtils.getSDKType();
        switch (sdkType) {
            case 3314:
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.onestore.ONESSDKApplication");
                break;
            case 3302:
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.osdk.OSDKApplication");
                break;
            case 3315:
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.samsung.SAMSUNGSDKApplication");
            default:
                break;
        }
        if (thirdSdk != null) {
            try {
                Log.d("HCSDK >>>>", "thirdSdk" + thirdSdk + " ; initApp");
                // getMethod finds only a public initApp taking exactly an Application. A missing
                // method throws NoSuchMethodException, which the catch below logs.
                Method method = thirdSdk.getClass().getMethod("initApp", Application.class);
                method.invoke(thirdSdk, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An unmatched type leaves a stack trace without crashing the app.
            new Exception("The input SDK type does not exist").printStackTrace();
        }
    }
}
