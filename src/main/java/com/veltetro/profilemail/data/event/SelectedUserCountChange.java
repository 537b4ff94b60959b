/*
 * Holds its source in from; the no-argument constructor leaves from at 0, not TYPE_FROM_SEARCH.
 */
package com.veltetro.profilemail.data.event;

public class SelectedUserCountChange {
    public int from;
    //来自搜索页面
    public static final int TYPE_FROM_SEARCH = 1;

    public SelectedUserCountChange() {

    }

    public SelectedUserCountChange(int type) {
        from = type;
    }
}
