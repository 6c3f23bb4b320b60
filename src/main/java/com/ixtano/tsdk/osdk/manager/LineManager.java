/*
 * Signs players in with LINE, passes the profile to ThirdLogin, and shares through LINE. client()
 * builds the API client lazily from the context and LINE channel id in HCUtils, and login, profile
 * look-up and logout all go through that one client. mActivity is set by initLineLogin and cleared
 * by lineDestroy, and login, cancel and the login dialog all use it.
 */
package com.ixtano.tsdk.osdk.manager;

import android.app.Activity;
import android.content.Intent;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.osdk.OSDK;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.api.LineApiClient;

/**
 * 描述：LINE 登录与分享
 */
public class LineManager {
    private static final LineManager mInstance = new LineManager();
    private Activity mActivity;
    private LineApiClient mLineApiClient;

    public static LineManager getInstance() {
        return mInstance;
    }

    public void initLineLogin(Activity activity) {
        mActivity = activity;
    }

    private LineApiClient client() {
        if (mLineApiClient == null) {
            mLineApiClient = new LineApiClient(HCUtils.getContext(), HCUtils.getLine_channel_id());
        }
        return mLineApiClient;
    }

    public void lineLogin(boolean isBind, ONetWorkCallBack callBack) {
        // A null profile from the login call counts as a cancelled sign-in.
        LineProfile profile = client().login();
        if (profile == null) {
            ThirdLogin.cancel(mActivity, callBack);
        } else {
            login(profile, isBind, callBack);
        }
    }

    /**
     * Logs in with a saved sign-in, else opens the login dialog.
     */
    public void checkLineAccessToken() {
        // Unlike the Facebook and Google checks this returns nothing: with no saved profile it
        // opens the SDK login dialog itself, and with one it logs in without binding.
        LineProfile profile = client().getProfile();
        if (profile != null) {
            login(profile, false, null);
        } else {
            OSDK.getInstance().showOLoginDialog(mActivity);
        }
    }

    private void login(LineProfile profile, boolean isBind, ONetWorkCallBack callBack) {
        ThirdLogin.login(mActivity, "line", profile.getUserId(), profile.getEmail(), profile.getDisplayName(), profile.getAccessToken(), isBind, callBack);
    }

    public void lineLogOut() {
        client().logout();
    }

    public void lineDestroy() {
        mActivity = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void shareLine(Activity activity, String localUrl, String text, String type) {
        // Static share that does not go through client(), so it needs no channel id.
        LineApiClient.share(activity, localUrl, text, type);
    }
}
