// Stand-in for Firebase Analytics (not served here): events are checked as Firebase names them
// and kept in memory and the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;
    public final List<String> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        // Firebase also reserves the ga_ prefix and some names, such as app_open, which this check
        // lets through.
        if (!name.matches("[A-Za-z][A-Za-z0-9_]{0,39}") || name.startsWith("firebase_") || name.startsWith("google_")) {
            Log.e("FirebaseAnalytics", "invalid event name " + name);
            return;
        }
        events.add(name);
        Log.d("FirebaseAnalytics", name + " " + params);
    }

    public static class Param {
        public static final String AFFILIATION = "affiliation";
        public static final String CURRENCY = "currency";
        public static final String ITEM_ID = "item_id";
        public static final String METHOD = "method";
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String VALUE = "value";
    }

    public static class Event {
        public static final String LOGIN = "login";
        public static final String PURCHASE = "purchase";
        public static final String SIGN_UP = "sign_up";
    }
}
