/*
 * Wraps one ConnectionState, set once in the constructor and read back through getStatus; the
 * nested enum lists the four states.
 */
package com.veltetro.profilemail.connection;

public class ConnectionStatusEvent {

    public ConnectionStatusEvent(ConnectionState status) {
        this.status = status;
    }

    private ConnectionState status;

    public ConnectionState getStatus() {
        return status;
    }

    public enum ConnectionState {
        DISCONNECTED, CONNECTED, CONNECT_FAILED, CONNECTING;
    }
}
