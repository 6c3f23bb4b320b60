/*
 * Drives third-party login and account binding through the SDK's dialogs, using SdkRule to click
 * and type on views by id name. Each sign-in class is told beforehand which account it will
 * return, or is left with none to produce a cancel. The tests then check the game's callbacks, the
 * toasts, CMSDK's login map and the server's request log.
 */
package com.ixtano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.CMSDK;
import com.ixtano.tsdk.common.utils.CMDialogUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.osdk.OSDK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTest {
    @Rule
    public SdkRule sdk = new SdkRule();

    @Test
    public void googleLoginFromLoginDialog() {
        sdk.start("other-app", "1.0");
        // login() shows the dialog whose o_login_google button is clicked below.
        OSDK.getInstance().login(sdk.activity);
        // The account is set before the click, so the sign-in the button starts returns this one.
        GoogleSignIn.setAccount(new GoogleSignInAccount("g1", "g@example.com", "G", "id-token"));
        sdk.click("o_login_google");
        sdk.awaitLogin("google");
        assertEquals("google", CMSDK.getInstance().mLoginMap.get("third_type"));
        assertEquals("g@example.com", CMSDK.getInstance().mLoginMap.get("third_email"));
    }

    @Test
    public void signInWithNoAccountIsCancelledAndTheDialogStays() {
        sdk.start("other-app", "1.0");
        OSDK.getInstance().login(sdk.activity);
        // No LINE account was set, so sign-in ends as cancelled; the dialog must still be up and
        // no thirdLogin request made.
        sdk.click("o_login_line");
        sdk.awaitToast("Login cancelled");
        assertTrue(sdk.view("o_login_google").isShown());
        assertFalse(sdk.requested("thirdLogin"));
    }

    @Test
    public void savedFacebookSignInLogsInFromCheckThirdLogin() {
        // With a saved last login type and a current Facebook token, login() logs in directly
        // without any click.
        Utils.getInstance().setLastTimeLoginAccount("facebook");
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "f1", "F", null));
        sdk.start("other-app", "1.0");
        OSDK.getInstance().login(sdk.activity);
        sdk.awaitLogin("facebook");
        // No progress dialog may be left showing after that login.
        assertFalse(SdkRule.progressShowing());
    }

    @Test
    public void accountDialogBindsGoogleIsRefusedAnotherThenLogsOut() throws Exception {
        sdk.loginGuest();
        GoogleSignIn.setAccount(new GoogleSignInAccount("g2", null, "G", "id-token"));
        CMDialogUtils.getInstance().showAccUpgradeDialog(sdk.activity, true, null);
        sdk.click("o_bind_google");
        SdkRule.await(() -> "google".equals(HCUtils.getUserModel().getBind_account_type()));
        assertEquals("g2", CMSDK.getInstance().mLoginMap.get("third_id"));

        // Registers g3 on the server under another account first, so binding g3 to this player is
        // refused.
        HCNetWorkUtils.getInstance().postSync("thirdLogin", Map.of("third_type", "google", "third_id", "g3"));
        GoogleSignIn.setAccount(new GoogleSignInAccount("g3", null, "H", "id-token"));
        // With false the dialog hides o_logout, as emailBindLoginAndPasswordChange checks; with
        // true it can be clicked.
        CMDialogUtils.getInstance().showAccUpgradeDialog(sdk.activity, false, null);
        sdk.click("o_bind_google");
        sdk.awaitToast("this google account is bound to another account");
        // The refused bind leaves the earlier binding's third_id in the login map.
        assertEquals("g2", CMSDK.getInstance().mLoginMap.get("third_id"));

        CMDialogUtils.getInstance().showAccUpgradeDialog(sdk.activity, true, null);
        sdk.click("o_logout");
        assertEquals("logout", sdk.awaitCall("logout"));
    }

    @Test
    public void emailBindLoginAndPasswordChange() {
        sdk.loginGuest();
        CMDialogUtils.getInstance().showAccUpgradeDialog(sdk.activity, false, null);
        assertFalse(sdk.view("o_logout").isShown());
        sdk.type("o_email_input", "p@example.com");
        sdk.type("o_password_input", "pw1");
        sdk.click("o_bind_email");
        sdk.awaitToast("Bound");
        OSDK.getInstance().logout();
        OSDK.getInstance().login(sdk.activity);
        sdk.click("o_login_email");
        sdk.type("o_email_input", "p@example.com");
        sdk.type("o_password_input", "pw1");
        sdk.click("o_email_login");
        sdk.awaitLogin("email");
        // The email login keeps the password in the stored platform account.
        assertEquals("pw1", Utils.getInstance().getPlatformAccount().getPaw());

        CMDialogUtils.getInstance().showAccUpgradeDialog(sdk.activity, true, null);
        sdk.type("o_old_password_input", "pw1");
        sdk.type("o_new_password_input", "pw2");
        sdk.click("o_change_paw");
        // calls now holds "logout", then "login email ...", then the "logout" caused by the
        // password change; loginGuest's own login was already cleared.
        SdkRule.await(() -> sdk.calls.size() == 3);
        assertEquals("logout", sdk.calls.get(2));
    }
}
