/*
 * Holds the snaps added, updated and deleted by one sync, and builds at construction the set of
 * chat box ids that any of them touches. The per-chat-box getters filter one list into a new list,
 * so callers may change the result freely. hasChatBoxId reports whether the sync touches a given
 * chat box, and shouldVibrateForAdd whether an added snap should trigger a vibration. The
 * no-argument constructor leaves every field null.
 */
package com.veltetro.profilemail.socket.model;

import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.data.Snap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SnapSyncDone {
    public List<Snap> addList;
    private List<Snap> updateList;
    private List<Snap> deleteList;

    /**
     * Union of the chat box ids from all three lists; an id shared by several snaps is stored
     * once, and a null list adds nothing.
     */
    private Set<Long> chatBoxIds;

    public SnapSyncDone(List<Snap> addList, List<Snap> updateList, List<Snap> deleteList) {
        this.addList = addList;
        this.updateList = updateList;
        this.deleteList = deleteList;
        chatBoxIds = new HashSet<>();
        if (addList != null) {
            for (Snap snap : addList) {
                chatBoxIds.add(snap.getChatbox_id());
            }
        }
        if (updateList != null) {
            for (Snap snap : updateList) {
                chatBoxIds.add(snap.getChatbox_id());
            }
        }
        if (deleteList != null) {
            for (Snap snap : deleteList) {
                chatBoxIds.add(snap.getChatbox_id());
            }
        }
    }



    /**
     * Keeps the order of addList and returns a fresh empty list when nothing matches or the list
     * is null or empty; the other two getters work the same way.
     */
    public List<Snap> getAddList(long chatBoxId) {
        List<Snap> snapList = new ArrayList<>();
        if (addList == null || addList.isEmpty()) {
            return snapList;
        }
        for (Snap snap : addList) {
            if (snap.getChatbox_id() == chatBoxId) {
                snapList.add(snap);
            }
        }
        return snapList;
    }

    public List<Snap> getDeleteList(long chatBoxId) {
        List<Snap> snapList = new ArrayList<>();
        if (deleteList == null || deleteList.isEmpty()) {
            return snapList;
        }
        for (Snap snap : deleteList) {
            if (snap.getChatbox_id() == chatBoxId) {
                snapList.add(snap);
            }
        }
        return snapList;
    }

    public List<Snap> getUpdateList(long chatBoxId) {
        List<Snap> snapList = new ArrayList<>();
        if (updateList == null || updateList.isEmpty()) {
            return snapList;
        }
        for (Snap snap : updateList) {
            if (snap.getChatbox_id() == chatBoxId) {
                snapList.add(snap);
            }
        }
        return snapList;
    }

    public boolean hasChatBoxId(long chatBoxId) {
        for (Long id : chatBoxIds) {
            if (id == chatBoxId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true at the first snap from another user that lies outside the given chat box; a
     * chatBoxId of zero or less treats every chat box as outside. Example: with adds from others
     * in chat boxes 5 and 7, chatBoxId 5 gives true through 7, while adds only in 5, or only the
     * user's own snaps, give false.
     */
    public boolean shouldVibrateForAdd(long chatBoxId) {
        if (addList == null || addList.isEmpty()) {
            return false;
        }
        for (Snap snap : addList) {
            // snaps sent by the current user never vibrate
            if (snap.getOwnerId() == CCApplication.getInstance().getUid()) {
                continue;
            }
            if (chatBoxId <= 0) {
                return true;
            }
            if (snap.getChatbox_id() != chatBoxId) {
                return true;
            }
        }
        return false;
    }

    public SnapSyncDone() {

    }
}
