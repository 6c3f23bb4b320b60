// Stand-in for the AppsFlyer SDK (an attribution service, not served here): events are kept in
// memory and the log once it is started with a dev key.
package com.appsflyer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();
    private String devKey;
    private boolean started;
    public final List<String> events = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    public AppsFlyerLib init(String devKey, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void start(Context context) {
        started = !TextUtils.isEmpty(devKey);
        Log.d("AppsFlyer", "start " + started);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        if (!started) {
            Log.e("AppsFlyer", "not started, dropped " + eventName);
            return;
        }
        events.add(eventName);
        Log.d("AppsFlyer", eventName + " " + values);
    }
}
