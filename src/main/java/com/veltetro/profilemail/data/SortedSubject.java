/*
 * Pairs a subject id with a position value, both held in public mutable fields set by the
 * constructor.
 */
package com.veltetro.profilemail.data;

public class SortedSubject {

    public long subject_id;
    public long position;

    public SortedSubject(long subject_id, long position) {
        this.subject_id = subject_id;
        this.position = position;
    }
}
