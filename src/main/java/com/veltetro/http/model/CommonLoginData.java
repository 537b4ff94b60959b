package com.veltetro.http.model;

/**
 * Login reply: the issued session and secret with the signed-in user's profile.
 */
public class CommonLoginData {

    private String session;
    private String secret;
    private CommonUser user;

    public String getSession() {
        return session;
    }

    public String getSecret() {
        return secret;
    }

    public CommonUser getUser() {
        return user;
    }
}
