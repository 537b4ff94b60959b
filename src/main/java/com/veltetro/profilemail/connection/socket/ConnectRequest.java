package com.veltetro.profilemail.connection.socket;

import com.veltetro.http.model.SocketUrl;

/**
 * Which socket server to connect to.
 */
public class ConnectRequest {

    public final String host;
    public final int port;

    public ConnectRequest(SocketUrl url) {
        this.host = url.getHost();
        this.port = url.getPort();
    }

    /** The web socket address of the server. */
    public String toUrl() {
        return "ws://" + host + ":" + port + "/";
    }

    @Override
    public String toString() {
        return toUrl();
    }
}
