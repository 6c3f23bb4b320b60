/*
 * Carries an int flag need_bind, returned as stored and 0 when never set, and a default email
 * string that the getter passes through the inherited retString before returning it.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

public class BindEmailConfigModel extends BaseModel implements Serializable {

    private int need_bind;

    private String default_email;

    public int getNeed_bind() {
        return need_bind;
    }

    public void setNeed_bind(int need_bind) {
        this.need_bind = need_bind;
    }

    public String getDefault_email() {
        return retString(default_email);
    }

    public void setDefault_email(String default_email) {
        this.default_email = default_email;
    }

    @Override
    public String toString() {
        // Prints the raw default_email field, not the value the getter produces through retString.
        return "BindEmailConfigModel{" +
                "need_bind=" + need_bind +
                ", default_email='" + default_email + '\'' +
                '}';
    }
}
