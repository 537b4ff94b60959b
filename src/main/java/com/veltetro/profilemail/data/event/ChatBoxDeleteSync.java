/*
 * Wraps a single chatbox id that is set at construction and can be replaced through the setter.
 * There is no no-argument constructor, so an id must always be supplied.
 */
package com.veltetro.profilemail.data.event;

public class ChatBoxDeleteSync {

    private long chatbox_id;

    public ChatBoxDeleteSync(long chatbox_id) {
        this.chatbox_id = chatbox_id;
    }

    public long getChatbox_id() {
        return chatbox_id;
    }

    public void setChatbox_id(long chatbox_id) {
        this.chatbox_id = chatbox_id;
    }
}
