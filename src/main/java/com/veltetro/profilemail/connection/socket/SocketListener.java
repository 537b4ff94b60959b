package com.veltetro.profilemail.connection.socket;

/**
 * What the socket client reports: an open connection, each frame received, and the close.
 */
public interface SocketListener {

    void onConnected(WebSocketClient socket);

    void packetReceived(SocketStatusEvent event);

    void connectionClosed();

    void connectionClosedOnError(Exception e);
}
