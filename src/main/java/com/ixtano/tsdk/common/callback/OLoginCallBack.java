/*
 * A login request for the named third-party type, together with the view that was clicked.
 */
package com.ixtano.tsdk.common.callback;

import android.view.View;

public interface OLoginCallBack {
    void onAbroadLogin(String loginType, View view);
}
