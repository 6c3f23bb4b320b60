/*
 * Wires one game screen to the OSDK singleton. onCreate hands OSDK an AppModel whose HCCallback
 * handles login, pay and exit events. It then calls init, onCreate and login in that order, so the
 * callback and base URL are in place before any request starts. Each lifecycle override forwards
 * to the same OSDK instance. The login callback stores the player's openid in a static field, and
 * ExampleRun polls that field to decide whether the login reached the game.
 */
package com.ixtano.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.m.AppModel;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;
import com.ixtano.tsdk.osdk.OSDK;

import java.util.HashMap;

/**
 * The game's part: builds the AppModel, starts the SDK, logs in and shows the float ball after
 * login; the lifecycle goes on to OSDK. The intent extra base_url is the account server.
 */
public class ExampleActivity extends Activity {
    /**
     * Null until onLoginSuccess stores an openid. ExampleRun reads it in a loop between looper
     * idles, and volatile makes a write from one thread visible to a reader on another.
     */
    public static volatile String openid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppModel appModel = new AppModel();
        appModel.setApp_id("00d7104ef9bf102aa2907ede9586f62f");
        // getStringExtra returns null when the extra is missing, which leaves base_url null;
        // ExampleRun passes its account server's base URL here.
        appModel.setBase_url(getIntent().getStringExtra("base_url"));
        appModel.setCallback(new HCCallback() {
            @Override
            public void onLoginSuccess(HashMap<String, String> userInfo) {
                Log.d("Example", "onLoginSuccess " + userInfo);
                // The float menu is shown only after a successful login, with
                // OFloatMenuManager.RIGHT_CENTER as its location argument.
                OSDK.getInstance().showBallMenu(ExampleActivity.this, OFloatMenuManager.RIGHT_CENTER);
                // A userInfo map without an "openid" key leaves the field null, so ExampleRun
                // would keep waiting until its deadline.
                openid = userInfo.get("openid");
            }

            @Override
            public void onLogout() {
                Log.d("Example", "onLogout");
            }

            @Override
            public void onPaySuccess(HashMap<String, String> payInfo) {
                Log.d("Example", "onPaySuccess " + payInfo);
            }

            @Override
            public void onPayFailed(String msg) {
                Log.d("Example", "onPayFailed " + msg);
            }

            @Override
            public void onPayCancel() {
                Log.d("Example", "onPayCancel");
            }

            @Override
            public void onExit() {
                // BSDK.exit calls onExit only after the player presses the confirm button of its
                // dialog; finishing the activity then ends the game screen.
                finish();
            }
        });
        // init comes before onCreate and login, because the callback and base URL those calls
        // depend on travel in appModel.
        OSDK.getInstance().init(this, appModel);
        OSDK.getInstance().onCreate(this, getIntent());
        OSDK.getInstance().login(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        OSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        OSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        OSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        OSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // Unlike the other overrides, OSDK is called before super here, so the SDK handles
        // destruction while the activity has not yet been torn down.
        OSDK.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
