/*
 * A shared instance hides the status and navigation bars on an activity's or a dialog's window. It
 * uses sticky immersive mode, so bars swiped into view hide again by themselves.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

public class SystemUiUtils {
    private static final SystemUiUtils mInstance = new SystemUiUtils();

    public static SystemUiUtils getInstance() {
        return mInstance;
    }

    public void hideSystemUi(Activity activity) {
        hide(activity.getWindow());
    }

    public void hideSystemUi(Dialog dialog) {
        hide(dialog.getWindow());
    }

    private void hide(Window window) {
        // A window that is null, as a dialog may have, is skipped.
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
