/*
 * Compares two elements by Snap create_time in ascending order; each argument is cast to Snap, so
 * anything else throws.
 */
package com.veltetro.profilemail.ui.chat.adapter

import com.veltetro.profilemail.data.Snap

class SnapCreateTimeComparator3<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as Snap).create_time, (b as Snap).create_time)
    }
}
