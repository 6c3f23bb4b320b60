package com.ixtano.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixtano.stub.AccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command's run (mvn -Pexample test): the account server stand-in on 127.0.0.1, then
 * QUICKSDKApplication and ExampleActivity under Robolectric, printing the log until the new
 * player's guest login has reached the game.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        AccountServer server = new AccountServer(0);
        Intent intent = new Intent().putExtra("base_url", server.baseUrl());
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class, intent).setup();
        long end = System.currentTimeMillis() + 30000;
        while (ExampleActivity.openid == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        server.stop();
        System.out.println(ExampleActivity.openid == null ? "EXAMPLE: no login" : "EXAMPLE: logged in as " + ExampleActivity.openid);
        if (ExampleActivity.openid == null) {
            throw new AssertionError("no login");
        }
    }
}
