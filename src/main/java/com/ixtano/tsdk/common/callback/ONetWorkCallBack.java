/*
 * Result of a request that returns no data: success, or failure with a message, as HCDialogUtils
 * uses it.
 */
package com.ixtano.tsdk.common.callback;

public interface ONetWorkCallBack {
    void onSuccess();

    void onFailure(String msg);
}
