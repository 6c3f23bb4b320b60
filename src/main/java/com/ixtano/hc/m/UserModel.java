/*
 * Holds the logged-in user's data, which BSDK reads through HCUtils.getUserModel. On login,
 * openid, token and account_type go to the game, and is_newuser goes to the internal callback. It
 * is Serializable with plain setters, so every string field is null and every int is 0 until set.
 * toString prints only the identity fields.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

public class UserModel implements Serializable {
    private String openid;
    private String username;
    /**
     * Kept as a plain string; toString never prints it.
     */
    private String password;
    /**
     * Reaches the game under the "token" key in BSDK's login map.
     */
    private String token;
    // guest / facebook / google / line / email
    private String account_type;
    /**
     * Separate from account_type; it is printed by toString but not included in the login map sent
     * to the game.
     */
    private String bind_account_type;
    private String email;
    // "1" 新用户
    private String is_newuser;
    /**
     * These ints default to 0 when unset, while the string fields stay null.
     */
    private int login_day_interval;
    private int recent_login_day_interval;
    /**
     * Java serialization of a UserModel with this field set works only if BindEmailConfigModel is
     * itself serializable.
     */
    private BindEmailConfigModel bind_email_config;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getBind_account_type() {
        return bind_account_type;
    }

    public void setBind_account_type(String bind_account_type) {
        this.bind_account_type = bind_account_type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIs_newuser() {
        return is_newuser;
    }

    public void setIs_newuser(String is_newuser) {
        this.is_newuser = is_newuser;
    }

    public int getLogin_day_interval() {
        return login_day_interval;
    }

    public void setLogin_day_interval(int login_day_interval) {
        this.login_day_interval = login_day_interval;
    }

    public int getRecent_login_day_interval() {
        return recent_login_day_interval;
    }

    public void setRecent_login_day_interval(int recent_login_day_interval) {
        this.recent_login_day_interval = recent_login_day_interval;
    }

    public BindEmailConfigModel getBind_email_config() {
        return bind_email_config;
    }

    public void setBind_email_config(BindEmailConfigModel bind_email_config) {
        this.bind_email_config = bind_email_config;
    }

    @Override
    public String toString() {
        // Leaves out password, token, email and is_newuser, so logging the model doesn't print
        // credentials.
        return "UserModel{openid='" + openid + "', username='" + username + "', account_type='" + account_type
                + "', bind_account_type='" + bind_account_type + "'}";
    }
}
