// Stand-in for the LINE SDK (a sign-in service, not served here): logs in only the account that a
// test's or the example's own call sets with setAccount; with none set, login is cancelled. Share
// goes to the LINE app through an Android share intent.
package com.linecorp.linesdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.linecorp.linesdk.LineProfile;

import java.io.File;

public class LineApiClient {
    private static LineProfile sAccount;
    private static LineProfile sSignedIn;
    private final String channelId;

    public LineApiClient(Context context, String channelId) {
        this.channelId = channelId;
    }

    public static void setAccount(LineProfile account) {
        sAccount = account;
    }

    public LineProfile login() {
        if (sAccount != null && !TextUtils.isEmpty(channelId)) {
            sSignedIn = sAccount;
            return sAccount;
        }
        return null;
    }

    public LineProfile getProfile() {
        return sSignedIn;
    }

    public void logout() {
        sSignedIn = null;
    }

    public static void share(Activity activity, String localUrl, String text, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("jp.naver.line.android").putExtra(Intent.EXTRA_TEXT, text);
        if (TextUtils.isEmpty(localUrl)) {
            intent.setType("text/plain");
        } else if (new File(localUrl).exists()) {
            intent.setType(type + "/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(localUrl)));
        } else {
            throw new IllegalArgumentException("file not found: " + localUrl);
        }
        activity.startActivity(intent);
    }
}
