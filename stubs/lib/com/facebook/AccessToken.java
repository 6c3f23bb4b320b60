// Stand-in for the Facebook SDK (a sign-in service, not served here).
package com.facebook;

public class AccessToken {
    private static AccessToken sCurrent;
    private final String token, userId, name, email;

    public AccessToken(String token, String userId, String name, String email) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The real AccessToken carries no name or email, unlike this stub.
     */
    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
