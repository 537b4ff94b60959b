/*
 * Builds chat snaps, stores them in the GreenDAO snap table, uploads their media and creates them
 * on the server over the socket, reporting outcomes through callbacks a screen registers. A send
 * runs buildSnap, a local save, an upload whose observer writes the media id into the snap, then
 * createSnapRemote or sendSnap. Success replaces the row under the local id with one under the
 * server id; failures set snap_send_status to 2. The companion holds builders, database helpers,
 * static handler slots and one CompositeDisposable every instance adds to. Instance callbacks
 * start as no-ops, and resetCallbacks restores that.
 */
package com.veltetro.profilemail.ui.chat

import android.graphics.BitmapFactory
import android.text.TextUtils
import com.veltetro.base.BaseApplication
import com.veltetro.base.AppUtils
import com.veltetro.base.util.GsonUtils
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.http.upload.TransferEvent
import com.veltetro.http.upload.TransferObserver
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.CacheManager
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.base.UploadHelper
import com.veltetro.profilemail.base.db.ChatDbManager
import com.veltetro.profilemail.connection.DeviceInfoUtil
import com.veltetro.profilemail.connection.SocketRequests
import com.veltetro.profilemail.data.ChatJsonMessage
import com.veltetro.profilemail.data.GifData
import com.veltetro.profilemail.data.ImageInfo
import com.veltetro.profilemail.data.Location
import com.veltetro.profilemail.data.Snap
import com.veltetro.profilemail.data.User
import com.veltetro.profilemail.greendao.SnapDao
import com.veltetro.profilemail.socket.rsp.SocketCommonObserver
import com.veltetro.profilemail.socket.rsp.SocketRsp
import com.veltetro.profilemail.socketcmd.proto.ProtoConverter
import com.veltetro.profilemail.ui.chat.media.GifMessageInfo
import com.veltetro.profilemail.ui.chat.media.ImageMessageInfo
import com.veltetro.profilemail.ui.chat.media.VideoMessageInfo
import com.veltetro.profilemail.ui.chat.media.VoiceMessageInfo
import com.veltetro.proto.im.AuvSnap
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class SnapManager {

    companion object {
        private val helper = SnapHelper.getInstance()
        val disposer = SnapDisposer()

        /**
         * Returns the single companion-level set. Every SnapManager instance adds its
         * subscriptions here through addDisposable, so disposing this set stops the work of all
         * instances at once.
         */
        fun getCompositeDisposable(): CompositeDisposable {
            return compositeDisposable
        }

        private var compositeDisposable: CompositeDisposable = CompositeDisposable()

        /**
         * These are static handler slots that Java callers reach as plain fields. Each one starts
         * as NoopSnapCallback, so invoking it before it is set does nothing.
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
         * The default ignores the index and invokes whatever pendingSendHandler holds at call
         * time, so replacing pendingSendHandler later also changes what a resend does.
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
         * Only snaps whose status equals SnapStatus.SEND_PREPARE reach pendingSendHandler, with
         * one call per snap in list order.
         */
        fun onPendingSendHandle(snaps: List<Snap>, offset: Long) {
            snaps.filter { it.status == SnapStatus.SEND_PREPARE }.forEach { pendingSendHandler(it) }
        }

        /**
         * add(List) and addAll both hand the whole list to helper.addAll. They differ only in the
         * name that Java callers see.
         */
        @JvmName("addAll")
        fun add(snaps: List<Snap>) {
            helper.addAll(snaps)
        }

        @JvmName("add")
        fun addAll(snaps: List<Snap>) {
            helper.addAll(snaps)
        }

        /**
         * The Observable is cold: nothing is queried until something subscribes, and each
         * subscription runs the query again on the subscribing thread.
         */
        @JvmName("getSnaps")
        fun getSnapList(chatboxId: Long,
                        createTime: Long,
                        size: Int): Observable<List<Snap>> {
            return Observable.create(SnapListLoader(
                    chatboxId, createTime, size))
        }

        fun add(snap: Snap) {
            helper.add(snap)
        }

        private fun addDisposable(disposable: Disposable) {
            compositeDisposable.add(disposable)
        }

        /**
         * A key of 0 is skipped, so a snap that never received an id leaves the table untouched.
         */
        private fun deleteSnapById(snapId: Long) {
            if (snapId == 0L) {
                return
            }
            ChatDbManager.getInstance().daoSession.snapDao.deleteByKey(snapId)
        }

        /**
         * insertOrReplace keys on snap.id. A snap whose id is still 0 is saved under its local_id
         * instead, and saving the same id again overwrites the earlier row.
         */
        private fun saveSnap(snap: Snap) {
            val snapList = ChatDbManager.getInstance().daoSession.snapDao
            if (snap.id == 0L) {
                snap.id = snap.local_id
            }
            snapList.insertOrReplace(snap)
        }

        /**
         * Completes at once without emitting any value.
         */
        fun createIntObservable(): Observable<Int> {
            return Observable.create<Int> {
                it.onComplete()
            }
        }

        fun buildSnap(spaceId: Long, channelId: Long, chatboxId: Long, type: Int, vararg params: Any): Snap {
            return buildSnap(spaceId, channelId, chatboxId, null, type, *params)
        }

        /**
         * id and local_id start out equal to one generated value, which stays the row key until a
         * server id replaces id. snap_send_status starts at 1 and is_draft at 0. fillSnap runs
         * before owner_head, owner_name and create_time are set. A non-null replySnap contributes
         * both its id and the object itself.
         */
        fun buildSnap(spaceId: Long, channelId: Long, chatboxId: Long, replySnap: Snap?, type: Int, vararg params: Any): Snap {
            val user: User = CCApplication.getApp().currentUser
            val snap = Snap()
            val localId = AppUtils.generateUniqueId()
            snap.snap_send_status = 1
            snap.id = localId
            snap.local_id = localId
            val headUrl = user.avatar_url
            val nickName = user.displayNameOrNickName
            snap.space_id = spaceId
            snap.channel_id = channelId
            snap.chatbox_id = chatboxId
            snap.ownerId = user.uid
            snap.owner_name = user.displayNameOrNickName
            snap.is_draft = 0

            fillSnap(snap, type, params)

            snap.owner_head = headUrl
            snap.owner_name = nickName
            // create_time is the local clock in milliseconds, and it is the field that orders and
            // pages the list query in SnapListLoader.
            snap.create_time = System.currentTimeMillis()
            if (replySnap != null) {
                snap.replied_snap_id = replySnap.id
                snap.replied_snap = replySnap
            }
            return snap
        }

        /**
         * Has the same shape as buildSnap, except snap_send_status is 0 and is_draft is 1, with no
         * space, channel or reply. loadDraftSnap finds such rows by chat box, and the list query
         * leaves them out.
         */
        fun buildDraftSnap(chatboxId: Long, type: Int, vararg params: Any): Snap {
            val user: User = CCApplication.getApp().currentUser
            val snap = Snap()
            val localId = AppUtils.generateUniqueId()
            snap.snap_send_status = 0
            snap.id = localId
            snap.local_id = localId
            val headUrl = user.avatar_url
            val nickName = user.displayNameOrNickName
            snap.chatbox_id = chatboxId
            snap.ownerId = user.uid
            snap.owner_name = user.displayNameOrNickName
            snap.is_draft = 1

            fillSnap(snap, type, params)

            snap.owner_head = headUrl
            snap.owner_name = nickName
            snap.create_time = System.currentTimeMillis()
            return snap
        }

        // 0 视频, 1 文本, 2 图片, 5 语音, 6 json, 8 多图, 9 gif, 10 位置
        private fun fillSnap(snap: Snap, type: Int, params: Array<out Any>) {
            // params are read by position and cast per type, so a wrong count or a wrong type
            // throws rather than being skipped. Type 2 takes (Long id, String path), and type 9
            // takes (Long id, String url, Int width, Int height). Type 8 turns every param into an
            // ImageInfo. Types 5, 0 and 10 each take one message object. A type with no branch
            // leaves the content fields unset.
            when (type) {
                1 -> {
                    snap.type = 1
                    snap.text_content = params[0].toString()
                }
                // The path fills both img_original_url and text_content, and the size is read from
                // the file at that path. An id of 0, as createImagesSnap passes, later makes
                // uploadSnapMedia upload the image before creating the snap.
                2 -> {
                    snap.type = 2
                    snap.img_id = params[0] as Long
                    val url = params[1] as String
                    snap.img_original_url = url
                    snap.text_content = url
                    val wh = readImageSize(url)
                    snap.img_width = wh[0]
                    snap.img_height = wh[1]
                }
                // Every param becomes one image, not only the first. Three paths give three
                // ImageInfo entries in the same order, each sized from its own file.
                8 -> {
                    snap.type = 8
                    val list = mutableListOf<ImageInfo>()
                    params.forEach {
                        val info = ImageInfo(it.toString())
                        val wh = readImageSize(info.img_url)
                        info.width = wh[0]
                        info.height = wh[1]
                        list.add(info)
                    }
                    snap.multi_images = list
                }
                5 -> {
                    snap.type = 5
                    val info = params[0] as VoiceMessageInfo
                    snap.voice_url = info.voiceUrl
                    snap.voice_id = info.voiceId
                    snap.voice_duration = info.voiceDuration
                }
                // The cover URL and the play URL both take the local video path. uploadSnapMedia
                // and resendSnapMedia later upload from play_url.
                0 -> {
                    snap.type = 0
                    val info = params[0] as VideoMessageInfo
                    snap.cover_url = info.getVideoPath()
                    snap.play_url = info.getVideoPath()
                }
                9 -> {
                    snap.type = 9
                    snap.img_id = params[0] as Long
                    snap.img_original_url = params[1] as String
                    snap.img_width = params[2] as Int
                    snap.img_height = params[3] as Int
                }
                6 -> {
                    snap.type = 6
                    snap.json_content = params[0] as String
                }
                10 -> {
                    snap.type = 10
                    snap.location = params[0] as Location
                }
            }
        }

        /**
         * inJustDecodeBounds makes decodeFile read only the header, so no bitmap is allocated. If
         * the file cannot be decoded, Android leaves both values at -1.
         */
        private fun readImageSize(url: String) : IntArray {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(url, options)
            return intArrayOf(options.outWidth, options.outHeight)
        }

        /**
         * Returns the first row with this chatbox_id and is_draft 1, or null when there is none.
         */
        private fun loadDraftSnap(chatboxId: Long): Snap? {
            val snapList = ChatDbManager.getInstance().daoSession.snapDao
            val queryBuilder = snapList.queryBuilder()
            queryBuilder.where(SnapDao.Properties.Chatbox_id.eq(chatboxId), SnapDao.Properties.Is_draft.eq(1))
            queryBuilder.limit(1)
            queryBuilder.build()
            return queryBuilder.unique()
        }

        /**
         * Builds a type 6 snap from the message serialized by GsonUtils, then saves it and creates
         * it. zip subscribes to the local save first, and that save runs synchronously, so the row
         * exists before the request goes out. Only the socket response is passed on.
         */
        fun forwardJsonSnap(chatboxId: Long, json: ChatJsonMessage, onForwardFinished: (Boolean, String) -> Unit) {
            val snap = buildSnap(0, 0, chatboxId, 6, GsonUtils.toJson2(json))
            val saveLocal = loadSnapObservable(snap)

            val createRequest = SocketRequests.createSnap(snap)

            val disposable = Observable
                    .zip(saveLocal, createRequest, BiFunction<Snap, SocketRsp, SocketRsp> { _, rsp -> rsp })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : SocketCommonObserver<SocketRsp>() {
                        override fun onSuccess(rsp: SocketRsp?) {
                            val createSnapRsp = rsp?.getRsp(AuvSnap.CreateSnapRsp::class.java)
                            // Success moves the row from the local id to the server snapId. The
                            // old row is deleted and the snap is saved again on the io thread,
                            // while the caller is told at once on the main thread without waiting
                            // for that write.
                            if (createSnapRsp != null && createSnapRsp.code == 0) {
                                snap.id = createSnapRsp.snapId
                                snap.snap_send_status = 0
                                CommonUtils.subscribeIo(Action {
                                    deleteSnapById(snap.local_id)
                                    saveSnap(snap)
                                })
                                onForwardFinished(true, "")
                            } else {
                                snap.snap_send_status = 2
                                CommonUtils.subscribeIo(Action { saveSnap(snap) })
                                onForwardFinished(false, "")
                            }
                        }

                        override fun onFailure(msg: String?) {
                            super.onFailure(msg)
                            snap.snap_send_status = 2
                            CommonUtils.subscribeIo(Action { saveSnap(snap) })
                            onForwardFinished(false, msg ?: "")
                        }
                    })

            addDisposable(disposable)
        }

        /**
         * Follows the same flow as forwardJsonSnap, except the snap is addressed by space and
         * channel, with chat box id 0.
         */
        fun forwardJsonSnapWithChatbox(spaceId: Long, channelId: Long, json: ChatJsonMessage, onForwardFinished: (Boolean, String) -> Unit) {
            val snap = buildSnap(spaceId, channelId, 0, 6, GsonUtils.toJson2(json))

            val saveLocal = loadSnapObservable(snap)

            val createRequest = SocketRequests.createSnap(snap)

            val disposable = Observable
                    .zip(saveLocal, createRequest, BiFunction<Snap, SocketRsp, SocketRsp> { _, rsp -> rsp })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : SocketCommonObserver<SocketRsp>() {
                        override fun onSuccess(rsp: SocketRsp?) {
                            val createSnapRsp = rsp?.getRsp(AuvSnap.CreateSnapRsp::class.java)
                            if (createSnapRsp != null && createSnapRsp.code == 0) {
                                snap.id = createSnapRsp.snapId
                                snap.snap_send_status = 0
                                CommonUtils.subscribeIo(Action {
                                    deleteSnapById(snap.local_id)
                                    saveSnap(snap)
                                })
                                onForwardFinished(true, "")
                            } else {
                                snap.snap_send_status = 2
                                CommonUtils.subscribeIo(Action { saveSnap(snap) })
                                onForwardFinished(false, "")
                            }
                        }

                        override fun onFailure(msg: String?) {
                            super.onFailure(msg)
                            snap.snap_send_status = 2
                            CommonUtils.subscribeIo(Action { saveSnap(snap) })
                            onForwardFinished(false, msg ?: "")
                        }
                    })
            addDisposable(disposable)

        }

        /**
         * The Observable is cold: each subscription saves the snap again on the subscribing
         * thread, then emits it once and completes. The zip and combineLatest callers rely on that
         * single emission.
         */
        private fun loadSnapObservable(snap: Snap): Observable<Snap> {
            return Observable.create<Snap> {
                saveSnap(snap)
                it.onNext(snap)
                it.onComplete()
            }
        }
    }

    /** The unread count over all chat boxes, read from the local database. */
    object UnreadCountSource {
        /**
         * fromCallable defers the database count until subscription and runs it on whatever
         * scheduler the subscriber chooses.
         */
        @JvmStatic
        fun getUnreadCount(): Observable<Int> = Observable.fromCallable { ChatDbManager.getInstance().getUnreadCount() }
    }

    /**
     * Stateless no-op function objects. The companion's handler slots default to NoopSnapCallback.
     */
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

    /**
     * Emits the snap once, after helper.deleteSnapById has run for its id, and then completes.
     */
    private class SnapSaveSource(private val snap: Snap) : ObservableOnSubscribe<Snap> {

        override fun subscribe(emitter: ObservableEmitter<Snap>) {
            helper.deleteSnapById(snap.id)
            emitter.onNext(snap)
            emitter.onComplete()
        }
    }

    /**
     * Produces one page of stored snaps for a chat box, emitted once as a list.
     */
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
                // The limit applies after the descending sort, so the page holds the newest rows
                // below createTime; the list is then re-sorted oldest first. With rows at times
                // 10, 20, 30, 40 and 50, createTime 45 and limit 2, the query takes 40 and 30 and
                // emits [30, 40].
                limit(limit)
                orderDesc(SnapDao.Properties.Create_time)
                orderDesc(SnapDao.Properties.Id)
            }.build().list().sortedBy { it.create_time }

            // 发射数据并完成
            emitter.onNext(snaps)
            emitter.onComplete()
        }
    }

    /**
     * Adapts a Kotlin callback to RxJava's Consumer so it can be passed to subscribe.
     */
    private class SnapListConsumer(private val callback: (List<Snap>) -> Unit): Consumer<List<Snap>> {

        override fun accept(snaps: List<Snap>) {
            callback.invoke(snaps)
        }
    }

    // 媒体上传完成后写入snap，再通过createSnapRemote发送
    inner class SnapMediaObserver(val snap: Snap) : TransferObserver() {

        /**
         * Every caller shown observes this on the io thread. For types 2, 0 and 5 the uploaded id
         * (and, for type 2, the server URL) is written in, then the snap is saved and created. For
         * type 8, the event message names a local path: the matching image takes the server id and
         * URL, and the snap is created only once no image has an id of 0 or below. With three
         * images, the first two events only refresh the screen, and the third one creates the
         * snap.
         */
        override fun onSuccess2(event: TransferEvent?) {
            if (event != null && event.getImage() != null) {
                if (snap.type == 8) {
                    val info = snap.multi_images.find { TextUtils.equals(it.img_url, event.getMessage()) }
                    if (info != null) {
                        info.id = event.getImage().id
                        info.img_url = event.getImage().url
                    }
                    saveSnap(snap)

                    val noIdImage = snap.multi_images.find { it.id <= 0 }
                    if (noIdImage != null) {
                        CommonUtils.subscribeMain(Action {
                            onSnapDataUpdate.invoke(snap)
                        })
                        return
                    }
                    createSnapRemote(snap)
                } else if (snap.type == 2) {
                    snap.img_id = event.getImage().id
                    snap.img_original_url = event.getImage().url
                    saveSnap(snap)
                    createSnapRemote(snap)
                } else if (snap.type == 0) {
                    snap.video_id = event.getImage().id
                    saveSnap(snap)
                    createSnapRemote(snap)
                } else if (snap.type == 5) {
                    snap.voice_id = event.getImage().id
                    saveSnap(snap)
                    createSnapRemote(snap)
                }
            } else {
                // An event without an image record takes the same path as an upload failure.
                onFailure("no img info")
            }
        }

        /**
         * Status 2 is saved on the upload's thread. Code -1, the local id and server id 0 are then
         * reported on the main thread.
         */
        override fun onFailure(msg: String?) {
            super.onFailure(msg)

            snap.snap_send_status = 2

            saveSnap(snap)

            CommonUtils.subscribeMain(Action {
                createSnapFinished(-1, snap.local_id, 0)
            })
        }
    }

    // 媒体上传完成后写入snap，再通过sendSnap发送
    inner class ImageSnapObserver(val snap: Snap) : TransferObserver() {

        /**
         * The sendSnap counterpart of SnapMediaObserver: it stores through
         * DeviceInfoUtil.persistSnap instead of saveSnap and ends in sendSnap. Types 0, 2 and 8
         * are handled the same way; a snap of any other type is left as it is.
         */
        override fun onSuccess2(event: TransferEvent?) {
            if (snap.type == 0) {
                if (event != null && event.getImage() != null) {
                    snap.video_id = event.getImage().id

                    DeviceInfoUtil.persistSnap(snap)

                    sendSnap(snap)
                } else {
                    onFailure("no img info")
                }
            } else if (snap.type == 2) {
                if (event != null && event.getImage() != null) {
                    snap.img_id = event.getImage().id
                    snap.img_original_url = event.getImage().url

                    DeviceInfoUtil.persistSnap(snap)

                    sendSnap(snap)
                } else {
                    onFailure("no img info")
                }
            } else if (snap.type == 8) {
                if (event != null && event.getImage() != null) {
                    val info = snap.multi_images.find { TextUtils.equals(it.img_url, event.getMessage()) }
                    if (info != null) {
                        info.id = event.getImage().id
                        info.img_url = event.getImage().url
                    }
                    DeviceInfoUtil.persistSnap(snap)

                    val noIdImage = snap.multi_images.find { it.id <= 0 }
                    // While any image still lacks a server id, the snap is only refreshed on
                    // screen. The event for the last image is the one that sends it.
                    if (noIdImage != null) {
                        CommonUtils.subscribeMain(Action {
                            onSnapDataUpdate.invoke(snap)
                        })
                        return
                    }
                    sendSnap(snap)
                } else {
                    onFailure("no img info")
                }
            }
        }

        /**
         * Status 2 is saved on the calling thread. The toast showing the message and the
         * onSnapDataUpdate refresh run on the main thread.
         */
        override fun onFailure(msg: String?) {
            super.onFailure(msg)

            snap.snap_send_status = 2
            saveSnap(snap)
            CommonUtils.subscribeMain(Action {
                AppUtils.showToast(msg)
                onSnapDataUpdate.invoke(snap)
            })
        }
    }

    /**
     * createSnapRemote and createChannelSnap observe this on the main thread. Every outcome,
     * success or failure, ends in createSnapFinished.
     */
    inner class SendSnapSocketObserver(val snap: Snap) : SocketCommonObserver<SocketRsp>() {
        /**
         * A code of 0 reports the server's localId and snapId, then stores the snap under the
         * server's id in place of its local id (status 0). Any other
         * code marks the snap failed (status 2). The server localId is used only when it is above
         * 0; otherwise the snap's own local_id is reported.
         */
        override fun onSuccess(resp: SocketRsp) {
            val rsp = resp.getRsp(AuvSnap.CreateSnapRsp::class.java)
            if (rsp != null) {
                if (rsp.code == 0) {
                    // The callback runs before snap.id changes, so it can pair the local id with
                    // the server's id.
                    createSnapFinished(rsp.code, if (rsp.localId > 0) rsp.localId else snap.local_id, rsp.snapId)
                    // The row saved under the local id gives way to the one under the server id.
                    snap.id = rsp.snapId
                    snap.snap_send_status = 0
                    CommonUtils.subscribeIo(Action {
                        deleteSnapById(snap.local_id)
                        DeviceInfoUtil.persistSnap(snap)
                    })
                } else {
                    snap.snap_send_status = 2
                    CommonUtils.subscribeIo(Action {
                        saveSnap(snap)
                    })
                    val localId = if (rsp.localId > 0) rsp.localId else snap.local_id
                    createSnapFinished(rsp.code, localId, rsp.snapId)
                }
            } else {
                // A response that does not decode to CreateSnapRsp is handled like a transport
                // failure.
                onFailure("no rsp")
            }
        }

        /**
         * Saving status 2 is queued on the io thread, but the callback fires at once and may run
         * before that write finishes.
         */
        override fun onFailure(msg: String) {
            super.onFailure(msg)
            snap.snap_send_status = 2

            CommonUtils.subscribeIo(Action {
                saveSnap(snap)
            })

            createSnapFinished(-1, snap.local_id, 0)
        }
    }

    /**
     * Success is ignored, and a failure goes only to the base class handling.
     */
    private class PublishSnapObserver: SocketCommonObserver<SocketRsp>() {
        override fun onSuccess(rsp: SocketRsp?) {

        }

        override fun onFailure(msg: String?) {
            super.onFailure(msg)
        }
    }

    private class RejectSnapObserver: SocketCommonObserver<SocketRsp>() {
        override fun onSuccess(rsp: SocketRsp?) {

        }

        override fun onFailure(msg: String?) {
            super.onFailure(msg)
        }
    }

    // region Callback Setting
    private var createLocalSnap: (snap: Snap) -> Unit = { _ -> }
    /**
     * createSnapFinished receives (code, local id, server id). Failure paths pass -1 and 0; other
     * paths pass the server code. Only sendSnap's non-zero-code branch calls createSnapFail.
     */
    private var createSnapFinished: (code: Int, localSnapId: Long, serverSnapId: Long) -> Unit = { _, _, _ -> }
    private var createSnapFail: (code: Int, localSnapId: Long) -> Unit = { _, _ -> }

    private var deleteLocalSnap: (snap: Snap) -> Unit = { _ -> }

    /**
     * Refreshes one snap on screen, for example as each image of a multi-image snap finishes
     * uploading or a gif takes its server URL.
     */
    private var onSnapDataUpdate: (snap: Snap) -> Unit = {_ -> }

    /**
     * Receives getMoreSnaps results. -1 with an empty list stands for every failure case there.
     */
    private var netSnaps: (code: Int, netSnaps: List<Snap>) -> Unit = { _, _ -> }

    private var loadEnd: () -> Unit = {}
    /**
     * Only onSnapSync calls loadSnapData, and it passes snapId -1.
     */
    private var loadSnapData: (snapCandidates: List<Snap>, snapId: Long) -> Unit = { _, _ -> }

    // endregion
    // region request functions
    fun createImagesSnap(message: ImageMessageInfo) {
        // An empty list returns early. One path gives a type 2 snap with image id 0; several paths
        // give a type 8 snap with one image per path. The screen is told about the snap before any
        // save or upload.
        val urls = message.getImgPaths()
        if (urls.isEmpty()) return
        val snap = if (urls.size == 1) {
            buildSnap(
                    message.spaceId,
                    message.channelId,
                    message.chatboxId,
                    2,
                    0L,
                    urls[0])
        } else {
            buildSnap(
                    message.spaceId,
                    message.channelId,
                    message.chatboxId,
                    8,
                    *urls.toTypedArray())
        }

        // 保存本地
        createLocalSnap(snap)

        // 上传上去
        val upload = UploadHelper.uploadImages(urls)

        // combineLatest subscribes to the local save first, so the row is written before the
        // upload starts. Every upload event after that is passed on alone to SnapMediaObserver.
        val disposable = Observable.combineLatest(SnapManager.loadSnapObservable(snap), upload, BiFunction<Snap, TransferEvent, TransferEvent> { _, event -> event })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(SnapMediaObserver(snap))

        addDisposable(disposable)
    }

    /**
     * Only builds the snap: nothing is saved, uploaded or reported.
     */
    fun createVoiceSnap(message: VoiceMessageInfo): Snap {
        return buildSnap(
                message.spaceId,
                message.channelId,
                message.chatboxId,
                5,
                message)
    }

    /**
     * Unlike createVoiceSnap, the snap is addressed by chat box only and marked with status 3. It
     * is persisted and shown through createLocalSnap before being returned, and no upload starts
     * here.
     */
    fun createVoiceSnapObject(imVoiceMessage: VoiceMessageInfo): Snap {
        val snap = buildSnap(
                0,
                0,
                imVoiceMessage.chatboxId,
                5,
                imVoiceMessage)
        snap.snap_send_status = 3

        DeviceInfoUtil.persistSnap(snap)

        createLocalSnap(snap)
        return snap
    }

    /**
     * Only events that carry an image trigger sendSnap. Upload failures mark the snap failed
     * (status 2) and report code -1.
     */
    fun uploadVoice(snap: Snap) {
        val observer = object : TransferObserver() {
            override fun onSuccess2(event: TransferEvent) {
                val info = event.getImage()
                if (info != null) {
                    snap.voice_id = info.id
                    sendSnap(snap)
                }
            }

            override fun onFailure(msg: String) {
                snap.snap_send_status = 2
                DeviceInfoUtil.persistSnap(snap)
                createSnapFinished(-1, snap.local_id, 0)
            }
        }

        // This chain sets no subscribeOn of its own, and results arrive on the main thread. The
        // observer itself is what goes into the shared set.
        UploadHelper.uploadAudio(snap.voice_url).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer)
        addDisposable(observer)
    }

    /**
     * Shows the snap first, then saves and uploads as createImagesSnap does, ending in
     * SnapMediaObserver and createSnapRemote.
     */
    fun uploadVoiceAndSnap(snap: Snap) {
        // 创建本地
        createLocalSnap(snap)

        val saveLocal = SnapManager.loadSnapObservable(snap)

        val upload = UploadHelper.uploadAudio(snap.voice_url)

        val disposable = Observable.combineLatest(saveLocal, upload, BiFunction<Snap, TransferEvent, TransferEvent> { _, event -> event })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(SnapMediaObserver(snap))

        addDisposable(disposable)
    }

    /**
     * A channel video: chat box id 0, with space, channel and video path taken from the message.
     * Saving, uploading and creating follow the same combineLatest path as createImagesSnap.
     */
    fun createVideoSnapAndUpload(message: VideoMessageInfo) {
        val snap = buildSnap(
                message.spaceId,
                message.channelId,
                0,
                0,
                message)

        createLocalSnap(snap)

        val upload = UploadHelper.uploadVideo(message.getVideoPath())

        val disposable = Observable.combineLatest(SnapManager.loadSnapObservable(snap), upload, BiFunction<Snap, TransferEvent, TransferEvent> { _, event -> event })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(SnapMediaObserver(snap))

        addDisposable(disposable)
    }

    /**
     * Persisting runs on the io thread before the screen is told on the main thread.
     * uploadGifSnapAndSend starts from the io thread right after that notice is queued.
     */
    fun createImageMessageSnap(message: GifMessageInfo) {
        val snap = buildSnap(
                0,
                0,
                message.chatboxId,
                9,
                message.imgId,
                message.imgUrl,
                message.imgWidth,
                message.imgHeight)


        CommonUtils.subscribeIo(Action {
            DeviceInfoUtil.persistSnap(snap)
            CommonUtils.subscribeMain(Action {
                createLocalSnap(snap)
            })
            uploadGifSnapAndSend(snap)
        })
    }

    // 创建一个本地的snap对象。组装好对应参数。
    fun createSnapWithParams(chatboxId: Long, type: Int, replySnap: Snap?, vararg params: Any) {
        // Builds a chat box snap of any type that fillSnap handles, persists it synchronously on
        // the calling thread and shows it on the main thread. It then sends through sendSnap with
        // no upload step, so media ids must already be in params.
        val snap = buildSnap(
                0,
                0,
                chatboxId,
                replySnap,
                type,
                *params)
        DeviceInfoUtil.persistSnap(snap)
        CommonUtils.subscribeMain(Action{
            getCreateLocalSnap().invoke(snap)
        })

        sendSnap(snap)
    }

    /**
     * A channel snap: everything after building runs on the main thread. The screen is told first,
     * then the save-and-create zip starts on io and reports through SendSnapSocketObserver.
     */
    fun createChannelSnap(spaceId: Long, channelId: Long, replySnap: Snap?, type: Int, vararg params: Any) {
        val snap = buildSnap(
                spaceId,
                channelId,
                0,
                replySnap,
                type,
                *params)
        CommonUtils.subscribeMain(Action {
            getCreateLocalSnap().invoke(snap)
            val saveLocal = SnapManager.loadSnapObservable(snap)
            val createRequest = SocketRequests.createSnap(snap)
            val zipObservable = Observable.zip(saveLocal, createRequest, BiFunction<Snap, SocketRsp, SocketRsp> { _, rsp -> rsp })
            val disposable = zipObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(SendSnapSocketObserver(snap))
            addDisposable(disposable)
        })
    }

    /**
     * The draft is built and persisted, and nothing more: no callback and no request follow.
     */
    fun saveDraftSnap(chatboxId: Long, type: Int, vararg params: Any) {
        DeviceInfoUtil.persistSnap(buildDraftSnap(chatboxId, type, *params))
    }

    /**
     * Builds the same snap shape as createImagesSnap, but persists it on the io thread and uploads
     * afterwards, ending in ImageSnapObserver and sendSnap instead of createSnapRemote.
     */
    fun createMultiImageSnap(message: ImageMessageInfo) {
        if (message.getImgPaths().size == 0) {
            return
        }

        val images = message.getImgPaths().toTypedArray()

        val snap =
                if (message.getImgPaths().size == 1) {
                    buildSnap(
                            0, 0,
                            message.chatboxId,
                            2,
                            0L,
                            message.getImgPaths()[0])
                } else {
                    buildSnap(
                            0, 0,
                            message.chatboxId,
                            8,
                            *images)
                }

        CommonUtils.subscribeIo(Action {
            DeviceInfoUtil.persistSnap(snap)

            CommonUtils.subscribeMain(Action {
                createLocalSnap(snap)
            })

            val disposable = UploadHelper.uploadImages(message.getImgPaths())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribeWith(ImageSnapObserver(snap))

            addDisposable(disposable)
        })
    }

    /**
     * With img_id above 0, the gif is taken to be on the server already and goes straight to
     * createSnapRemote. Otherwise fetchImage asks the profile service for it by URL. On success
     * the snap takes the returned id and URL, the screen refreshes and the snap is created. A null
     * response, a non-zero code or a missing image all fail with status 2 and code -1.
     */
    private fun uploadGifSnap(snap: Snap) {
        if (snap.img_id <= 0) {
            val disposable = CCApplication.getApp().profileService.fetchImage(snap.img_original_url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : HttpCallback<CommonRsp<GifData>>() {
                        override fun onSuccess(rsp: CommonRsp<GifData>?) {
                            if (rsp != null) {
                                if (rsp.code == 0) {
                                    val gifInfo = rsp.data?.image
                                    if (gifInfo != null) {
                                        snap.img_id = gifInfo.id
                                        val cache = CacheManager.getInstance(BaseApplication.getApp())
                                        val url = snap.img_original_url
                                        snap.img_original_url = gifInfo.img_url
                                        // The earlier URL is cached under a fixed prefix plus the
                                        // hashCode of the server URL, so it can be looked up again
                                        // from the server URL.
                                        cache.put("lava_shanmeng_cache_git_url" + gifInfo.img_url.hashCode(), url)
                                        onSnapDataUpdate.invoke(snap)
                                        createSnapRemote(snap)
                                    } else {
                                        onFailure(BaseApplication.getApp().getString(R.string.toast_upload_photo_error))
                                    }
                                } else {
                                    onFailure(rsp.msg)
                                }
                            } else {
                                onFailure(BaseApplication.getApp().getString(R.string.toast_upload_photo_error))
                            }
                        }

                        override fun onFailure(msg: String?) {
                            super.onFailure(msg)
                            snap.snap_send_status = 2
                            CommonUtils.subscribeIo(Action {
                                saveSnap(snap)
                            })
                            createSnapFinished(-1, snap.local_id, 0)
                        }
                    })
            addDisposable(disposable)
        } else {
            createSnapRemote(snap)
        }
    }

    /**
     * Works like uploadGifSnap, except it ends in sendSnap, persists through DeviceInfoUtil on
     * failure and shows the failure message as a toast.
     */
    private fun uploadGifSnapAndSend(snap: Snap) {
        if (snap.img_id <= 0) {
            val disposable = CCApplication.getApp().profileService.fetchImage(snap.img_original_url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : HttpCallback<CommonRsp<GifData>>() {
                        override fun onSuccess(rsp: CommonRsp<GifData>?) {
                            if (rsp != null) {
                                if (rsp.code == 0) {
                                    val gifInfo = rsp.data?.image
                                    if (gifInfo != null) {
                                        snap.img_id = gifInfo.id
                                        val cache = CacheManager.getInstance(BaseApplication.getApp())
                                        val url = snap.img_original_url
                                        snap.img_original_url = gifInfo.img_url
                                        cache.put("lava_shanmeng_cache_git_url" + gifInfo.img_url.hashCode(), url)
                                        onSnapDataUpdate.invoke(snap)
                                        sendSnap(snap)
                                    } else {
                                        onFailure(BaseApplication.getApp().getString(R.string.toast_upload_photo_error))
                                    }
                                } else {
                                    onFailure(rsp.msg)
                                }
                            } else {
                                onFailure(BaseApplication.getApp().getString(R.string.toast_upload_photo_error))
                            }
                        }

                        override fun onFailure(msg: String?) {
                            super.onFailure(msg)
                            snap.snap_send_status = 2
                            DeviceInfoUtil.persistSnap(snap)
                            createSnapFinished(-1, snap.local_id, 0)
                            AppUtils.showToast(msg)
                        }
                    })
            addDisposable(disposable)
        } else {
            sendSnap(snap)
        }
    }

    /**
     * A channel gif: shown first, then saved and passed to uploadGifSnap on the io thread.
     */
    fun createSnapFromMessage(message: GifMessageInfo) {
        val snap = buildSnap(
                message.spaceId,
                message.channelId,
                0,
                9,
                message.imgId,
                message.imgUrl,
                message.imgWidth,
                message.imgHeight)
        createLocalSnap(snap)
        CommonUtils.subscribeIo(Action {
            saveSnap(snap)
            uploadGifSnap(snap)
        })
    }

    fun createVideoSnap(message: VideoMessageInfo) {
        val snap = buildSnap(
                0,
                0,
                message.chatboxId,
                0,
                message)

        val upload = UploadHelper.uploadVideo(message.getVideoPath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val observer = object : TransferObserver() {
            override fun onSuccess2(event: TransferEvent) {
                val headImage = event.getImage()
                // An event without an image counts as a failure.
                if (headImage == null) {
                    onFailure("no img info")
                    return
                }
                snap.video_id = headImage.id

                sendSnap(snap)
            }

            // onStart runs when the upload is subscribed, so the snap is stored and shown just
            // before uploading begins, not when createVideoSnap returns.
            override fun onStart() {
                super.onStart()

                DeviceInfoUtil.persistSnap(snap)
                getCreateLocalSnap().invoke(snap)
            }

            // An upload failure saves status 2 and reports -1. Unlike sendSnap, it shows no toast.
            override fun onFailure(msg: String) {
                snap.snap_send_status = 2
                DeviceInfoUtil.persistSnap(snap)
                createSnapFinished(-1, snap.local_id, 0)
            }
        }

        upload.subscribeWith(observer)

        addDisposable(observer)
    }

    /**
     * Deletes the row by local_id and notifies deleteLocalSnap, exactly as deleteSnapLocally does.
     */
    fun deleteTempVoiceSnap(snapVoiceTemp: Snap) {
        deleteSnapLocally(snapVoiceTemp)
    }

    /**
     * Retries the create path for an existing snap. Media that already has a server id above 0 is
     * created directly; otherwise it is uploaded again through SnapMediaObserver. Type 9 goes
     * through uploadGifSnap, and types without media go straight to createSnapRemote.
     */
    fun uploadSnapMedia(snap: Snap) {
        when (snap.type) {
            2 -> {
                if (snap.img_id > 0) {
                    createSnapRemote(snap)
                } else {
                    val disposable = UploadHelper.uploadImage(snap.img_original_url)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribeWith(SnapMediaObserver(snap))
                    addDisposable(disposable)
                }
            }
            5 -> {
                if (snap.voice_id > 0) {
                    createSnapRemote(snap)
                } else {
                    val disposable = UploadHelper.uploadAudio(snap.voice_url)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribeWith(SnapMediaObserver(snap))
                    addDisposable(disposable)
                }
            }
            0 -> {
                if (snap.video_id > 0) {
                    createSnapRemote(snap)
                } else {
                    val disposable = UploadHelper.uploadVideo(snap.play_url)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribeWith(SnapMediaObserver(snap))
                    addDisposable(disposable)
                }
            }
            8 -> {
                // An image needs uploading if its id is 0 or below or its URL does not start with
                // "http". Of images (id 5, http URL), (id 0, local path) and (id 7, local path),
                // the last two are uploaded and the first is kept.
                val first = snap.multi_images.find { it.id <= 0 || !it.img_url.startsWith("http")}
                if (first == null) {
                    createSnapRemote(snap)
                } else {
                    val images = snap.multi_images.filter {
                        it.id <= 0 || !it.img_url.startsWith("http")
                    }
                    val disposable = UploadHelper.uploadImages(images.map { it.img_url })
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribeWith(SnapMediaObserver(snap))
                    addDisposable(disposable)
                }
            }
            9 -> {
                uploadGifSnap(snap)
            }
            else -> {
                createSnapRemote(snap)
            }
        }
    }

    /**
     * Asks the server to delete by snap.id. Neither outcome changes local rows or calls a
     * callback.
     */
    fun removeSnap(snap: Snap) {
        val disposable = SocketRequests.deleteSnap(snap.id)
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : SocketCommonObserver<SocketRsp>() {
                    override fun onSuccess(rsp: SocketRsp?) {

                    }

                    override fun onFailure(msg: String?) {
                        super.onFailure(msg)
                    }
                })
        addDisposable(disposable)
    }

    /**
     * The response is decoded as GetMoreSnapsFromRsp. Its snaps are filtered against each chat
     * box's cleared time, stored in one transaction and handed to netSnaps with the server code.
     */
    fun getMoreSnaps(timestamp: Long, browseTime: Long) {
        val request = SocketRequests.getMoreSnapsFrom(timestamp, browseTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val observer = object : SocketCommonObserver<SocketRsp>() {
            override fun onSuccess(rsp: SocketRsp?) {
                if (rsp != null) {
                    val sRsp = rsp.getRsp(AuvSnap.GetMoreSnapsFromRsp::class.java)
                    if (sRsp == null) {
                        netSnaps(-1, listOf())
                        return
                    }
                    // The cleared time comes from the preference "snaps_cleared_" plus chatbox_id,
                    // with a default of 0. With 1000 stored for chat box 4, a snap created at 1000
                    // is dropped and one created at 1001 is kept.
                    val snaps = ProtoConverter.toSnaps(sRsp.snapsList, 0, 0).filter { it.create_time > CCApplication.getApp().userPreferences.getLong("snaps_cleared_${it.chatbox_id}", 0) }
                    ChatDbManager.getInstance().daoSession.snapDao.insertOrReplaceInTx(snaps)

                    netSnaps(sRsp.code, snaps)
                } else {
                    netSnaps(-1, listOf())
                }
            }

            override fun onFailure(msg: String) {
                super.onFailure(msg)
                netSnaps(-1, listOf())
            }
        }

        request.subscribeWith(observer)

        addDisposable(observer)
    }

    /**
     * The sendSnap counterpart of uploadSnapMedia: ImageSnapObserver runs after uploads, and
     * uploadGifSnapAndSend handles type 9. Voice has no branch here and falls through to sendSnap
     * with the voice_id it already holds.
     */
    fun resendSnapMedia(snap: Snap) {
        when (snap.type) {
            0 -> {
                if (snap.video_id > 0) {
                    sendSnap(snap)
                } else {
                    val disposable = UploadHelper.uploadVideo(snap.play_url)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribeWith(ImageSnapObserver(snap))
                    addDisposable(disposable)
                }
            }
            2 -> {
                if (snap.img_id > 0) {
                    sendSnap(snap)
                } else {
                    val disposable = UploadHelper.uploadImage(snap.img_original_url)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribeWith(ImageSnapObserver(snap))
                    addDisposable(disposable)
                }
            }
            8 -> {
                val first = snap.multi_images.find { it.id <= 0 || !it.img_url.startsWith("http")}
                if (first == null) {
                    sendSnap(snap)
                } else {
                    val images = snap.multi_images.filter {
                        it.id <= 0 || !it.img_url.startsWith("http")
                    }
                    val disposable = UploadHelper.uploadImages(images.map { it.img_url })
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribeWith(ImageSnapObserver(snap))
                    addDisposable(disposable)
                }
            }
            9 -> {
                uploadGifSnapAndSend(snap)
            }
            else -> {
                sendSnap(snap)
            }
        }
    }

    /**
     * Both public calls only forward to the private senders below, whose observers ignore success.
     */
    fun rejectSnap(spaceId: Long, snapId: Long) {
        sendRejectSnap(spaceId, snapId)
    }

    fun publishSnap(snapId: Long) {
        sendPublicSnap(snapId)
    }

    private fun sendRejectSnap(spaceId: Long, snapId: Long) {
        val disposable = SocketRequests.rejectPublicIdentity(spaceId, snapId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(RejectSnapObserver())
        addDisposable(disposable)
    }

    private fun sendPublicSnap(snapId: Long) {
        val disposable = SocketRequests.requestPublicIdentity(snapId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(PublishSnapObserver())
        addDisposable(disposable)
    }

    // endregion

    /**
     * 请求新的snap
     */
    fun createSnapRemote(snap: Snap) {
        // No upload runs here, so the snap's media ids must already be set. SendSnapSocketObserver
        // re-keys the row on success.
        val disposable = SocketRequests.createSnap(snap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(SendSnapSocketObserver(snap))
        addDisposable(disposable)
    }

    /**
     * 发送snap，失败时按网络状态提示
     */
    fun sendSnap(model: Snap) {
        val disposable = SocketRequests.createSnap(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SocketCommonObserver<SocketRsp>() {
                    // The local snap is re-keyed here. createSnapFinished runs first so listeners
                    // still get the old local_id next to the server snapId. After that the model
                    // takes the server id and the server's localId. Moving the callback below
                    // these assignments would hand listeners the server id as the local one.
                    // The row stored under the local id gives way to the one under the server id.
                    override fun onSuccess(rsp: SocketRsp?) {
                        if (rsp != null) {
                            val createSnapRsp = rsp.getRsp(AuvSnap.CreateSnapRsp::class.java)
                            if (createSnapRsp != null && createSnapRsp.code == 0) {
                                createSnapFinished(createSnapRsp.code, model.local_id, createSnapRsp.snapId)
                                deleteSnapById(model.local_id)
                                model.id = createSnapRsp.snapId
                                model.local_id = createSnapRsp.localId
                                model.snap_send_status = 0
                            } else {
                                model.snap_send_status = 2
                                // A missing CreateSnapRsp is reported as code -1. In either branch
                                // the snap is persisted below.
                                createSnapFail(createSnapRsp?.code ?: -1, model.local_id)
                            }
                            // Persists in both branches, on the main thread where this observer
                            // runs. A null response skips the whole block.
                            DeviceInfoUtil.persistSnap(model)
                        }
                    }

                    override fun onFailure(msg: String) {
                        super.onFailure(msg)
                        model.snap_send_status = 2
                        DeviceInfoUtil.persistSnap(model)
                        createSnapFinished(-1, model.local_id, 0)
                        // The toast depends on network state when the failure arrives: one message
                        // when there is no network, a retry-later message otherwise.
                        if (!AppUtils.isNetworkAvailable(BaseApplication.getApp())) {
                            AppUtils.showToastRes(R.string.no_netWork)
                        } else {
                            AppUtils.showToastRes(R.string.service_connecting_retry_later)
                        }
                    }
                })
        addDisposable(disposable)
    }

    /**
     * Deletes only the row keyed by local_id. A row already moved to a server id stays unless it
     * is also deleted by id, as withdrawSnap does.
     */
    fun deleteSnapLocally(snap: Snap) {
        ChatDbManager.getInstance().daoSession.snapDao.deleteByKey(snap.local_id)
        deleteLocalSnap(snap)
    }

    // region Callback setting function

    fun onSnapDataUpdate(onSnapDataUpdate: (snap: Snap) -> Unit) {
        this.onSnapDataUpdate = onSnapDataUpdate
    }

    /**
     * Each setter keeps only the latest listener of its kind, replacing the one set before.
     */
    fun setSnapAddedListener(createLocalSnap: (snap: Snap) -> Unit) {
        this.createLocalSnap = createLocalSnap
    }

    fun setCreateSnapFinished(createSnapFinished: (code: Int, localSnapId: Long, serverSnapId: Long) -> Unit) {
        this.createSnapFinished = createSnapFinished
    }

    fun setCreateSnapFail(createSnapFail: (code: Int, localSnapId: Long) -> Unit) {
        this.createSnapFail = createSnapFail
    }

    fun setNetSnaps(netSnaps: (code: Int, netSnaps: List<Snap>) -> Unit) {
        this.netSnaps = netSnaps
    }

    fun setSnapRemovedListener(deleteLocalSnap: (snap: Snap) -> Unit) {
        this.deleteLocalSnap = deleteLocalSnap
    }

    fun setLoadEnd(loadEnd: () -> Unit) {
        this.loadEnd = loadEnd
    }

    fun setLoadSnapData(loadSnapData: (snapCandidates: List<Snap>, snapId: Long) -> Unit) {
        this.loadSnapData = loadSnapData
    }

    /**
     * Puts every instance callback back to a no-op, so later results from requests still running
     * reach no screen. The companion's static handlers are left as they are.
     */
    private fun resetCallbacks() {
        this.createLocalSnap = { _ -> }
        this.createSnapFinished = { _, _, _ -> }
        this.createSnapFail = { _, _ -> }
        this.deleteLocalSnap = { _ -> }
        this.onSnapDataUpdate = {_ -> }
        this.netSnaps = { _, _ -> }
        this.loadEnd = {}
        this.loadSnapData = { _, _ -> }
    }

    fun clearCallbacks() {
        resetCallbacks()
    }

    /**
     * Returns the callback current at call time; code that captured it earlier keeps the old one.
     */
    fun getCreateLocalSnap(): (snap: Snap) -> Unit {
        return createLocalSnap
    }

    // endregion

    fun removeLocalSnap(snap: Snap) {
        // Emits the snap on io and calls deleteLocalSnap on the main thread. No database row is
        // deleted here, and errors are ignored.
        val observable = Observable.create<Snap> {
            it.onNext(snap)
            it.onComplete()
        }
        val disposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<Snap>() {
                    override fun onNext(s: Snap) {
                        deleteLocalSnap(s)
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }
                })
        addDisposable(disposable)
    }

    /**
     * A page of the chat box's stored snaps (spaceId names the chat box), at most referTime of the
     * newest older than startTime (a create_time), oldest first; one's own message shows once.
     */
    fun loadSnapsFromDb(spaceId: Long, startTime: Long, referTime: Int, callback: (List<Snap>) -> Unit) {
        // shownOnce runs on the io thread along with the query, so the callback receives the
        // already filtered list.
        val disposable = getSnapList(spaceId, startTime, referTime)
                .map { shownOnce(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SnapListConsumer(callback))
        addDisposable(disposable)
    }

    /** The chat box's saved draft, if there is one, then completes. */
    fun loadSnapObservable(targetSnapLocalId: Long): Observable<Snap> {
        // The Observable is cold: the draft query runs on the subscriber's thread each time. When
        // there is no draft, it completes without emitting.
        return Observable.create<Snap> {
            loadDraftSnap(targetSnapLocalId)?.let { draft -> it.onNext(draft) }
            it.onComplete()
        }
    }

    /**
     * Withdraws one's own message in the channel (or deletes another's, with the channel's right):
     * once the server has dropped it, it leaves the store and the chat.
     */
    fun withdrawSnap(spaceId: Long, channelId: Long, snap: Snap) {
        val disposable = SocketRequests.deleteSnap(snap.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SocketCommonObserver<SocketRsp>() {
                    override fun onSuccess(rsp: SocketRsp?) {
                        // Only a common code of 0 deletes anything. Both the row under the server
                        // id and the row under the local id are removed, and deleteLocalSnap is
                        // told.
                        if (rsp?.commonRsp?.code == 0) {
                            deleteSnapById(snap.id)
                            deleteSnapLocally(snap)
                        }
                    }
                })
        addDisposable(disposable)
    }

    /** Drops a row kept under one's own local id once the server's copy of it is stored too. */
    fun shownOnce(rows: List<Snap>): List<Snap> {
        // Example: a server row (id 90, local_id 12) and a local row (id 12, local_id 12) give
        // confirmed {12}, so the local row is dropped and the server row kept. A local row whose
        // local_id has no server row stays.
        val confirmed = rows.filter { it.id != it.local_id }.map { it.local_id }.toSet()
        return rows.filter { it.id != it.local_id || it.local_id !in confirmed }
    }

    /**
     * Hands the channel's stored messages, oldest first, to the chat (loadSnapData, then loadEnd).
     * A message of one's own that the server's copy has come back for is shown once.
     */
    fun onSnapSync(spaceId: Long, localId: Long) {
        val disposable = Observable
                .fromCallable {
                    // Space_id and Channel_id must both match. Rows come back oldest first, so no
                    // re-sort is needed after shownOnce.
                    val rows = ChatDbManager.getInstance().daoSession.snapDao.queryBuilder()
                            .where(SnapDao.Properties.Space_id.eq(spaceId), SnapDao.Properties.Channel_id.eq(localId))
                            .orderAsc(SnapDao.Properties.Create_time).list()
                    shownOnce(rows)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loadSnapData(it, -1)
                    loadEnd()
                }
        addDisposable(disposable)
    }

}
