/*
 * Opens the system share chooser for local files plus a text. Each path becomes a file Uri; one
 * file goes out as a single stream and several as a list. With no files, only the text is shared,
 * as plain text. The result comes back only through onActivityResult, which logs it.
 */
package com.ixtano.tsdk.common.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：系统分享. type is the media kind of the files: image, video or text.
 */
public class ShareResManager {
    private static final int REQUEST_SHARE = 9501;
    private static final ShareResManager mInstance = new ShareResManager();

    public static ShareResManager getInstance() {
        return mInstance;
    }

    public void share(Activity activity, List<String> localUrls, String text, String type) {
        ArrayList<Uri> uris = new ArrayList<>();
        // All paths are checked before the intent is built, so a single missing file throws and
        // nothing is shared.
        for (String path : localUrls) {
            File file = new File(path);
            if (!file.exists()) {
                throw new IllegalArgumentException("file not found: " + path);
            }
            uris.add(Uri.fromFile(file));
        }
        Intent intent = new Intent(uris.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.setType(uris.isEmpty() ? "text/plain" : type + "/*");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else if (uris.size() > 1) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_SHARE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SHARE) {
            Log.d("HCSDK >>>>", "share result: " + resultCode);
        }
    }
}
