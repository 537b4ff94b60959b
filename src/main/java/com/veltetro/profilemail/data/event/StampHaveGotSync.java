/*
 * Holds a list of Stamp objects. The constructor copies the given stamps into its own list, so a
 * null argument throws NullPointerException. setDatas stores the passed list itself without
 * copying.
 */
package com.veltetro.profilemail.data.event;

import com.veltetro.profilemail.data.Stamp;

import java.util.ArrayList;
import java.util.List;

public class StampHaveGotSync {
    private List<Stamp> datas = new ArrayList<>();

    public StampHaveGotSync(List<Stamp> data) {
        datas.addAll(data);
    }

    public List<Stamp> getDatas() {
        return datas;
    }

    public void setDatas(List<Stamp> datas) {
        this.datas = datas;
    }
}
