/*
 * Signs a player in with Facebook and passes the account to ThirdLogin, which logs in or binds on
 * the server; it also logs out and shares through a dialog. The activity kept by initFacebookLogin
 * is the one every login and cancel call uses, so it must be set before facebookLogin or
 * checkFacebookAccessToken, and facebookDestroy clears it. A null token from the login call is
 * handled as a cancelled sign-in.
 */
package com.ixtano.tsdk.osdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.ShareDialog;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;

import java.util.List;

/**
 * 描述：Facebook 登录与分享
 */
public class FacebookManager {
    private static final FacebookManager mInstance = new FacebookManager();
    private Activity mActivity;

    public static FacebookManager getInstance() {
        return mInstance;
    }

    public void initFacebookLogin(Activity activity) {
        mActivity = activity;
    }

    public void facebookLogin(boolean isBind, ONetWorkCallBack callBack) {
        // A null token means no sign-in came back, so the player is told the login was cancelled,
        // through the callback or else as a toast.
        AccessToken token = LoginManager.getInstance().logIn(mActivity);
        if (token == null) {
            ThirdLogin.cancel(mActivity, callBack);
        } else {
            login(token, isBind, callBack);
        }
    }

    /**
     * Logs in with a saved sign-in; false when there is none.
     */
    public boolean checkFacebookAccessToken(boolean isBind) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null) {
            login(token, isBind, null);
        }
        return token != null;
    }

    private void login(AccessToken token, boolean isBind, ONetWorkCallBack callBack) {
        ThirdLogin.login(mActivity, "facebook", token.getUserId(), token.getEmail(), token.getName(), token.getToken(), isBind, callBack);
    }

    public void faceBookLogOut() {
        LoginManager.getInstance().logOut();
    }

    public void facebookDestroy() {
        mActivity = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void shareFacebook(Activity activity, List<Bitmap> photoUrlList, List<String> localVideoUrlList, String linkUrl, String text, String tag, String type) {
        // The tag is added after a space and a hash: text "hi" with tag "game" becomes "hi #game",
        // and a null tag adds nothing.
        ShareDialog.show(activity, type, linkUrl, text + (tag == null ? "" : " #" + tag), photoUrlList, localVideoUrlList);
    }
}
