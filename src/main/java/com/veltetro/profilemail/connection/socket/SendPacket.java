/*
 * Wraps one protobuf AuvMessage.Message as the event the socket client hands its listener for each
 * received frame, and as the packet callers pass to send. Every getter except getDescription reads
 * straight through to message, so it throws NullPointerException while message is null.
 */
package com.veltetro.profilemail.connection.socket;

import com.google.protobuf.Any;
import com.veltetro.proto.base.AuvMessage;

/**
 * One socket frame, going out or coming in.
 */
public class SendPacket extends SocketStatusEvent {

    public AuvMessage.Message message;

    /**
     * Leaves message null; WebSocketClient.send returns false for such a packet and sends nothing.
     */
    public SendPacket() {
    }

    public SendPacket(AuvMessage.Message message) {
        this.message = message;
    }

    public int getMessageCate() {
        return message.getMessageCate();
    }

    public int getMessageType() {
        return message.getMessageType();
    }

    public Any getMessageObject() {
        return message.getMessageObject();
    }

    public int getSeqno() {
        return message.getSeqno();
    }

    /** For the log: category, type and sequence number. */
    public String getDescription() {
        return message == null ? "empty packet"
                : "cate=" + message.getMessageCate() + ",type=" + message.getMessageType() + ",seq=" + message.getSeqno();
    }
}
