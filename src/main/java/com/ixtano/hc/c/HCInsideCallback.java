/*
 * Internal listener obtained from HCUtils; BSDK passes it login results and paid-order reports.
 */
package com.ixtano.hc.c;

import com.ixtano.hc.m.PayReportModel;

import java.util.HashMap;

public interface HCInsideCallback {
    void loginSuccess(HashMap<String, Object> resMaps);

    void paySuccess(PayReportModel payReportModel);
}
