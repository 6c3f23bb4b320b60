/*
 * Result of the "device" query, parsed from its response; is_new_user is an int flag.
 */
package com.ixtano.tsdk.common.model;

public class OQueryDeviceModel {
    // 1 新设备
    private int is_new_user;

    public int getIs_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(int is_new_user) {
        this.is_new_user = is_new_user;
    }
}
