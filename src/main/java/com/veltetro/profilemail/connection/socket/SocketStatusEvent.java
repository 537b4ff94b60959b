package com.veltetro.profilemail.connection.socket;

/**
 * Something that came in over the socket and is handed to the SocketListener.
 */
public class SocketStatusEvent {
}
