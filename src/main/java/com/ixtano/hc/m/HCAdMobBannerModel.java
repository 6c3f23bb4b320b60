/*
 * Has no fields or methods, so its instances carry no data.
 */
package com.ixtano.hc.m;

public class HCAdMobBannerModel {
}
