/*
 * A Serializable class with no fields, so its instances carry no data.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

public class AudienceNetworkModel implements Serializable {
}
