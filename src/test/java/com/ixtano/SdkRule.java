/*
 * JUnit rule shared by the SDK tests. before() restores the SDK's static state through reflection,
 * clears the shared account server's log, and builds a new activity. It then calls OSDK init with
 * an app model whose base url is that server and whose callback appends one string per game
 * callback to calls. Tests then call start or loginGuest to run onCreate and log in. The view,
 * click, type and await helpers all work by idling the main looper repeatedly while background
 * requests finish. after() shuts the SDK's thread pool and waits for it.
 */
package com.ixtano;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.ThreadManager;
import com.ixtano.stub.AccountServer;
import com.ixtano.tsdk.common.CMSDK;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;
import com.ixtano.tsdk.common.utils.CMDialogUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.osdk.OSDK;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.linecorp.linesdk.api.LineApiClient;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.ixtano.util.common.SOCommonUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The game's side for a test: the account server stand-in, fresh SDK state, an activity with
 * OSDK init and onCreate, and the game's callbacks recorded in order.
 */
public class SdkRule extends ExternalResource {
    /**
     * Default app id passed by start(); ThirdPartyTest passes "other-app" instead.
     */
    public static final String APP_ID = "00d7104ef9bf102aa2907ede9586f62f";
    /**
     * One server for the whole run, made on first use. It keeps state between tests, so before()
     * clears its request log and repayUrl each time, and start sets its latestVersion.
     */
    public static AccountServer server;
    public Activity activity;
    /**
     * Game callbacks as strings in arrival order, e.g. "pay gem1" or "payFailed <message>";
     * loginGuest clears it after its own login.
     */
    public final List<String> calls = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        if (server == null) {
            server = new AccountServer(0);
        }
        // Static state is reset before init, so init builds on a new OSDK instance and empty
        // models rather than on the previous test's.
        reset();
        server.requests.clear();
        server.repayUrl = null;
        // Boolean.getBoolean reads a system property, so running with -Dsdk.log=true sends
        // Robolectric's log to standard output.
        if (Boolean.getBoolean("sdk.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        // setup() takes the activity through create, start and resume, so it is ready when init
        // runs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppModel appModel = new AppModel();
        appModel.setApp_id(APP_ID);
        // Points every SDK request at the local server.
        appModel.setBase_url(server.baseUrl());
        appModel.setCallback(new HCCallback() {
            public void onLoginSuccess(HashMap<String, String> info) {
                // Login callbacks record the account type and openid, the form awaitLogin compares
                // against HCUtils.getOpenID().
                calls.add("login " + info.get("account_type") + " " + info.get("openid"));
            }

            public void onLogout() {
                calls.add("logout");
            }

            public void onPaySuccess(HashMap<String, String> payInfo) {
                calls.add("pay " + payInfo.get("product_id"));
            }

            public void onPayFailed(String msg) {
                calls.add("payFailed " + msg);
            }

            public void onPayCancel() {
                calls.add("payCancel");
            }

            public void onExit() {
                calls.add("exit");
            }
        });
        OSDK.getInstance().init(activity, appModel);
    }

    /** The game's onCreate, with the app id that it uses and the server's newest version. */
    public SdkRule start(String appId, String version) {
        // Sets the app id on the model init stored, and the server's latest version, before
        // onCreate runs.
        HCUtils.getAppModel().setApp_id(appId);
        server.latestVersion = version;
        OSDK.getInstance().onCreate(activity, null);
        return this;
    }

    public SdkRule start() {
        return start(APP_ID, "1.0");
    }

    /** Starts, logs a new player in as a guest and returns the openid. */
    public String loginGuest() {
        start();
        OSDK.getInstance().login(activity);
        awaitCall("login guest");
        // Drops the login callback so a test's own callbacks begin at index 0.
        calls.clear();
        return HCUtils.getOpenID();
    }

    /** Waits for the game's login callback and checks it against the SDK's user. */
    public void awaitLogin(String accountType) {
        String call = awaitCall("login");
        // Also checks that the openid handed to the game equals the SDK's current user.
        org.junit.Assert.assertEquals("login " + accountType + " " + HCUtils.getOpenID(), call);
    }

    /**
     * True if any logged request begins with name and a space, so requested("order") matches
     * "order ..." but not "orders ...". A name holding "=" instead matches anywhere in a request,
     * which finds a parameter.
     */
    public boolean requested(String name) {
        // Locks the shared request list while scanning it.
        synchronized (server.requests) {
            return server.requests.stream().anyMatch(r -> r.startsWith(name + " ") || name.contains("=") && r.contains(name));
        }
    }

    /** Ends the poll and waits out requests in flight, whose answers would reach the next test. */
    @Override
    protected void after() {
        try {
            // The executor is read from ThreadManager's private mPool before onDestroy, so that
            // same pool can be awaited afterwards.
            Field field = ThreadManager.class.getDeclaredField("mPool");
            field.setAccessible(true);
            ExecutorService pool = (ExecutorService) field.get(ThreadManager.getInstance());
            ThreadManager.getInstance().onDestroy();
            if (pool != null) {
                // Waits up to 10 seconds for running tasks; if they have not ended by then, the
                // method returns without failing.
                pool.awaitTermination(10, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            // A reflection failure fails the test instead of being hidden.
            throw new RuntimeException(e);
        }
    }

    /** Static SDK state back to its start, as in a new process. */
    private static void reset() throws Exception {
        // Clearing OSDK's singleton along with its cached dialogs and callback makes getInstance()
        // start from scratch.
        for (String f : new String[]{"instance", "mProduct_id", "mOForgotPawDialog", "mOLoginDialog", "mOXiPuLoginDialog",
                "oSkuDetailsCallBack", "mGuestHintDialog", "mOBindHintDialog"}) {
            set(OSDK.class, f, null);
        }
        set(OSDK.class, "isShowLoginDialog", false);
        set(OSDK.class, "mOnlyLoginGuest", true);
        // These two are public, so they are set directly.
        OSDK.isResetLoginView = true;
        OSDK.isSignOut = false;
        for (String f : new String[]{"mConfigModel", "mUserModel", "mLocale"}) {
            set(HCUtils.class, f, null);
        }
        // Emptied in place, because UtilsTest fills the same object through getUserModelList.
        HCUtils.getUserModelList().clear();
        set(OFloatMenuManager.class, "mInstance", null);
        Utils.getInstance().setRepayModel(null);
        Utils.getInstance().setOQueryDeviceModel(null);
        // Closes any dialog a previous test left open.
        CMDialogUtils.getInstance().dismissDialog();
        CMSDK.getInstance().mLoginMap.clear();
        // Clears the sign-in classes' saved accounts and tokens, so a third-party login sees only
        // what the test sets.
        GoogleSignIn.setAccount(null);
        GoogleSignIn.signOut(null);
        LoginManager.setAccount(null);
        AccessToken.setCurrentAccessToken(null);
        LineApiClient.setAccount(null);
        new LineApiClient(null, null).logout();
        // The billing stub keeps its products and purchases in static fields, reached by name;
        // each is cleared according to whether it is a Map or a Collection.
        for (String f : new String[]{"sProducts", "sOwned"}) {
            Field field = Class.forName("com.android.billingclient.api.BillingClient").getDeclaredField(f);
            field.setAccessible(true);
            Object v = field.get(null);
            if (v instanceof Map) ((Map<?, ?>) v).clear(); else ((Collection<?>) v).clear();
        }
    }

    /**
     * Sets a static field, private ones included; a wrong name throws NoSuchFieldException and
     * fails before().
     */
    public static void set(Class<?> c, String name, Object value) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, letting requests on other threads finish. */
    public static void await(BooleanSupplier condition) {
        // Each round advances the main looper's clock by 100 ms and runs what is due, tests the
        // condition, then sleeps 10 ms of real time so other threads can progress. The 10 second
        // limit is real time, so a slow server round trip can cost many simulated seconds. A
        // condition that is already true still costs one round, and a timeout fails the test with
        // an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The view of that id in the newest showing dialog that has it, once there is one. */
    public View view(String id) {
        // A one-element array, because the lambda cannot assign a local.
        View[] found = new View[1];
        await(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            // Walks from the newest shown dialog backwards, skips those no longer showing, and
            // stops at the first that has the view. SOCommonUtil.getRes4Id turns the id name into
            // a resource id.
            for (int i = dialogs.size() - 1; i >= 0 && found[0] == null; i--) {
                if (dialogs.get(i).isShowing()) {
                    found[0] = dialogs.get(i).findViewById(SOCommonUtil.getRes4Id(activity, id));
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The view must be an EditText, or the cast throws.
     */
    public void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    public void awaitToast(String text) {
        // Only the latest toast counts: if another toast follows a match, the wait goes on until
        // it times out.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public void click(String id) {
        View view = view(id);
        // A hidden or disabled view fails the test, with its id as the message, rather than being
        // clicked.
        assertTrue(id, view.isShown() && view.isEnabled());
        view.performClick();
    }

    public static boolean progressShowing() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** Waits for the first game callback that starts with prefix. */
    public String awaitCall(String prefix) {
        // Returns the first match in arrival order, not the newest, and the prefix test is a plain
        // startsWith: with calls ["payFailed x", "pay gem1"], awaitCall("pay") returns "payFailed
        // x".
        await(() -> calls.stream().anyMatch(c -> c.startsWith(prefix)));
        return calls.stream().filter(c -> c.startsWith(prefix)).findFirst().get();
    }
}
