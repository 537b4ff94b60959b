/*
 * Reads the locally stored chat boxes for an RxJava Observable. It keeps those with type 0 and a
 * weight other than -1, sorts them by weight from highest to lowest, and breaks ties by the most
 * recent update time. Each subscription runs its own query and gets one list followed by
 * completion, or an error. The shared instance holds no state.
 */
package com.veltetro.profilemail.ui.chat

import com.veltetro.profilemail.base.db.ChatDbManager
import com.veltetro.profilemail.data.ChatBox
import com.veltetro.profilemail.greendao.ChatBoxDao
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class ChatBoxLoader: ObservableOnSubscribe<List<ChatBox>> {

    companion object {
        val instance = ChatBoxLoader()
    }

    override fun subscribe(observableEmitter: ObservableEmitter<List<ChatBox>>) {
        try {
            val queryBuilder = ChatDbManager.getInstance().daoSession.chatBoxDao.queryBuilder()
            // The two where conditions must both hold.
            queryBuilder.where(ChatBoxDao.Properties.Weight.notEq(-1), ChatBoxDao.Properties.Type.eq(0))
            queryBuilder.orderDesc(ChatBoxDao.Properties.Weight)
            queryBuilder.orderDesc(ChatBoxDao.Properties.Update_time)
            queryBuilder.build()
            val chatBoxes = queryBuilder.list()

            // A null query result is emitted as an empty list, so onNext always receives a list.
            observableEmitter.onNext(chatBoxes ?: ArrayList<ChatBox>())
            observableEmitter.onComplete()
        } catch (e: Throwable) {
            // On failure the error is passed to subscribers as their terminal event.
            e.printStackTrace()
            // An observer that has already been disposed does not get the error.
            if (!observableEmitter.isDisposed) {
                observableEmitter.onError(e)
            }
        }
    }
}
