/*
 * Sorts elements by their Snap create_time, earliest first; both arguments must be Snap or the
 * cast throws.
 */
package com.veltetro.profilemail.ui.chat.adapter

import com.veltetro.profilemail.data.Snap

class SnapCreateTimeComparator2<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as Snap).create_time, (b as Snap).create_time)
    }
}
