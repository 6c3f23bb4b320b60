/*
 * Plain holder for an email and its password; emailLogin creates one and hands it to
 * setPlatformAccount when isKeep is set.
 */
package com.ixtano.tsdk.common.model;

public class OPlatformKeepAccModel {
    private String email;
    private String paw;

    public OPlatformKeepAccModel() {
    }

    public OPlatformKeepAccModel(String email, String paw) {
        this.email = email;
        this.paw = paw;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPaw() {
        return paw;
    }

    public void setPaw(String paw) {
        this.paw = paw;
    }
}
