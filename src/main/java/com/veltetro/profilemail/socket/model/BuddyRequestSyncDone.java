/*
 * Groups the buddy requests from one sync into added, updated and deleted lists; the constructor
 * stores the given lists as they are, with no copying or null checks.
 */
package com.veltetro.profilemail.socket.model;

import com.veltetro.profilemail.data.BuddyRequest;

import java.util.List;

public class BuddyRequestSyncDone {
    public List<BuddyRequest> addList;
    public List<BuddyRequest> updateList;
    public List<BuddyRequest> deleteList;

    public BuddyRequestSyncDone(List<BuddyRequest> addList, List<BuddyRequest> updateList, List<BuddyRequest> deleteList) {
        this.addList = addList;
        this.updateList = updateList;
        this.deleteList = deleteList;
    }
}
