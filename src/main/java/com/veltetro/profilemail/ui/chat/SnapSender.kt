/*
 * Builds Snap replies for the current user, uploads any attached media, and then posts a save
 * request whose outcome reaches the screen through the assignable callback fields. Each entry
 * point makes a Snap through SnapFactory.createSnap, announces it with createLocalSnap, and either
 * calls sendSnapRequest at once or lets an upload observer fill in the server media id before
 * calling it. sendSnapRequest picks the chatApi call by snap type and reports createSnapFinished
 * or createSnapFail. Failed uploads mark the snap with status 2 and persist it, and uploadSnap
 * resumes a snap while skipping media whose id is already positive. Every subscription is
 * collected in compositeDisposable.
 */
package com.veltetro.profilemail.ui.chat

import android.graphics.BitmapFactory
import android.text.TextUtils
import com.veltetro.base.BaseApplication
import com.veltetro.base.AppUtils
import com.veltetro.base.util.LogUtil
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
import com.veltetro.profilemail.connection.ImOperationOp
import com.veltetro.profilemail.data.GifData
import com.veltetro.profilemail.data.ImageInfo
import com.veltetro.profilemail.data.Location
import com.veltetro.profilemail.data.Snap
import com.veltetro.profilemail.data.UserSysnotify
import com.veltetro.profilemail.socket.rsp.SocketCommonObserver
import com.veltetro.profilemail.socket.rsp.SocketRsp
import com.veltetro.profilemail.ui.chat.media.VideoMessageInfo as ChatVideoMessage
import com.veltetro.profilemail.ui.chat.media.VoiceMessageInfo as ChatVoiceMessage
import com.veltetro.profilemail.ui.chat.media.GifMessageInfo
import com.veltetro.profilemail.ui.chat.media.ImageMessageInfo
import com.veltetro.proto.im.AuvSnap
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 创建并发送 Snap 消息
 * */
class SnapSender {
    /**
     * Receives each new snap before its upload or save completes, so the screen can show it
     * immediately; all callbacks default to no-op objects so they can be invoked without null
     * checks.
     */
    var createLocalSnap: (snap: Snap) -> Unit = NoopSnapConsumer
    /**
     * Gets the response code, local id and server notify id on success; network and upload
     * failures also call it with code -1 and notify id 0.
     */
    var createSnapFinished: (code: Int, localId: Long, notifyId: Long) -> Unit = NoopSnapIntLongLongCallback
    /**
     * Called only when a reply arrives but reports an error: a rejected HTTP save, or a socket
     * create response without code 0.
     */
    var createSnapFail: (code: Int, localId: Long) -> Unit = NoopSnapIntLongCallback
    /**
     * Called by removeLocalSnap after the database row is deleted.
     */
    var deleteLocalSnap: (snap: Snap) -> Unit = NoopSnapDeleteConsumer
    /**
     * Receives a snap whose media id, url or send status changed partway through sending.
     */
    var updateSnap: (snap: Snap) -> Unit = NoopSnapUpdateConsumer
    private var addSnapDraftToLocal: (snaps: List<Snap>, chatId: Long) -> Unit = NoopSnapListLongCallback
    private var sendSnapDraft: () -> Unit = NoopAction


    /**
     * Deletes the stored row keyed by local_id first, then notifies deleteLocalSnap so the list
     * drops the item.
     */
    private fun removeLocalSnap(draftTemp: Snap) {
        ChatDbManager.getInstance().daoSession.snapDao.deleteByKey(draftTemp.local_id)
        deleteLocalSnap.invoke(draftTemp)
    }

