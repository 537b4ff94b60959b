package com.veltetro.profilemail.ui.chat

import com.veltetro.profilemail.base.db.ChatDbManager
import com.veltetro.profilemail.data.Snap
import com.veltetro.profilemail.greendao.SnapDao
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class SnapManager {

    companion object {
        private val helper = SnapHelper.getInstance()
        val disposer = SnapDisposer()

        fun getCompositeDisposable(): CompositeDisposable {
            return compositeDisposable
        }

        private var compositeDisposable: CompositeDisposable = CompositeDisposable()

        /**
         * Every handler starts as a no-op rather than null, so callers can invoke them without a
         * null check before a screen registers its own.
         */
        @JvmField
        var getHandler: (Snap) -> Unit = NoopSnapCallback

        @JvmField
        var pendingSendHandler: (Snap) -> Unit = NoopSnapCallback

        @JvmField
        var sendingHandler: (Snap) -> Unit = NoopSnapCallback
        @JvmField
        var sendFailHandler: (Snap) -> Unit = NoopSnapCallback
        @JvmField
        var sendSucHandler: (Snap) -> Unit = NoopSnapCallback
        /**
         * The default ignores the index and reads pendingSendHandler at call time, so reassigning
         * pendingSendHandler later also changes what a resend does.
         */
        @JvmField
        var resendHandler: (Int,
                            Snap) -> Unit = { index, snap -> pendingSendHandler(snap) }
        @JvmField
        var deleteHandler: (Snap) -> Unit = NoopSnapCallback
        @JvmField
        var snapDownloadStartHandler: (Snap) -> Unit = NoopSnapCallback
        @JvmField
        var snapDownloadSucHandler: (Snap) -> Unit = NoopSnapCallback
        @JvmField
        var snapDownloadFailHandler: (Snap) -> Unit = NoopSnapCallback

        /**
         * Only snaps still in SEND_PREPARE are handed on, one call per snap in list order; an
         * empty list triggers nothing.
         */
        fun onPendingSendHandle(snaps: List<Snap>, offset: Long) {
            snaps.filter { it.status == SnapStatus.SEND_PREPARE }.forEach { pendingSendHandler(it) }
        }

        /**
         * Both overloads forward to helper.addAll, so a call under either JVM name stores the
         * whole list the same way.
         */
        @JvmName("addAll")
        fun add(snaps: List<Snap>) {
            helper.addAll(snaps)
        }

        @JvmName("add")
        fun addAll(snaps: List<Snap>) {
            helper.addAll(snaps)
        }

        @JvmName("getSnaps")
        fun getSnapList(userId: Long,
                        createTime: Long,
                        size: Int): Observable<List<Snap>> {
            return Observable.create(SnapListLoader(
                    userId, createTime, size))
        }

        fun add(snap: Snap) {
            helper.add(snap)
        }
    }

    object NoopSnapCallback : (Snap) -> Unit {
        override fun invoke(snap: Snap) {
        }
    }

    object NoopIntLongHandler : (Int, Long) -> Unit {
        override fun invoke(code: Int, id: Long) {
        }
    }

    object NoopSnapAction : (Snap) -> Unit {
        override fun invoke(snap: Snap) {
        }
    }

    object NoopAction : () -> Unit {
        override fun invoke() {
        }
    }

    object NoopIndexedSnapsAction : (Int, List<Snap>) -> Unit {
        override fun invoke(index: Int, snaps: List<Snap>) {
        }
    }

    object NoopSnapsLongAction : (List<Snap>, Long) -> Unit {
        override fun invoke(snaps: List<Snap>, offset: Long) {
        }
    }

    private class SnapSaveSource(private val snap: Snap) : ObservableOnSubscribe<Snap> {

        /**
         * The stored row with this id is removed first, then the same in-memory snap is emitted
         * once and the stream completes.
         */
        override fun subscribe(emitter: ObservableEmitter<Snap>) {
            helper.deleteSnapById(snap.id)
            emitter.onNext(snap)
            emitter.onComplete()
        }
    }

    private class SnapListLoader(
        private val chatboxId: Long,
        private val createTime: Long,
        private val limit: Int) : ObservableOnSubscribe<List<Snap>> {


        override fun subscribe(emitter: ObservableEmitter<List<Snap>>) {
            // 使用 GreenDAO 查询数据
            val snaps = ChatDbManager.getInstance().daoSession.snapDao.queryBuilder().apply {
                where(SnapDao.Properties.Chatbox_id.eq(chatboxId),
                        SnapDao.Properties.Create_time.lt(createTime),
                        or(SnapDao.Properties.Is_draft.isNull(), SnapDao.Properties.Is_draft.eq(0)))
                // The limit applies after the descending sort, so this keeps the newest rows
                // strictly older than createTime. Drafts are excluded, and a null is_draft counts
                // as not a draft. For example, with createTime 1000, a limit of 2 and rows at 900,
                // 800 and 700, it keeps 900 and 800 and emits [800, 900].
                limit(limit)
                orderDesc(SnapDao.Properties.Create_time)
                // Id breaks ties between rows with equal create_time, so which rows the limit
                // keeps does not vary between queries.
                orderDesc(SnapDao.Properties.Id)
            }.build().list().sortedBy { it.create_time }

            // 发射数据并完成
            emitter.onNext(snaps)
            emitter.onComplete()
        }
    }

    private class SnapListConsumer2(private val callback: (List<Snap>) -> Unit): Consumer<List<Snap>> {

        override fun accept(snaps: List<Snap>) {
            callback.invoke(snaps)
        }
    }
}
