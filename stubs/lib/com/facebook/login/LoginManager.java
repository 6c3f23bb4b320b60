// Stand-in for the Facebook SDK (a sign-in service, not served here): logs in only the account
// that a test's or the example's own call sets with setAccount; with none set, login is cancelled.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;

public class LoginManager {
    private static final LoginManager sInstance = new LoginManager();
    private static AccessToken sAccount;

    public static LoginManager getInstance() {
        return sInstance;
    }

    public static void setAccount(AccessToken account) {
        sAccount = account;
    }

    /**
     * The new current token, or null when cancelled.
     */
    public AccessToken logIn(Activity activity) {
        if (sAccount != null) {
            AccessToken.setCurrentAccessToken(sAccount);
        }
        return sAccount;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
