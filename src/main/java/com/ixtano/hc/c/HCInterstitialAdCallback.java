/*
 * Declares no methods, so implementing it requires no callbacks at all.
 */
package com.ixtano.hc.c;

public interface HCInterstitialAdCallback {
}