    /**
     * Chooses the save call by snap type and sends the field that type carries, plus local_id so
     * the reply can be matched: 1 sends text, 2 and 9 send img_id, 0 sends video_id, 5 sends
     * voice_id, and 10 sends the location fields. Any other type makes no request and returns
     * without calling any callback.
     */
    private fun sendSnapRequest(newSnap: Snap) {
        val request = when {
            newSnap.type == 1 -> {
                CCApplication.getInstance()
                    .chatApi
                    .saveUserReply(newSnap.type, newSnap.text_content, newSnap.local_id)
            }
            newSnap.type == 2 -> {
                CCApplication.getInstance()
                    .chatApi
                    .saveUserReplyPhoto(newSnap.type, newSnap.img_id, newSnap.local_id)
            }
            newSnap.type == 0 -> {
                CCApplication.getInstance()
                    .chatApi
                    .saveUserReplyVideo(
                        newSnap.type,
                        newSnap.video_id,
                        newSnap.local_id
                    )
            }
            newSnap.type == 5 -> {
                CCApplication.getInstance()
                    .chatApi
                    .saveUserReply(
                        newSnap.type,
                        newSnap.voice_id,
                        newSnap.local_id
                    )
            }
            newSnap.type == 10 -> {
                CCApplication.getInstance()
                    .chatApi
                    .saveUserReply(
                        newSnap.type,
                        newSnap.location.name,
                        newSnap.location.address,
                        newSnap.location.latitude,
                        newSnap.location.longitude,
                        newSnap.local_id
                    )
            }
            newSnap.type == 9 -> {
                CCApplication.getInstance()
                    .chatApi
                    .saveUserReplyImage(
                        newSnap.type,
                        newSnap.img_id,
                        newSnap.local_id
                    )
            }
            else -> null
        } ?: return
        // The request runs on io and results come back on the main thread, so the callbacks may
        // touch views.
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : HttpCallback<CommonRsp<UserSysnotify>>() {
                override fun onSuccess(userSysnotifyCommonRsp: CommonRsp<UserSysnotify>) {
                    // Only a response that isError accepts reaches createSnapFinished, and it
                    // reports the local_id and notify_id echoed in sys_notify. For example, code
                    // 0, local_id 42 and notify_id 9001 give createSnapFinished(0, 42, 9001).
                    if (!this.isError(userSysnotifyCommonRsp)) {
                        val sysNotify = userSysnotifyCommonRsp.data.sys_notify
                        createSnapFinished(
                            userSysnotifyCommonRsp.code,
                            sysNotify.local_id,
                            sysNotify.notify_id
                        )
                        LogUtil.logError(
                            ">>>>>>>>>>>>>>>> " + userSysnotifyCommonRsp.code + " -- "
                                    + sysNotify.notify_id +
                                    "--" + sysNotify.local_id + "---" + sysNotify.publish_time + " "
                        )
                    } else {
                        // A rejected response reports newSnap.local_id, because sys_notify is not
                        // read on this path.
                        createSnapFail(
                            userSysnotifyCommonRsp.code,
                            newSnap.local_id
                        )
                    }
                }

                override fun onEnd() {
                    super.onEnd()
                }

                // Transport failures go to createSnapFinished with code -1 and notify id 0, not to
                // createSnapFail, so listeners must check the code.
                override fun onFailure(msg: String?) {
                    super.onFailure(msg)
                    createSnapFinished(-1, newSnap.local_id, 0)
                }
            })
            .let { addDisposable(it) }
    }

    /**
     * Makes sure a GIF snap has a server image id before saving it: fetchImage is called with
     * img_original_url, and the id and url it returns replace the local values.
     */
    private fun resolveGifSnap(snap: Snap) {
        // A positive img_id means the GIF is already uploaded, so only the save request remains.
        if (snap.img_id <= 0) {
            CCApplication.getApp()
                .profileService
                .fetchImage(snap.img_original_url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpCallback<CommonRsp<GifData>>() {

                    override fun onSuccess(t: CommonRsp<GifData>?) {
                        // A null body, and a code-0 body without an image, both go to onFailure
                        // with the upload-error string, so every path ends in a save request or a
                        // failed status.
                        if (t == null) {
                            onFailure(BaseApplication.getInstance().getString(R.string.toast_upload_photo_error))
                        } else if (t.code == 0) {
                            val image = t.data?.image
                            if (image != null) {
                                snap.img_id = image.id
                                // Maps the hash of the new server url to the original url; this
                                // must happen before the next line overwrites img_original_url, or
                                // the original value would be lost.
                                CacheManager.getInstance(BaseApplication.getApp())
                                    .put(
                                        "lava_shanmeng_cache_git_url" + image.img_url.hashCode(),
                                        snap.img_original_url
                                    )
                                snap.img_original_url = image.img_url
                                // The screen gets the new id and url before the save request is
                                // sent.
                                updateSnap(snap)
                                sendSnapRequest(snap)
                            } else {
                                onFailure(BaseApplication.getInstance().getString(R.string.toast_upload_photo_error))
                            }
                        } else {
                            onFailure(t.msg)
                        }
                    }

                    override fun onFailure(msg: String?) {
                        super.onFailure(msg)
                        // Status 2 is written through DeviceInfoUtil and reported as code -1 with
                        // notify id 0.
                        snap.snap_send_status = 2
                        DeviceInfoUtil.updateSnapInDb(snap)
                        createSnapFinished(-1, snap.local_id, 0)
                        AppUtils.showToast(msg)
                    }
                }).let { addDisposable(it) }
        } else {
            sendSnapRequest(snap)
        }
    }

    /**
     * Asks the server to delete the snap by its server id. The local row and list entry are
     * removed only when the response code is 0, and doOnNext runs this on the main thread before
     * SnapCommonRspObserver sees the response.
     */
    fun deleteSnap(snap: Snap) {
        CCApplication.getApp()
            .chatApi
            .deleteUserReply(snap.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { if (it.code == 0) removeLocalSnap(snap) }
            .subscribeWith(SnapCommonRspObserver())
            .let { addDisposable(it) }
    }

    /**
     * Removes a voice placeholder locally with no server call, for example one returned by
     * createVoiceSnap.
     */
    fun deleteVoiceSnapTemp(snapVoiceTemp: Snap) {
        removeLocalSnap(snapVoiceTemp)
    }

    /**
     * An upload failure marks the snap failed (status 2) in the database and reports -1.
     */
    fun uploadVoice(snap: Snap) {
        // Uploads the file at voice_url; the id returned by the upload becomes voice_id, and the
        // snap is then saved as type 5.
        UploadHelper.uploadAudio(snap.voice_url)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : TransferObserver() {
                override fun onSuccess2(event: TransferEvent) {
                    // When unploadedImg is null this block is skipped and no callback fires.
                    event.unploadedImg?.apply {
                        snap.voice_id = this.id
                        sendSnapRequest(snap)
                    }
                }

                override fun onFailure(msg: String) {
                    super.onFailure(msg)
                    snap.snap_send_status = 2
                    DeviceInfoUtil.updateSnapInDb(snap)
                    createSnapFinished(-1, snap.local_id, 0)
                    AppUtils.showToast(msg)
                }
            })
            .let { addDisposable(it) }
    }

    /**
     * One observer handles video (0), single-image (2) and multi-image (8) uploads by branching on
     * snap.type; on success, any other type is ignored. The subscriptions that create it observe
     * on io, so its callbacks run off the main thread.
     */
    inner class UploadImageSnapObserver(val snap: Snap) : TransferObserver() {

        override fun onSuccess2(event: TransferEvent?) {
            when (snap.type) {
                0 -> {
                    if (event == null || event.unploadedImg == null) {
                        onFailure("no img info")
                    } else {
                        // The uploaded id becomes video_id, which makes a later uploadSnap skip
                        // re-uploading.
                        snap.video_id = event.unploadedImg.id
                        sendSnapRequest(snap)
                    }
                }
                2 -> {
                    if (event == null || event.unploadedImg == null) {
                        onFailure("no img info")
                    } else {
                        snap.img_id = event.unploadedImg.id
                        // The server url replaces the local path, so a retry sees a positive
                        // img_id and goes straight to the save request.
                        snap.img_original_url = event.unploadedImg.url
                        sendSnapRequest(snap)
                    }
                }
                8 -> {
                    if (event == null || event.unploadedImg == null) {
                        onFailure("no img info")
                    } else {
                        // The event is matched to the entry whose img_url equals event.message,
                        // and that entry gets the server id and url. With three images, events
                        // that leave any id at 0 or below only refresh the screen; the event that
                        // fills the last id triggers sendSnapRequest.
                        snap.multi_images.find { TextUtils.equals(it.img_url, event.message) }?.apply {
                            this.id = event.unploadedImg.id
                            this.img_url = event.unploadedImg.url
                        }
                        val unUploadImg = snap.multi_images.find { it.id <= 0 }
                        if (unUploadImg == null) {
                            sendSnapRequest(snap)
                        } else {
                            // Partial progress is shown on the main thread, and the snap stays
                            // unsent until every image has an id.
                            CommonUtils.subscribeMain {
                                updateSnap(snap)
                            }
                        }
                    }

                }
            }
        }

        /**
         * Status 2 marks the send as failed; saving with insertOrReplace keeps the row for a
         * resend. Uploads report on an io thread, so the toast is shown on the main thread.
         */
        override fun onFailure(msg: String?) {
            super.onFailure(msg)
            snap.snap_send_status = 2
            saveSnapToDb(snap)
            CommonUtils.subscribeMain {
                AppUtils.showToast(msg)
                updateSnap(snap)
            }
        }
    }

    /**
     * Sends an existing snap, uploading only what lacks a server id: video and single image skip
     * the upload when video_id or img_id is already positive, GIFs go through resolveGifSnap, and
     * other types are saved directly.
     */
    fun uploadSnap(snap: Snap) {
        when (snap.type) {
            0 -> {
                if (snap.video_id > 0) {
                    sendSnapRequest(snap)
                } else {
                    // Both subscribeOn and observeOn use io, so the observer's callbacks never run
                    // on the main thread.
                    UploadHelper.uploadVideo(snap.play_url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribeWith(UploadImageSnapObserver(snap))
                        .let { addDisposable(it) }
                }
            }
            2 -> {
                if (snap.img_id > 0) {
                    sendSnapRequest(snap)
                } else {
                    UploadHelper.uploadImage(snap.img_original_url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribeWith(UploadImageSnapObserver(snap))
                        .let { addDisposable(it) }
                }
            }
            9 -> {//gif
                resolveGifSnap(snap)
            }
            8 -> {
                // 只上传还没有上传到服务器的图片
                val needUploads = snap.multi_images.filter {
                    // An image counts as uploaded only if it has a positive id and an http url; an
                    // image with id 5 and a local file path is uploaded again.
                    !(it.id > 0 && it.img_url.startsWith("http"))
                }
                if (needUploads.isEmpty()) {
                    sendSnapRequest(snap)
                } else {
                    UploadHelper.uploadAll(needUploads.map { it.img_url as String })
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribeWith(UploadImageSnapObserver(snap))
                        .let { addDisposable(it) }
                }
            }
            else -> {
                sendSnapRequest(snap)
            }
        }
    }

    /**
     * For snaps with nothing to upload: builds the snap, shows it on the main thread, and sends
     * the save request at once. The data arguments must match the casts SnapFactory.createSnap
     * applies for the given type.
     */
    fun createSnap(type: Int, vararg data: Any) {
        val snap = SnapFactory.createSnap(type, *data)
        CommonUtils.subscribeMain {
            createLocalSnap.invoke(snap)
        }
        sendSnapRequest(snap)
    }

    /**@return 返回本地构建的一个草稿信息，用于标识发送发送信过程中的如语音userReply信息
     *  占位，比如说进如语音占位动画状态*/
    fun createVoiceSnap(imVoiceMessage: ChatVoiceMessage): Snap {
        // Status 3 and a database write mark the voice snap as a local placeholder before any
        // upload. The returned snap can then go to uploadVoice, or be removed with
        // deleteVoiceSnapTemp.
        val createSnap = SnapFactory.createSnap(5, imVoiceMessage)
        createSnap.snap_send_status = 3
        DeviceInfoUtil.updateSnapInDb(createSnap)
        createLocalSnap.invoke(createSnap)
        return createSnap
    }

    fun createImageSnap(message: GifMessageInfo) {
        val createSnap = SnapFactory.createSnap(
            9,
            message.getFileSize(),
            message.getGifUrl(),
            message.getFrameCount(),
            message.getLoopCount()
        )
        // The GIF is shown first, and resolving it then runs off the main thread.
        createLocalSnap.invoke(createSnap)
        CommonUtils.subscribeIo {
            resolveGifSnap(createSnap)
        }
    }

    fun createMultiImageSnap(message: ImageMessageInfo) {
        // An empty path list creates no snap and fires no callback.
        if (message.getImgPaths().size == 0) {
            return
        }
        // One path gives a type-2 snap with img_id 0, so an upload is required; two or more give a
        // type-8 snap with one ImageInfo per path.
        val createSnap = if (message.getImgPaths().size == 1) {
            SnapFactory.createSnap(2, 0L, message.getImgPaths()[0])
        } else {
            SnapFactory.createSnap(8, *message.getImgPaths().toTypedArray())
        }
        createLocalSnap.invoke(createSnap)
        CommonUtils.subscribeIo {
            // Every path is uploaded, even for type 2; the observer branches on the snap's type to
            // decide how to apply each result.
            UploadHelper.uploadAll(message.getImgPaths())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(UploadImageSnapObserver(createSnap))
                .let { addDisposable(it) }
        }
    }

    fun createVideoSnap(message: ChatVideoMessage) {
        // Here the snap is announced in onStart, once the upload subscription begins, and the
        // observer runs on the main thread, so failure handling calls the toast and updateSnap
        // directly.
        val createSnap = SnapFactory.createSnap(0, message)
        UploadHelper.uploadVideo(message.getVideoPath())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : TransferObserver() {
                override fun onStart() {
                    super.onStart()
                    createLocalSnap.invoke(createSnap)
                }

                override fun onSuccess2(event: TransferEvent) {
                    createSnap.video_id = event.unploadedImg.id
                    sendSnapRequest(createSnap)
                }

                override fun onFailure(msg: String) {
                    super.onFailure(msg)
                    createSnap.snap_send_status = 2
                    saveSnapToDb(createSnap)
                    AppUtils.showToast(msg)
                    updateSnap(createSnap)
                }
            })
            .let { addDisposable(it) }
    }

    /**
     * Creates the snap over the socket through ImOperationOp instead of the HTTP save call, then
     * writes the outcome to the stored row.
     */
    fun sendCreateSnap(model: Snap) {
        ImOperationOp.sendCreateSnap(model)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SocketCommonObserver<SocketRsp>() {
                override fun onSuccess(rsp: SocketRsp?) {
                    // A null rsp leaves the snap unchanged and reports nothing.
                    if (rsp != null) {
                        val createSnapRsp = rsp.getRsp(AuvSnap.CreateSnapRsp::class.java)
                        // A null body falls through to the else branch and is reported with code
                        // -1.
                        if (createSnapRsp != null && createSnapRsp.code == 0) {
                            // The callback gets the old local_id before it is replaced by the one
                            // the server returns, so listeners can still match the pending item.
                            createSnapFinished.invoke(
                                createSnapRsp.code,
                                model.local_id,
                                createSnapRsp.snapId
                            )
                            model.id = createSnapRsp.snapId
                            model.local_id = createSnapRsp.localId
                            model.snap_send_status = 0
                        } else {
                            model.snap_send_status = 2
                            createSnapFail.invoke(
                                createSnapRsp?.code ?: -1,
                                model.local_id
                            )
                        }
                        DeviceInfoUtil.updateSnapInDb(model)
                    }
                }

                override fun onFailure(msg: String) {
                    super.onFailure(msg)
                    model.snap_send_status = 2
                    DeviceInfoUtil.updateSnapInDb(model)
                    createSnapFinished.invoke(-1, model.local_id, 0)
                }
            }).let { addDisposable(it) }
    }

    /**
     * Each sender holds its own subscriptions, so they go with the sender (and the screen that made
     * it) instead of gathering in one shared set for the life of the app.
     */
    private val compositeDisposable = CompositeDisposable()

    private fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    companion object SnapFactory {
        /**
         * Builds an unsent snap (status 1, not a draft) for the current user. Each data slot is
         * cast according to type, so wrong arguments throw ClassCastException and too few throw
         * IndexOutOfBoundsException. A type with no branch keeps Snap's default type.
         */
        fun createSnap(type: Int, vararg data: Any): Snap {
            var avatar_url: String? = ""
            var creatorName: String? = ""
            val mUser = CCApplication.getApp().currentUser
            val snap = Snap()
            snap.setSnap_send_status(1)
            // One generated value serves as both id and local_id until a server response replaces
            // them.
            val localId = AppUtils.generateUniqueId()
            snap.setId(localId)
            snap.setLocal_id(localId)
            // The avatar and display name are read once from currentUser and applied after the
            // type branch.
            avatar_url = mUser.avatar_url
            creatorName = mUser.displayNameOrNickName
            snap.setOwnerId(mUser.uid)
            snap.setOwner_name(mUser.displayNameOrNickName)
            snap.setIs_draft(0)
            when (type) {
                0 -> {
                    snap.setType(0)
                    val info = data[0] as ChatVideoMessage
                    snap.cover_url = info.getVideoPath()
                    snap.play_url = info.getVideoPath()
                }
                1 -> {
                    snap.type = 1
                    snap.text_content = data[0].toString()
                }
                2 -> {
                    snap.type = 2
                    snap.img_id = data[0] as Long
                    snap.img_original_url = data[1] as String
                    snap.text_content = data[1] as String
                    val ints = readImageSize(data[1] as String)
                    snap.img_width = ints[0]
                    snap.img_height = ints[1]
                }
                5 -> {//语音
                    snap.type = 5
                    snap.voice_url = (data[0] as ChatVoiceMessage).getVoicePath()
                    snap.voice_id = (data[0] as ChatVoiceMessage).getId()
                    // The voice duration is stored as an Int.
                    snap.voice_duration = (data[0] as ChatVoiceMessage).getDuration().toInt()
                }
                6 -> {
                    snap.type = 6
                    snap.json_content = data[0] as String
                }
                8 -> {
                    snap.type = 8
                    // Each vararg element becomes an ImageInfo, with its width and height read
                    // from the file at that path.
                    snap.multi_images = data.map { imgPath ->
                        ImageInfo(imgPath.toString()).also {
                            val ints = readImageSize(it.img_url)
                            it.width = ints[0]
                            it.height = ints[1]
                        }
                    }
                }
                9 -> {
                    snap.type = 9
                    snap.img_id = data[0] as Long
                    snap.img_original_url = data[1] as String
                    snap.img_width = data[2] as Int
                    snap.img_height = data[3] as Int
                }

                10 -> {
                    snap.type = 10
                    snap.location = data[0] as Location
                }
            }

            snap.setOwner_head(avatar_url)
            snap.setOwner_name(creatorName)
            snap.setCreate_time(System.currentTimeMillis())
            return snap
        }

        /**
         * inJustDecodeBounds reads only the image header, so no bitmap is allocated; for a missing
         * or undecodable file, both sizes come back as -1.
         */
        private fun readImageSize(path: String): IntArray {
            val opt = BitmapFactory.Options()
            opt.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, opt)
            return intArrayOf(opt.outWidth, opt.outHeight)
        }

        /**图片一般是先入库，后网络请求。所以图片要补发是走更新的逻辑*/
        private fun saveSnapToDb(snap: Snap) {
            val daoSession = ChatDbManager.getInstance().daoSession
            val draftDao = daoSession.snapDao
            // A zero id falls back to local_id, so the saved row always carries a non-zero id.
            if (snap.id == 0L) {
                snap.id = snap.local_id
            }
            draftDao.insertOrReplace(snap)
        }
    }
}
