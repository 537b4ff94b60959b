/*
 * Data holder with start, end and request timestamps and an integer entrance value, each exposed
 * through a getter and setter named after its snake_case field. It has no validation or logic of
 * its own.
 */
package com.veltetro.profilemail.data;

public class BulletConfig {
    private long start_time;
    private int entrance;
    private long end_time;
    private long request_time;

    public long getEnd_time() {
        return end_time;
    }

    public int getEntrance() {
        return entrance;
    }

    public long getRequest_time() {
        return request_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setEntrance(int entrance) {
        this.entrance = entrance;
    }

    public void setRequest_time(long request_time) {
        this.request_time = request_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }
}
