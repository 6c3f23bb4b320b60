// Stand-in for the Facebook SDK's share dialog (not served here): hands the post to the Facebook
// app through an Android share intent.
package com.facebook.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.List;

public class ShareDialog {

    public static void show(Activity activity, String type, String link, String text, List<Bitmap> photos, List<String> videos) {
        boolean empty = "photo".equals(type) ? photos == null || photos.isEmpty()
                : "video".equals(type) ? videos == null || videos.isEmpty() : TextUtils.isEmpty(link);
        if (empty) {
            throw new IllegalArgumentException("nothing to share as " + type);
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.facebook.katana")
                .putExtra(Intent.EXTRA_TEXT, (link == null ? "" : link + " ") + text);
        activity.startActivity(intent);
    }
}
