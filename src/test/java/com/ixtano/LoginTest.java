package com.ixtano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.osdk.OSDK;
import com.ixtano.util.common.SOCommonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public SdkRule sdk = new SdkRule();


    @Test
    public void newPlayerGuestThenStoredGuest() {
        OSDK.getInstance().login(sdk.activity);
        String login = sdk.awaitCall("login");
        String openid = HCUtils.getOpenID();
        assertEquals("login guest " + openid, login);
        assertEquals(openid, Utils.getInstance().getGuestAccount().getOpenid());
        assertEquals(openid, HCUtils.getUserModelList().get(0).getOpenid());
        assertTrue(sdk.calls.toString(), SdkRule.server.requests.stream().anyMatch(r -> r.startsWith("register")));

        OSDK.getInstance().logout();
        sdk.calls.clear();
        OSDK.getInstance().login(sdk.activity);
        sdk.click("o_login_guest");
        assertEquals("login guest " + openid, sdk.awaitCall("login"));
    }
}
