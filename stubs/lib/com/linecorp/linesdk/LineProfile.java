// Stand-in for the LINE SDK (a sign-in service, not served here).
package com.linecorp.linesdk;

public class LineProfile {
    private final String userId, displayName, email, accessToken;

    public LineProfile(String userId, String displayName, String email, String accessToken) {
        this.userId = userId;
        this.displayName = displayName;
        this.email = email;
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * The real LineProfile has neither an email nor an access token getter.
     */
    public String getEmail() {
        return email;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
