/*
 * Returns the private preferences file hc_sdk_data, which is separate from SPUtil's hc_sp file.
 */
package com.ixtano.hc.u;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    public static SharedPreferences getInstance(Context context) {
        return context.getSharedPreferences("hc_sdk_data", Context.MODE_PRIVATE);
    }
}
