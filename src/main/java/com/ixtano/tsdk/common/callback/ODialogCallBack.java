/*
 * Cancel or confirm from a dialog; confirm also passes the view that was clicked.
 */
package com.ixtano.tsdk.common.callback;

import android.view.View;

public interface ODialogCallBack {
    void onCancel();

    void onConfirm(View view);
}
