/*
 * Mutable holder that pairs a push token string with the PushTarget it belongs to; both fields
 * stay null until set.
 */
package com.veltetro.push.model;

import com.veltetro.push.target.PushTarget;

public class TokenModel {
    private String mToken;
    private PushTarget mTarget;

    public PushTarget getTarget() {
        return mTarget;
    }

    public String getToken() {
        return mToken;
    }

    public void setTarget(PushTarget target) {
        mTarget = target;
    }

    public void setToken(String token) {
        mToken = token;
    }
}
