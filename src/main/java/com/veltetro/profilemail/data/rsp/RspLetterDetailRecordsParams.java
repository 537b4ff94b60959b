/*
 * Adds three fields to RspRecordsParams, passing its type parameter T straight up: an int
 * progress, an int refuse_reply and the first Letter.
 */
package com.veltetro.profilemail.data.rsp;

import com.veltetro.profilemail.data.Letter;

public class RspLetterDetailRecordsParams<T> extends RspRecordsParams<T> {
    private int progress;
    /**
     * Stored as an int, not a boolean; this class attaches no meaning to its values.
     */
    private int refuse_reply;
    private Letter first_letter;

    public Letter getFirst_letter() {
        return first_letter;
    }

    public int getProgress() {
        return progress;
    }

    public int getRefuse_reply() {
        return refuse_reply;
    }

    public void setFirst_letter(Letter first_letter) {
        this.first_letter = first_letter;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRefuse_reply(int refuse_reply) {
        this.refuse_reply = refuse_reply;
    }
}
