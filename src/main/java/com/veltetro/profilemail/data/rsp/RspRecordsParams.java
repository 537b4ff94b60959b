package com.veltetro.profilemail.data.rsp;

import java.util.List;

/**
 * One page of a list reply: its records, whether more follow, the page number, the smallest id
 * returned (the cursor for the next page) and the total the server counts.
 */
public class RspRecordsParams<T> {
    public List<T> records;
    public boolean has_more;
    public int page;
    public long min_id;
    public int total;

    public RspRecordsParams() {
    }

    public int getTotal() {
        return total;
    }
}
