/*
 * Carries a single long time value in createTime, set by the constructor.
 */
package com.veltetro.profilemail.data.event;

public class MainActityCreateTimeEvent {
    public MainActityCreateTimeEvent(long time) {
        createTime = time;
    }

    public long createTime;
}
