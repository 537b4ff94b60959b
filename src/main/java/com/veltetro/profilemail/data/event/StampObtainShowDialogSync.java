/*
 * Holds a list of Stamp objects. The constructor copies the given stamps into a new list, so later
 * changes to the caller's list don't show here. setObtain_stamps keeps the passed list itself.
 */
package com.veltetro.profilemail.data.event;

import com.veltetro.profilemail.data.Stamp;

import java.util.ArrayList;
import java.util.List;

public class StampObtainShowDialogSync {
    private List<Stamp> obtain_stamps = new ArrayList<>();

    public StampObtainShowDialogSync(List<Stamp> datas) {
        obtain_stamps.addAll(datas);
    }

    public List<Stamp> getObtain_stamps() {
        return obtain_stamps;
    }

    public void setObtain_stamps(List<Stamp> obtain_stamps) {
        this.obtain_stamps = obtain_stamps;
    }
}
