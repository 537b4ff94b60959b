/*
 * Extends PageData with a page of Letter records, a settable total, and two daily counts that have
 * getters only.
 */
package com.veltetro.profilemail.data.rsp;

import com.veltetro.http.rsp.PageData;
import com.veltetro.profilemail.data.Letter;

import java.util.List;

public class NextLetterRsp extends PageData {
    private int total;
    public List<Letter> records;
    /**
     * Neither daily count has a setter, so each stays 0 unless the field itself is filled.
     */
    private int unread_count_today;
    private int readed_count_today;

    public int getReaded_count_today() {
        return readed_count_today;
    }

    public int getTotal() {
        return total;
    }

    public int getUnread_count_today() {
        return unread_count_today;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
