/*
 * Robolectric tests of the OSDK login flow against the server run by SdkRule. They cover guest
 * sign-up and return, config loading, a wrong password, the order of config, update check and
 * login, a failed third-party login, and web-order reporting. They also cover the login dialog's
 * email, guest, developer and bind entries and the replenish-pay page. As in the other tests,
 * server requests, game callbacks, analytics events, toasts and views are checked, and later
 * results are awaited with SdkRule.await.
 */
package com.ixtano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtano.hc.m.WebOrderModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SPUtil;
import com.ixtano.util.date.DateUtils;
import com.ixtano.tsdk.common.CMSDK;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.osdk.OSDK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public SdkRule sdk = new SdkRule();

    @Test
    public void newPlayerGuestThenStoredGuest() {
        // A first guest login must register the device and the account, save the guest and put it
        // first in the user list, report the sign-up and login events, and leave replenish-pay
        // closed.
        String openid = sdk.loginGuest();
        assertEquals(openid, Utils.getInstance().getGuestAccount().getOpenid());
        assertEquals(openid, HCUtils.getUserModelList().get(0).getOpenid());
        assertTrue(sdk.requested("device") && sdk.requested("register"));
        assertEquals(0, Utils.getInstance().getRepayModel().getIs_open());
        assertTrue(FirebaseAnalytics.getInstance(null).events.contains("sign_up"));
        assertTrue(AppsFlyerLib.getInstance().events.contains("af_complete_registration"));
        assertTrue(AppsFlyerLib.getInstance().events.contains("af_login"));

        OSDK.getInstance().logout();
        assertEquals("[logout]", sdk.calls.toString());
        // After logout, the guest entry in the login dialog must log the same openid in again.
        OSDK.getInstance().login(sdk.activity);
        sdk.click("o_login_guest");
        assertEquals("login guest " + openid, sdk.awaitCall("login"));
        assertTrue(sdk.requested("login"));

        OSDK.getInstance().logout();
        // After destroy and a new activity, the login dialog must be built on the new activity;
        // its view's context is unwrapped down to the Activity to compare.
        OSDK.getInstance().onDestroy(sdk.activity);
        sdk.activity = Robolectric.setupActivity(Activity.class);
        OSDK.getInstance().onCreate(sdk.activity, null);
        OSDK.getInstance().onResume(sdk.activity);
        OSDK.getInstance().login(sdk.activity);
        Context context = sdk.view("o_login_guest").getContext();
        while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        assertEquals(sdk.activity, context);
    }

    @Test
    public void configIsStoredAnd4005Sent() {
        List<Integer> messages = new ArrayList<>();
        // The handler collects message codes: the first one after config loads must be 4005, and
        // the stored config must carry a service URL ending in /page/service.
        HCUtils.obtainConfig(sdk.activity, new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what)));
        SdkRule.await(() -> !messages.isEmpty());
        assertEquals(4005, (int) messages.get(0));
        assertTrue(HCUtils.getConfigModel().getService_url().endsWith("/page/service"));
    }

    @Test
    public void wrongPasswordIsRefusedWithServerMessage() {
        sdk.loginGuest();
        String[] result = new String[1];
        // The saved guest username is sent with a wrong password, and the server's message must
        // reach onFailure unchanged.
        NetWorkUtils.getInstance().doOverseaLogin(sdk.activity, Utils.getInstance().getGuestAccount().getUsername(), "bad", null, new ONetWorkCallBack() {
            public void onSuccess() {
                result[0] = "success";
            }

            public void onFailure(String msg) {
                result[0] = msg;
            }
        });
        SdkRule.await(() -> result[0] != null);
        assertEquals("wrong password", result[0]);
    }

    @Test
    public void loginOpensOnlyAfterConfigAndUpdateCheck() {
        HCUtils.getAppModel().getHosts().put("config", "config-later");
        // Version 9.9 must bring up a dialog with a cancel button, while the changed config host
        // entry keeps config from arriving.
        sdk.start(SdkRule.APP_ID, "9.9");
        sdk.view("hc_dialog_cancel");
        OSDK.getInstance().login(sdk.activity);
        // An early login only shows progress; once config arrives the progress is gone and no
        // random request has been made, and the guest login runs only after the dialog is
        // cancelled.
        SdkRule.await(SdkRule::progressShowing);
        HCUtils.getAppModel().getHosts().remove("config");
        SdkRule.await(() -> HCUtils.getConfigModel() != null);
        assertFalse(SdkRule.progressShowing());
        assertFalse(sdk.requested("random"));
        sdk.click("hc_dialog_cancel");
        sdk.awaitLogin("guest");
    }

    @Test
    public void loginFailureRestartsLogin() {
        sdk.start();
        // A google login without third_id is refused: the server's message shows as a toast, login
        // starts over as guest, and mLoginMap stays empty.
        OSDK.getInstance().sendLoginUID(sdk.activity, new HashMap<>(Map.of("third_type", "google")), 3302);
        sdk.awaitToast("third_id is required");
        sdk.awaitLogin("guest");
        assertTrue(CMSDK.getInstance().mLoginMap.isEmpty());
    }

    @Test
    public void webOrderIsCountedOnceReportedAndLogoutStopsThePoll() throws Exception {
        String openid = sdk.loginGuest();
        List<String> events = FirebaseAnalytics.getInstance(null).events;
        events.clear();
        WebOrderModel webOrder = HCUtils.getConfigModel().getQuery2report_web_order();
        String reportUrl = webOrder.getReport_url();
        // Adding "ed" to the report URL sends reports to another path; at least two such tries
        // must happen, and none may produce a purchase event.
        webOrder.setReport_url(reportUrl + "ed");
        SdkRule.server.addWebOrder(openid, "web1", "199");
        SdkRule.await(() -> new ArrayList<>(SdkRule.server.requests).stream().filter(r -> r.startsWith("webOrder/reported ")).count() >= 2);
        assertFalse(events.contains("purchase"));
        // With the URL restored the report goes through, and exactly one purchase event must
        // exist, even after another 1.5 seconds of polling.
        webOrder.setReport_url(reportUrl);
        SdkRule.await(() -> sdk.requested("webOrder/report"));
        SdkRule.await(() -> events.contains("purchase"));
        Thread.sleep(1500);
        SdkRule.await(() -> true);
        assertEquals(1, Collections.frequency(events, "purchase"));

        // Logout must stop the web-order poll: its flag is off and, after a short wait and
        // clearing the log, no query request may arrive within 1.5 seconds.
        OSDK.getInstance().logout();
        assertEquals("[logout]", sdk.calls.toString());
        assertFalse(HCUtils.isIsQueryWebOrderStatus());
        Thread.sleep(300);
        SdkRule.server.requests.clear();
        Thread.sleep(1500);
        assertFalse(sdk.requested("webOrder/query"));
    }

    @Test
    public void loginDialogEmailAndGuestEntries() {
        // Empty fields give a toast, and a wrong pair gives the server's message after an
        // emailLogin request; back, then the guest page's create entry logs in as guest.
        sdk.start("other-app", "1.0");
        OSDK.getInstance().login(sdk.activity);
        sdk.click("o_login_email");
        sdk.click("o_email_login");
        sdk.awaitToast("Please fill in every field");
        sdk.type("o_email_input", "a@b.c");
        sdk.type("o_password_input", "secret");
        sdk.click("o_email_login");
        sdk.awaitToast("wrong email or password");
        assertTrue(sdk.requested("emailLogin"));

        sdk.click("o_back");
        sdk.click("o_login_guest");
        sdk.click("o_guest_create");
        sdk.awaitLogin("guest");
    }

    @Test
    public void developerDialogListsAndDeletesAccounts() {
        String openid = sdk.loginGuest();
        // This second account is not the guest, so deleting it must leave the guest in place.
        UserModel other = new UserModel();
        other.setOpenid("other");
        HCUtils.getUserModelList().add(other);
        OSDK.getInstance().showOLoginDialog(sdk.activity);
        // A long click on the title opens the developer lists: item 0 lists config details, item 1
        // the accounts, and item 2 clears them all.
        sdk.view("o_login_title").performLongClick();
        ListView menu = (ListView) sdk.view("o_dev_listview");
        ListView info = (ListView) sdk.view("o_dev_config_listview");
        menu.performItemClick(null, 0, 0);
        assertTrue(info.getAdapter().getCount() > 3);
        menu.performItemClick(null, 1, 1);
        assertEquals("other", info.getAdapter().getItem(1));
        // Long-clicking the second account and confirming removes only that account: one user
        // remains, it is still the guest, and one row is shown.
        info.getAdapter().getView(1, null, info).performLongClick();
        sdk.click("hc_dialog_confirm");
        assertEquals(1, HCUtils.getUserModelList().size());
        assertEquals(openid, Utils.getInstance().getGuestAccount().getOpenid());
        assertEquals(1, info.getAdapter().getCount());

        // Clearing all accounts must also drop the saved guest and leave the saved account string
        // empty.
        menu.performItemClick(null, 2, 2);
        sdk.click("hc_dialog_confirm");
        assertTrue(HCUtils.getUserModelList().isEmpty());
        assertEquals(null, Utils.getInstance().getGuestAccount());
        assertEquals("", Utils.getInstance().getOSpAccount(sdk.activity));
    }

    @Test
    public void bindHintChoices() {
        String openid = sdk.loginGuest();
        OSDK.getInstance().login(sdk.activity);
        // Google sign-in will return this account, so the hint's Google entry binds the guest to
        // it.
        GoogleSignIn.setAccount(new GoogleSignInAccount("g1", null, "G", "id-token"));
        sdk.click("o_bind");
        sdk.click("o_bind_google");
        SdkRule.await(() -> "google".equals(HCUtils.getUserModel().getBind_account_type()));
        // Skipping the hint after binding still logs the same guest in.
        sdk.click("o_jump");
        assertEquals("login guest " + openid, sdk.awaitCall("login"));

        // The next login ends without the hint; after the entry keyed by today's date is written,
        // the next login shows the choose entry, which signs out and opens the login choices.
        OSDK.getInstance().login(sdk.activity);
        SdkRule.await(() -> sdk.calls.size() == 2);
        SPUtil.getInstance().put(DateUtils.stampToDate(System.currentTimeMillis(), "yyyy-MM-dd") + "_osdk_guest_bind_hint_mask", "");
        OSDK.getInstance().login(sdk.activity);
        sdk.click("o_choose");
        assertTrue(OSDK.isSignOut);
        assertTrue(sdk.view("o_login_google").isShown());
    }

    @Test
    public void replenishPayShowsTheCurrentPageEachTime() {
        // Each login must load the current repay URL: the first page on the first login, and the
        // second page in the same WebView after logout and a URL change.
        String first = SdkRule.server.baseUrl() + "page/first", second = SdkRule.server.baseUrl() + "page/second";
        SdkRule.server.repayUrl = first;
        sdk.start();
        OSDK.getInstance().login(sdk.activity);
        WebView web = (WebView) sdk.view("o_webview");
        assertEquals(first, shadowOf(web).getLastLoadedUrl());
        sdk.click("o_back");
        sdk.awaitLogin("guest");

        OSDK.getInstance().logout();
        SdkRule.server.repayUrl = second;
        OSDK.getInstance().login(sdk.activity);
        sdk.click("o_login_guest");
        SdkRule.await(() -> second.equals(shadowOf(web).getLastLoadedUrl()));
    }
}
