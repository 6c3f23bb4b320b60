/*
 * Long-press event from ODevInfoAdapter, giving the value or key, the list type and the row
 * position.
 */
package com.ixtano.tsdk.common.callback;

public interface ODevInfoItemClickListener {
    void onItemLongClickListener(String returnData, String type, int position);
}
