package com.veltetro.http.model;

/**
 * One socket server address from the config reply, tried in the order given.
 */
public class SocketUrl {

    public String host;
    public int port;

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
