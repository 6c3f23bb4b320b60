/*
 * Shows short or long toasts from any thread. init keeps the application context rather than the
 * context it is given, so no activity is held. Until init runs, every message is dropped without
 * error.
 */
package com.ixtano.util.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts on the main thread with the context given to init.
 */
public class SOToastUtil {
    private static Context mContext;
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        if (mContext != null) {
            mHandler.post(() -> Toast.makeText(mContext, msg, duration).show());
        }
    }
}
