/*
 * A single cancel event raised by a back action.
 */
package com.ixtano.tsdk.common.callback;

public interface OTitleBackCallback {
    void onCancel();
}
