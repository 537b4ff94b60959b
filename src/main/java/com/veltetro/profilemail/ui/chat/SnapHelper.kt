package com.veltetro.profilemail.ui.chat

import com.veltetro.profilemail.base.db.ChatDbManager
import com.veltetro.profilemail.data.Snap

/**
 * Stores snaps in the local chat database. A snap without a server id is kept under its local id.
 */
class SnapHelper private constructor() {

    companion object {
        private val instance = SnapHelper()

        @JvmStatic
        fun getInstance(): SnapHelper = instance
    }

    fun add(snap: Snap) {
        if (snap.id == 0L) {
            snap.id = snap.local_id
        }
        ChatDbManager.getInstance().daoSession.snapDao.insertOrReplace(snap)
    }

    fun addAll(snaps: List<Snap>) {
        snaps.forEach { add(it) }
    }

    fun deleteSnapById(snapId: Long) {
        // 0 is the unset id and never names a stored snap.
        if (snapId != 0L) {
            ChatDbManager.getInstance().daoSession.snapDao.deleteByKey(snapId)
        }
    }
}
