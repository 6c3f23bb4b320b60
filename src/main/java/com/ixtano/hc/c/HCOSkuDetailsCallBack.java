/*
 * Delivers a list of OSkuDetails on success, or a message on failure.
 */
package com.ixtano.hc.c;

import com.ixtano.hc.m.OSkuDetails;

import java.util.List;

public interface HCOSkuDetailsCallBack {
    void onSkuDetailsResponse(List<OSkuDetails> list);

    void onSkuDetailsFailed(String msg);
}
