/*
 * Robolectric tests of the game-facing OSDK calls: role and level reports, rewarded ads, push
 * tokens, the floating menu ball, sharing, exit, identity checks, customer service and language
 * switching. Each test starts the SDK through the SdkRule field, either plain or with a guest
 * login, and then checks the effects: requests seen by the rule, event lists of FirebaseAnalytics
 * and AppsFlyerLib, toasts, dialogs and started activities. Results that arrive later are awaited
 * with SdkRule.await.
 */
package com.ixtano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixtano.hc.c.HCRewardedAdCallback;
import com.ixtano.hc.m.RewardItem;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;
import com.ixtano.tsdk.common.service.MyFirebaseMessagingService;
import com.ixtano.tsdk.common.view.MenuBallImageView;
import com.ixtano.tsdk.osdk.OSDK;
import com.ixtano.util.common.SOCommonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    @Rule
    public SdkRule sdk = new SdkRule();

    /**
     * Role r1 on server s1; only the level changes between calls.
     */
    private RoleModel role(String level) {
        return new RoleModel.Builder().setRoleid("r1").setServerid("s1").setRolelevel(level).build();
    }

    @Test
    public void roleReportCallsItsEventReport() {
        sdk.loginGuest();
        OSDK.getInstance().createRole(sdk.activity, role("1"));
        // The test first waits for the AppsFlyer event, then checks that the role request was made
        // and that Firebase got the same event name.
        SdkRule.await(() -> AppsFlyerLib.getInstance().events.contains("createRole"));
        assertTrue(sdk.requested("role") && FirebaseAnalytics.getInstance(null).events.contains("createRole"));
    }

    @Test
    public void levelReportsOneToTenThenTensOnly() {
        sdk.start();
        // Both event lists are cleared after start, so only the level reports below are compared.
        FirebaseAnalytics.getInstance(null).events.clear();
        AppsFlyerLib.getInstance().events.clear();
        // Expected: 1 and 10 are reported, 15 is skipped because above ten only multiples of ten
        // count, 20 is reported, and the non-numeric x is skipped, giving three events in each
        // list.
        for (String level : new String[]{"1", "10", "15", "20", "x"}) {
            OSDK.getInstance().upgradeRoleEventReport(sdk.activity, role(level));
        }
        assertEquals("[achieve_level_1, achieve_level_10, achieve_level_20]", FirebaseAnalytics.getInstance(null).events.toString());
        // Both services must get the same names in the same order.
        assertEquals(FirebaseAnalytics.getInstance(null).events, AppsFlyerLib.getInstance().events);
    }

    @Test
    public void rewardedAdGivesTheGameItsReward() {
        sdk.loginGuest();
        List<String> got = new ArrayList<>();
        HCRewardedAdCallback callback = new HCRewardedAdCallback() {
            public void onRewardedAdOpened() {
                got.add("opened");
            }

            public void onUserEarnedReward(RewardItem item) {
                got.add(item.getType() + " " + item.getAmount());
            }

            public void onRewardedAdClosed() {
                got.add("closed");
            }
        };
        // The reward is set for the ad name built from the app id, and the expected "coin 5" text
        // comes from it.
        RewardedAd.setReward("rewarded-" + SdkRule.APP_ID, "coin", 5);
        OSDK.getInstance().showRewardedAd(sdk.activity, callback);
        // The first show must give no callbacks even after pending work runs; only the second show
        // delivers opened, the reward and closed, in that order.
        SdkRule.await(() -> true);
        assertTrue(got.isEmpty());
        OSDK.getInstance().showRewardedAd(sdk.activity, callback);
        SdkRule.await(() -> got.size() == 3);
        assertEquals("[opened, coin 5, closed]", got.toString());
    }

    @Test
    public void pushTokenIsUploaded() {
        sdk.start();
        // The token FirebaseMessaging holds at start must be uploaded, and a later onNewToken must
        // upload again with the new value.
        SdkRule.await(() -> sdk.requested("push_token=" + FirebaseMessaging.getInstance().getToken().getResult()));
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("new-token");
        SdkRule.await(() -> sdk.requested("push_token=new-token"));
    }

    /**
     * The ball holder is the last child added to the content view, and the ball is its second
     * child.
     */
    private MenuBallImageView ball() {
        ViewGroup content = sdk.activity.findViewById(android.R.id.content);
        ViewGroup holder = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        return (MenuBallImageView) holder.getChildAt(1);
    }

    /**
     * The position is read as the left and top margins in the RelativeLayout.
     */
    private int[] place() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ball().getLayoutParams();
        return new int[]{params.leftMargin, params.topMargin};
    }

    @Test
    public void floatBallCornerHideShakeAndSavedPlace() throws Exception {
        sdk.start();
        View content = sdk.activity.findViewById(android.R.id.content);
        OSDK.getInstance().showBallMenu(sdk.activity, OFloatMenuManager.RIGHT_BOTTOM);
        int size = ball().getLayoutParams().width;
        // RIGHT_BOTTOM puts the ball flush with the right and bottom edges: for 480x800 content
        // and a 60 px ball the margins are 420 and 740.
        assertEquals(content.getWidth() - size, place()[0]);
        assertEquals(content.getHeight() - size, place()[1]);

        SensorManager sensors = (SensorManager) sdk.activity.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadow.addSensor(accelerometer);
        OSDK.getInstance().hideBallMenu();
        SdkRule.await(() -> ball().getVisibility() == View.GONE);
        // A reading of 40 on x, well above gravity's 9.8 on z, counts as a shake and must bring
        // the hidden ball back.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{40f, 0f, 9.8f}).build());
        SdkRule.await(() -> ball().getVisibility() == View.VISIBLE);

        // The touch starts 5 px inside the ball, then drags 200 px left and 100 px up and releases
        // there.
        float x = place()[0] + 5, y = place()[1] + 5;
        ball().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        ball().dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, x - 200, y - 100, 0));
        ball().dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, x - 200, y - 100, 0));
        int[] saved = place();
        // After release the ball is expected at the left edge (0) although it moved only 200 px,
        // while its top stays 100 above the bottom position: the drop snaps sideways and keeps the
        // height.
        assertEquals(0, saved[0]);
        assertEquals(content.getHeight() - size - 100, saved[1]);
        // Clearing the manager singleton forces a new instance, and the RIGHT_TOP request then
        // still lands at the saved place, so the place outlives the instance.
        SdkRule.set(OFloatMenuManager.class, "mInstance", null);
        OSDK.getInstance().showBallMenu(sdk.activity, OFloatMenuManager.RIGHT_TOP);
        assertEquals(saved[1], place()[1]);
        assertEquals(0, place()[0]);

        // A new activity must get its own visible ball.
        sdk.activity = Robolectric.setupActivity(Activity.class);
        OSDK.getInstance().showBallMenu(sdk.activity, OFloatMenuManager.RIGHT_TOP);
        assertTrue(ball().isShown());
    }

    @Test
    public void shareGoesToAnAndroidShareIntent() throws Exception {
        sdk.start();
        File file = new File(sdk.activity.getFilesDir(), "shot.png");
        file.createNewFile();
        OSDK.getInstance().shareRes(Collections.singletonList(file.getPath()), "hi", "image");
        Intent chooser = shadowOf(sdk.activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        OSDK.getInstance().shareRes(Collections.singletonList("/no/such.png"), "hi", "image");
        sdk.awaitToast("Share failed: file not found: /no/such.png");
        // Facebook and LINE shares are expected to open the matching apps by package.
        OSDK.getInstance().shareFacebook(null, null, "https://example.com", "hi", "game", "link");
        assertEquals("com.facebook.katana", shadowOf(sdk.activity).getNextStartedActivity().getPackage());
        OSDK.getInstance().shareLine(null, "hi", "text");
        assertEquals("jp.naver.line.android", shadowOf(sdk.activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void exitIdentityServiceAndLanguage() {
        sdk.loginGuest();
        // Confirming the exit dialog must reach the game's exit callback once.
        OSDK.getInstance().exit(sdk.activity);
        sdk.click("hc_dialog_confirm");
        assertEquals("[exit]", sdk.calls.toString());

        OSDK.getInstance().identity(sdk.activity);
        // Submitting empty fields gives a toast, and once both fields are filled the check
        // succeeds.
        sdk.click("hc_identity_submit");
        sdk.awaitToast("Please fill in every field");
        sdk.type("hc_identity_name", "Lin");
        sdk.type("hc_identity_number", "A123456789");
        sdk.click("hc_identity_submit");
        sdk.awaitToast("Identity verified");

        OSDK.getInstance().customerService(sdk.activity);
        // Customer service must open the service URL from the config.
        assertEquals(HCUtils.getConfigModel().getService_url(), shadowOf(sdk.activity).getNextStartedActivity().getDataString());

        // After switching to zh-TW, string look-ups and dialog button texts come in that language;
        // the second exit dialog is left unconfirmed, so calls still holds only the first exit.
        OSDK.getInstance().updateLanguage("zh", "TW");
        assertEquals("提示", SOCommonUtil.getRes4LocaleStr(sdk.activity, "hc_prompt"));
        OSDK.getInstance().exit(sdk.activity);
        assertEquals("確定", ((android.widget.Button) sdk.view("hc_dialog_confirm")).getText().toString());
        assertFalse(sdk.calls.size() > 1);
    }
}
