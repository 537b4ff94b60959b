/*
 * Declares what every chat message list adapter must provide: a read-only list of its snaps, and
 * setters for the callbacks and resolvers it consults. It also requires operations that load, add,
 * remove, update and mark snaps while they are being sent. Each callback setter accepts null.
 */
package com.veltetro.profilemail.ui.chat.adapter

import android.content.Context
import com.veltetro.profilemail.base.FunRecylerAdapter
import com.veltetro.profilemail.data.Snap

abstract  class ChatBaseRecylerAdapter(context: Context) : FunRecylerAdapter(context) {

    abstract val snaps: List<Snap>

    abstract fun setOnSelectionChangedListener(listener: ((Int) -> Unit)?)
    abstract fun setOnSnapDeleteListener(listener: ((Snap) -> Unit)?)
    abstract fun setOnErrorClickListener(listener: ((Snap) -> Unit)?)
    abstract fun setRoleTypeProvider(provider: ((Long, Int) -> Int)?)
    abstract fun setNicknameResolver(resolver: ((Long, String) -> String)?)
    abstract fun setHeadUrlResolver(resolver: ((Long, String) -> String)?)
    abstract fun setShowNewMsgListener(listener: (() -> Unit)?)

    /**
     * Receives the previous and the new snap lists, the ids of temporary messages, and a
     * completion flag.
     */
    abstract fun updateSnaps(oldSnaps: List<Snap>, newSnaps: List<Snap>, tmpMsgIds: Set<Long>, complete: Boolean)
    abstract fun refresh()
    abstract val lastSnapId: Long?
    abstract fun setSnaps(chatHistory: List<Snap>)
    abstract fun addSnap(snap: Snap)
    abstract fun removeSnap(snap: Snap)
    abstract fun updateSnap(snap: Snap)
    abstract fun clearSelection()
    abstract fun release()
    /**
     * Takes the local id a snap has before the server assigns one, the same key applySendResult
     * uses.
     */
    abstract fun markSnapFailed(localId: Long)
    /**
     * Applies the server's answer to the snap with this local id: a positive newId marks it sent
     * under that id, any other value marks it failed.
     */
    abstract fun applySendResult(localId: Long, newId: Long)
    abstract fun clearCache()

}
