/*
 * Immutable record of a third-party account. toString joins type, email and name with single
 * spaces and prints "null" for any field that is null.
 */
package com.ixtano.hc.m;

public class ThirdAccountModel {
    private final String third_type, third_email, third_name;

    public ThirdAccountModel(String third_type, String third_email, String third_name) {
        this.third_type = third_type;
        this.third_email = third_email;
        this.third_name = third_name;
    }

    @Override
    public String toString() {
        return third_type + " " + third_email + " " + third_name;
    }
}
