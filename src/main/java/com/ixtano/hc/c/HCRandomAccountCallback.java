/*
 * Receives a user name and password pair, or a failure message.
 */
package com.ixtano.hc.c;

public interface HCRandomAccountCallback {
    void onSuccess(String userName, String password);

    void onFailed(String msg);
}
