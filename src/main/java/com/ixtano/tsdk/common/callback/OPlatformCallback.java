/*
 * Cancel and forgot-password events from a platform screen.
 */
package com.ixtano.tsdk.common.callback;

public interface OPlatformCallback {
    void onCancel();

    void onForgotPaw();
}
