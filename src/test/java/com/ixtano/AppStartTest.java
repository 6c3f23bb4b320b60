/*
 * Checks under Robolectric that the app the manifest starts is the QUICKSDKApplication and that
 * its settings reach HCUtils: SDK type 3302, third-party SDKs and AdMob on, and the AppsFlyer dev
 * key. It also logs a probe event to AppsFlyer and expects TFactory to find no class for the
 * onestore application name.
 */
package com.ixtano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.appsflyer.AppsFlyerLib;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.i.TFactory;
import com.ixtano.tsdk.quick.QUICKSDKApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestTypeReachesOSDKApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof QUICKSDKApplication);
        assertEquals(3302, HCUtils.getSDKType());
        assertTrue(HCUtils.isUseThirdSDK);
        assertTrue(HCUtils.isIsUseAdMob());
        assertEquals("local-af-key", HCUtils.getAppsFlyerDevKey());
        AppsFlyerLib.getInstance().logEvent(null, "probe", null);
        assertTrue(AppsFlyerLib.getInstance().events.contains("probe"));
        assertNull(TFactory.getClass("com.ixtano.tsdk.onestore.ONESSDKApplication"));
    }
}
