package com.ixtano.hc.m;

import com.ixtano.hc.c.HCCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's settings: app id, the account server's base URL and its callback. hosts maps a
 * request name to the path used for it; a name without an entry is its own path.
 */
public class AppModel {
    private String app_id;
    private String base_url;
    private String sdkModuleCode;
    private HCCallback callback;
    private final Map<String, String> hosts = new HashMap<>();

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public String getSdkModuleCode() {
        return sdkModuleCode;
    }

    public void setSdkModuleCode(String sdkModuleCode) {
        this.sdkModuleCode = sdkModuleCode;
    }

    public HCCallback getCallback() {
        return callback;
    }

    public void setCallback(HCCallback callback) {
        this.callback = callback;
    }

    public Map<String, String> getHosts() {
        return hosts;
    }
}
