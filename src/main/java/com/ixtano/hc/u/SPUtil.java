/*
 * Wraps the preferences file hc_sp behind a shared instance; init must run before get or put, or
 * mSp is null. get chooses the typed getter from the class of the default. put chooses the typed
 * setter from the class of the value and writes with apply.
 */
package com.ixtano.hc.u;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the context given to init. get returns the stored value in the type of its
 * default: String, Boolean, Integer or Long.
 */
public class SPUtil {
    private static final SPUtil mInstance = new SPUtil();
    private SharedPreferences mSp;

    public static SPUtil getInstance() {
        return mInstance;
    }

    public void init(Context context) {
        mSp = context.getSharedPreferences("hc_sp", Context.MODE_PRIVATE);
    }

    /**
     * Any default other than Boolean, Integer or Long goes to getString. A non-String default of
     * another class fails its cast, and a stored value of a different type than the default throws
     * ClassCastException.
     */
    public Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return mSp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return mSp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return mSp.getLong(key, (Long) defaultValue);
        }
        return mSp.getString(key, (String) defaultValue);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = mSp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, null included, is stored in string form, so put(k, null) stores
            // "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, but a get right after already sees the new value
        // in memory.
        editor.apply();
    }
}
