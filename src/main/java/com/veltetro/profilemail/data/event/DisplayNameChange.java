/*
 * Pairs a new display name with a user id. Both are public fields that the constructor sets and
 * callers can later reassign.
 */
package com.veltetro.profilemail.data.event;

public class DisplayNameChange {

    public String newDisplayName;
    public long uid;

    public DisplayNameChange(String newDisplayName, long uid) {
        this.newDisplayName = newDisplayName;
        this.uid = uid;
    }

}
