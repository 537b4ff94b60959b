/*
 * Carries the kind of socket authentication as one of the three constants; the only constructor
 * always overwrites the AUTH_NONE default.
 */
package com.veltetro.profilemail.socket.model;

public class SocketAuthSucess {
    public int authType = AUTH_NONE;

    public static final int AUTH_NONE = -1;

    public static final int AUTH_GUIDE = 1;
    public static final int AUTH_SESSION = 2;

    public SocketAuthSucess(int authType) {
        this.authType = authType;
    }
}
