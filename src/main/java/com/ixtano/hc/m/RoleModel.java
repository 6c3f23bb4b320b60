/*
 * Describes a game role on a server: server id and name, role id, name, level, VIP level and
 * balance, all held as strings. Instances are made either with the no-arg constructor and setters
 * or with the nested Builder, whose build copies its fields into a new RoleModel. Every getter
 * turns a null or empty field into "", so callers never receive null from this class.
 */
package com.ixtano.hc.m;

import android.text.TextUtils;

import java.io.Serializable;

public class RoleModel extends BaseModel implements Serializable {

    /**
     * Fixed so serialized RoleModel data stays readable after compatible changes to the class;
     * changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -416358829297890278L;
    //区服id
    private String serverid;
    //区服名称
    private String servername;
    //角色ID
    private String  roleid;
    //角色名
    private String rolename;
    //角色等级
    private String rolelevel;
    //角色VIP等级
    private String viplevel;
    //余额
    private String remainder;

    public RoleModel() {
        super();
    }

    /**
     * Copies the builder's current values, so later builder calls do not change this instance.
     */
    public RoleModel(Builder builder) {
        this.serverid = builder.serverid;
        this.servername = builder.servername;
        this.roleid = builder.roleid;
        this.rolename = builder.rolename;
        this.rolelevel = builder.rolelevel;
        this.viplevel = builder.viplevel;
        this.remainder = builder.remainder;
    }

    public String getServerid() {
        // TextUtils.isEmpty is true for null and for a zero-length string, so both become ""; a
        // whitespace string such as " " is returned unchanged.
        return TextUtils.isEmpty(serverid) ? "" : serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return TextUtils.isEmpty(servername) ? "" : servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getRoleid() {
        return TextUtils.isEmpty(roleid) ? "" : roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return TextUtils.isEmpty(rolename) ? "" : rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return TextUtils.isEmpty(rolelevel) ? "" : rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getViplevel() {
        return TextUtils.isEmpty(viplevel) ? "" : viplevel;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public String getRemainder() {
        return TextUtils.isEmpty(remainder) ? "" : remainder;
    }

    public void setRemainder(String remainder) {
        this.remainder = remainder;
    }

    /**
     * Each setter stores one value and returns this for chaining; fields left unset stay null, and
     * the built model's getters report them as "".
     */
    public static class Builder {
        private String serverid;
        private String servername;
        private String roleid;
        private String rolename;
        private String rolelevel;
        private String viplevel;
        private String remainder;

        public Builder setServerid(String serverid) {
            this.serverid = serverid;
            return this;
        }

        public Builder setServername(String servername) {
            this.servername = servername;
            return this;
        }

        public Builder setRoleid(String roleid) {
            this.roleid = roleid;
            return this;
        }

        public Builder setRolename(String rolename) {
            this.rolename = rolename;
            return this;
        }

        public Builder setRolelevel(String rolelevel) {
            this.rolelevel = rolelevel;
            return this;
        }

        public Builder setViplevel(String viplevel) {
            this.viplevel = viplevel;
            return this;
        }

        public Builder setRemainder(String remainder) {
            this.remainder = remainder;
            return this;
        }

        /**
         * Each call creates a new RoleModel from the values set so far, so one builder can produce
         * several independent instances.
         */
        public RoleModel build() {
            return new RoleModel(this);
        }
    }
}
