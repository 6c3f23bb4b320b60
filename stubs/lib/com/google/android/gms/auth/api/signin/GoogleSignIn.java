// Stand-in for Google Sign-In (a sign-in service, not served here): signs in only the account that
// a test's or the example's own call sets with setAccount; with none set, sign-in is cancelled.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.text.TextUtils;

public class GoogleSignIn {
    private static GoogleSignInAccount sAccount;
    private static GoogleSignInAccount sSignedIn;

    public static void setAccount(GoogleSignInAccount account) {
        sAccount = account;
    }

    /**
     * The signed-in account, or null when cancelled; a web client id is needed for the id token.
     */
    public static GoogleSignInAccount signIn(Context context, String webClientId) {
        if (sAccount == null || TextUtils.isEmpty(webClientId)) {
            return null;
        }
        sSignedIn = sAccount;
        return sSignedIn;
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sSignedIn;
    }

    public static void signOut(Context context) {
        sSignedIn = null;
    }
}
