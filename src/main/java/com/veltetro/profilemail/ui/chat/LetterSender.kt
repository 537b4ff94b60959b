/*
 * Sends reply letters of three kinds (text, voice or image) over the socket and reports each
 * outcome through one reply callback as a code and a letter id. Text and image letters build a
 * LetterSnap and go straight to sendLetter. A voice letter first uploads its audio file, and only
 * an upload event carrying an image record leads to sendLetter. Every subscription goes into this
 * instance's CompositeDisposable. Results arrive on the main thread, and they are dropped until
 * setReplyCallback installs a handler.
 */
package com.veltetro.profilemail.ui.chat

import com.veltetro.http.upload.TransferEvent
import com.veltetro.http.upload.TransferObserver
import com.veltetro.profilemail.base.UploadHelper
import com.veltetro.profilemail.connection.ImOperationOp
import com.veltetro.profilemail.socketcmd.proto.ProtoConverter
import com.veltetro.profilemail.data.LetterSnap
import com.veltetro.profilemail.data.Snap
import com.veltetro.profilemail.socket.rsp.SocketCommonObserver
import com.veltetro.profilemail.socket.rsp.SocketRsp
import com.veltetro.proto.guangnian.GuangnianLetter
import com.veltetro.proto.guangnian.GuangnianObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LetterSender {

    /**
     * Each LetterSender holds its own sends, so they go with the sender (and the screen that made
     * it) instead of gathering in one shared set for the life of the app.
     */
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()

    private fun addToComposite(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    private val LetterNoopAction: () -> Unit = {  }
    private val LetterNoopSnapsLongAction = { _: List<Snap>, _: Long -> }
    private val LetterNoopSnapAction: (Snap) -> Unit = { }
    private val LetterNoopIntLongAction = { _: Int, _: Long -> }
    private val LetterNoopIntLongLongAction = { _: Int, _: Long, _: Long -> }
    private val LetterNoopSnapHandler: (Snap) -> Unit = { }
    private val LetterNoopSnapCallback: (Snap) -> Unit = { }
    private val LetterNoopIntLongHandler = { _: Int, _: Long -> }
    /**
     * Starts as the no-op handler, so results that arrive before setReplyCallback is called reach
     * no one. Each outcome is reported as (code, letter id), and every failure path passes -1.
     */
    private var replyCallback: (Int, Long) -> Unit = LetterNoopIntLongHandler


    fun setReplyCallback(toReply: (Int, Long) -> Unit) {
        replyCallback = toReply
    }

    /**
     * The request runs on the io scheduler, and its result is observed on the main thread. A null
     * response, or a response that does not decode to ReplyLetterRsp, ends with no callback at
     * all.
     */
    private fun sendLetter(letterSnap: LetterSnap) {
            addToComposite(
                    ImOperationOp.sendReplyLetter(letterSnap)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(object : SocketCommonObserver<SocketRsp>() {
                                override fun onSuccess(rsp: SocketRsp?) {
                                    rsp?.getRsp(GuangnianLetter.ReplyLetterRsp::class.java)?.apply {
                                        // Any non-zero server code is reported as -1 rather than
                                        // passed through, so the callback sees only 0 or -1.
                                        if (code != 0) {
                                            replyCallback.invoke(-1, letterSnap.letter_id)
                                        } else {
                                            // The extensions are unpacked only when the chatbox
                                            // carries them. When the field is absent, this stays
                                            // null, and the requested id is reported.
                                            var extentions: GuangnianObject.ChatboxExtensions? = null
                                            if (chatbox.extensions != null) {
                                                extentions = ProtoConverter.unpackMessage(
                                                        GuangnianObject.ChatboxExtensions::class.java,
                                                        chatbox.extensions)
                                            }
                                            // The callback receives the letter id from the chatbox
                                            // extensions when they unpack to a value, and the
                                            // requested letter id otherwise. The code here is
                                            // always 0.
                                            extentions?.run {
                                                replyCallback.invoke(code, letterId)
                                            } ?: replyCallback.invoke(code, letterSnap.letter_id)
                                        }
                                    }
                                }

                                // A transport failure goes to the base handler first and is then
                                // reported as -1 with the letter id that was asked for.
                                override fun onFailure(msg: String) {
                                    super.onFailure(msg)
                                    replyCallback.invoke(-1, letterSnap.letter_id)
                                }
                            }))
    }

    fun sendTextLetter(letterId: Long, textcontent: String) {
        val snap = LetterSnap()
        snap.letter_id = letterId
        snap.text_content = textcontent
        // Text letters use type 0 and carry only the text. No upload step runs.
        snap.type = 0
        sendLetter(snap)
    }

    fun sendVoiceLetter(letterId: Long, voicePath: String) {
        val snap = LetterSnap()
        snap.letter_id = letterId
        // Voice letters use type 1. voice_id stays unset until the audio upload returns an id.
        snap.type = 1
        addToComposite(
                UploadHelper.uploadAudio(voicePath).observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : TransferObserver() {
                            override fun onSuccess2(event: TransferEvent) {
                                // The id of the uploaded record becomes voice_id. An event with no
                                // image record sends nothing and reports nothing.
                                event.image?.run {
                                    snap.voice_id = id
                                    sendLetter(snap)
                                }
                            }

                            // An upload failure reports -1 for the letter, and no socket request
                            // is made.
                            override fun onFailure(msg: String) {
                                replyCallback.invoke(-1, snap.letter_id)
                            }
                        }))
    }

    fun sendImageLetter(letterId: Long, imgId: Long) {
        val snap = LetterSnap()
        snap.letter_id = letterId
        snap.img_id = imgId
        // Image letters use type 2 and expect an image id that already exists on the server,
        // because no upload runs here.
        snap.type = 2
        sendLetter(snap)
    }
}
