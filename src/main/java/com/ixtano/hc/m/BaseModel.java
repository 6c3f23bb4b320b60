/*
 * Gives subclasses one helper, retString, for string getters that never return null.
 */
package com.ixtano.hc.m;

public class BaseModel {

    /**
     * null becomes "".
     */
    protected String retString(String value) {
        return value == null ? "" : value;
    }
}
