/*
 * Orders items by Snap create_time, smallest first; each item is cast to Snap, so non-Snap
 * elements throw.
 */
package com.veltetro.profilemail.ui.chat.adapter

import com.veltetro.profilemail.data.Snap

class SnapCreateTimeComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as Snap).create_time, (b as Snap).create_time)
    }
}
