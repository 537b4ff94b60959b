/*
 * Carries the result of a social-network login: the session and secret strings, the logged-in
 * CommonUser, and a need_bind flag together with its bind_token. All members are plain accessors.
 */
package com.veltetro.http.model;

public class SnsLoginData {
    private String bind_token; // 用于生成一个邀请链接的参数，如果没有设置needBind，请忽略
    private String secret;
    private String session;
    private int need_bind; // 1. 需要绑定邀请码，0:不需要
    private CommonUser user;

    public String getBind_token() {
        return bind_token;
    }

    /**
     * Returned as a raw int, so a value other than 1 or 0 is passed through unchecked.
     */
    public int getNeed_bind() {
        return need_bind;
    }

    public String getSecret() {
        return secret;
    }

    public String getSession() {
        return session;
    }


    public CommonUser getUser() {
        return user;
    }

    public void setBind_token(String bind_token) {
        this.bind_token = bind_token;
    }

    public void setNeed_bind(int need_bind) {
        this.need_bind = need_bind;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setSession(String session) {
        this.session = session;
    }


    public void setUser(CommonUser user) {
        this.user = user;
    }
}
