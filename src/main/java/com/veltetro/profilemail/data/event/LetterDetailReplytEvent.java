/*
 * Carries one letter id in a public field, set by the constructor.
 */
package com.veltetro.profilemail.data.event;

public class LetterDetailReplytEvent {
    public long letterid;

    public LetterDetailReplytEvent(long letterid) {
        this.letterid = letterid;
    }
}
