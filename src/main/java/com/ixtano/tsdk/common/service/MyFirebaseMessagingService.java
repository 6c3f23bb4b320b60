/*
 * Receives each refreshed Firebase Cloud Messaging token, logs it, and uploads it through
 * NetWorkUtils with the activity HCUtils returns.
 */
package com.ixtano.tsdk.common.service;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.utils.NetWorkUtils;

/**
 * 描述：OSDK - Firebase 后台服务
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        Log.d("HCSDK >>>>", "Refreshed token: " + s);
        NetWorkUtils.getInstance().uploadFirebaseToken(HCUtils.getActivity(), s);
    }
}
