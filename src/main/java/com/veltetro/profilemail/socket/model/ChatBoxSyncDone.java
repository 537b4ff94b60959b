/*
 * Holds the chat boxes added, updated and deleted by one sync. The lists are set once in the
 * constructor, with no copying or checks, and are read back only through the getters, which return
 * those same list objects, so a change made through one getter is seen by every holder.
 */
package com.veltetro.profilemail.socket.model;

import com.veltetro.profilemail.data.ChatBox;

import java.util.List;

public class ChatBoxSyncDone {

    private List<ChatBox> addList;
    private List<ChatBox> updateList;
    private List<ChatBox> deleteList;

    public ChatBoxSyncDone(List<ChatBox> addList, List<ChatBox> updateList, List<ChatBox> deleteList) {
        this.addList = addList;
        this.updateList = updateList;
        this.deleteList = deleteList;
    }

    public List<ChatBox> getAddList() {
        return addList;
    }

    public List<ChatBox> getUpdateList() {
        return updateList;
    }

    public List<ChatBox> getDeleteList() {
        return deleteList;
    }

}
