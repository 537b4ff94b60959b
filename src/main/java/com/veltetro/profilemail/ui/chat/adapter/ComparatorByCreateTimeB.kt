/*
 * Compares elements as Snap by create_time, smaller first; a non-Snap element throws
 * ClassCastException.
 */
package com.veltetro.profilemail.ui.chat.adapter

import com.veltetro.profilemail.data.Snap

internal class ComparatorByCreateTimeB<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Snap).create_time, (o2 as Snap).create_time)
    }
}
