/*
 * A shared instance holds a public, unsynchronized map of third-party login fields that other code
 * fills and reads. It also passes the handler it receives on to Utils.
 */
package com.ixtano.tsdk.common;

import com.ixtano.tsdk.common.handler.CMHandler;
import com.ixtano.tsdk.common.utils.Utils;

import java.util.HashMap;

public class CMSDK {
    private static final CMSDK mInstance = new CMSDK();
    // 三方登录信息：third_type, third_id, third_email, third_name, third_token
    public HashMap<String, String> mLoginMap = new HashMap<>();

    public static CMSDK getInstance() {
        return mInstance;
    }

    /**
     * The handler becomes Utils.getHandler().
     */
    public void initHandler(CMHandler handler) {
        Utils.setHandler(handler);
    }
}
