/*
 * Marker type with no fields; only its class carries meaning.
 */
package com.veltetro.profilemail.socket.model;

public class SendPacketFailed {
    public SendPacketFailed() {

    }
}
