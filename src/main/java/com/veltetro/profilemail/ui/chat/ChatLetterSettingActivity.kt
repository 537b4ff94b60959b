/*
 * Shows the settings screen for one letter-based chat box. It reads the box id from the launching
 * intent, loads the box from the local database, fetches its letter over the HTTP API and renders
 * it. It also wires delete, report, pin and mute controls. The switch listeners call back into the
 * activity's private methods, which send socket requests. A confirmed delete posts three bus
 * events and closes the screen. Every request subscribes on the io scheduler, delivers on the main
 * thread, and hands its observer to the base class's subscribe.
 */
package com.veltetro.profilemail.ui.chat

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.ralnovo.`fun`.emojilibs.R
import com.veltetro.base.dlg.FcRCDlg
import com.veltetro.base.ui.view.IosSwitchView
import com.veltetro.base.util.LogUtil
import com.veltetro.base.AppUtils
import com.veltetro.base.view.dialog.ActionSheetDialog
import com.veltetro.base.view.dialog.OnSheetItemClickListener
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R as LightyearR
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.R as ProfileR
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.base.db.ChatDbManager
import com.veltetro.profilemail.base.dlg.FunNormalCenterDialog
import com.veltetro.profilemail.connection.SocketRequests
import com.veltetro.profilemail.data.ChatBox
import com.veltetro.profilemail.data.Letter
import com.veltetro.profilemail.data.LetterList
import com.veltetro.profilemail.data.event.ChatBoxDeleteSync
import com.veltetro.profilemail.data.event.LetterChatboxSyncEvent
import com.veltetro.profilemail.data.event.MailBoxSyncEvent
import com.veltetro.profilemail.socket.rsp.SocketCommonObserver
import com.veltetro.profilemail.socket.rsp.SocketRsp
import com.veltetro.profilemail.ui.mail.letter.LetterRenderer

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChatLetterSettingActivity : CCActivity() {

    /**
     * Created on the first delete click and reused afterwards; its OK listener is set again on
     * every click. It is cancelled and cleared in onDestroy.
     */
    private var dialog: FunNormalCenterDialog? = null
    /**
     * Built once, on the first "other" report choice. Its submit listener keeps the box id passed
     * to that first call.
     */
    private var reportDialog: FcRCDlg? = null
    /**
     * Stays 0 when the intent lacks the extra. The delete request and the delete events use this
     * field, not chatBox.
     */
    private var chatBoxId: Long = 0
    /**
     * Null when the database has no row for the id. In that case no letter is fetched, the
     * switches are not seeded or wired, and report choices do nothing.
     */
    private var chatBox: ChatBox? = null
    /**
     * Assigned only in loadLetter's success path, and read by showLetter only after that
     * assignment.
     */
    private lateinit var letter: Letter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LightyearR.layout.activity_letter_chat_settting)

        com.veltetro.profilemail.base.ActivityUtils.setupToolbar(this, findViewById(ProfileR.id.toolbar))

        // Must run before setupListeners, which reads chatBox to seed and wire the switches. In
        // the reverse order chatBox would still be null and both switches would stay unwired.
        initChatBox()

        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a delete confirmation that may still be open, so it does not outlive the
        // activity.
        if (dialog != null) {
            dialog!!.cancel()
            dialog = null
        }
    }

    private fun initChatBox(){
        chatBoxId = intent.getLongExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", 0)
        chatBox = ChatDbManager.getInstance().daoSession.chatBoxDao.load(chatBoxId)
        if (chatBox != null) {
            // The fetch is asynchronous, so the letter is rendered later, when the response
            // arrives.
            loadLetter(chatBox!!.letter_id)
        }
    }

    private fun setupListeners() {
        findViewById<Toolbar>(ProfileR.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<RelativeLayout>(ProfileR.id.chat_setting_delete_layout).setOnClickListener(object : View.OnClickListener{

            override fun onClick(v: View?) {
                if(dialog == null){
                    dialog = FunNormalCenterDialog(this@ChatLetterSettingActivity)
                }
                dialog?.let {
                    it.setTitleRes(LightyearR.string.confirm_delete_refuse_reply)
                    it.setOkClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            sendDeleteChatBox()
                        }
                    })
                    it.show()
                }
            }
        })

        findViewById<RelativeLayout>(ProfileR.id.chat_setting_warning_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showReportOptions()
            }

        })

        // Pinned state is derived from weight: a weight of 3 opens the switch, while 0 leaves it
        // closed.
        chatBox?.let {chat ->
            findViewById<IosSwitchView>(ProfileR.id.chat_setting_stick_switch).setOpened(chat.weight > 0)
            findViewById<IosSwitchView>(ProfileR.id.chat_setting_stick_switch).setOnStateChangedListener(StickSwitchListener(chat, this))

            findViewById<IosSwitchView>(ProfileR.id.chat_setting_disturbing_switch).setOpened(chat.muted)
            findViewById<IosSwitchView>(ProfileR.id.chat_setting_disturbing_switch).setOnStateChangedListener(DisturbSwitchListener(chat, this))
        }
    }

    private fun showLetter(){
        chatBox?.let {
            // The header flag is only ever set to true here. A box without public identity keeps
            // whatever value the letter arrived with.
            if(it.isPublicIdentity){
                letter.isShowHead = true
            }
        }

        LetterRenderer.render(this, findViewById<FrameLayout>(ProfileR.id.letter_group), letter)
    }

    private fun checkLetterAndShow(){
        showLetter()
    }

    /**
     * Sends a pin request only when the switch's current opened state differs from the requested
     * one, then forces the switch to the requested state. Example: turning it on while isOpened is
     * false calls setStickTop(id, true), then setOpened(true).
     */
    class StickSwitchListener(private val box: ChatBox, private val activity: ChatLetterSettingActivity): IosSwitchView.OnStateChangedListener{
        override fun onTurnedOff(iosSwitchView: IosSwitchView) {

            // Skips the request when the switch already shows the requested state.
            if(activity.findViewById<IosSwitchView>(ProfileR.id.chat_setting_stick_switch).isOpened()){
                activity.setStickTop(box.id, false)
            }

            activity.findViewById<IosSwitchView>(ProfileR.id.chat_setting_stick_switch).setOpened(false)
        }

        override fun onTurnedOn(iosSwitchView: IosSwitchView) {
            if(!activity.findViewById<IosSwitchView>(ProfileR.id.chat_setting_stick_switch).isOpened()){
                activity.setStickTop(box.id, true)
            }

            activity.findViewById<IosSwitchView>(ProfileR.id.chat_setting_stick_switch).setOpened(true)
        }

    }

    /**
     * Follows the same compare, send, then force pattern as the pin listener, but for the mute
     * setting and its own switch.
     */
    class DisturbSwitchListener(private val box: ChatBox, private val activity: ChatLetterSettingActivity) : IosSwitchView.OnStateChangedListener {
        override fun onTurnedOff(iosSwitchView: IosSwitchView) {
            if (activity.findViewById<IosSwitchView>(ProfileR.id.chat_setting_disturbing_switch).isOpened()) {
                activity.setMuted(box.id, false)
            }

            activity.findViewById<IosSwitchView>(ProfileR.id.chat_setting_disturbing_switch).setOpened(false)
        }

        override fun onTurnedOn(iosSwitchView: IosSwitchView) {
            if (!activity.findViewById<IosSwitchView>(ProfileR.id.chat_setting_disturbing_switch).isOpened()) {
                activity.setMuted(box.id, true)
            }

            activity.findViewById<IosSwitchView>(ProfileR.id.chat_setting_disturbing_switch).setOpened(true)
        }
    }

    private fun showReportOptions() {
        // The order of the five labels fixes the positions that handleReportChoice maps to report
        // types 0 to 4.
        ActionSheetDialog(
            null,
            null,
            this.getString(R.string.cancel),
            arrayOf<String>(
                LightyearR.string.report_saorao.let { getString(it) },
                this.getString(LightyearR.string.report_cheat),
                this.getString(LightyearR.string.report_sex),
                this.getString(LightyearR.string.report_iligal),
                this.getString(LightyearR.string.report_other)
            ),
            null,
            this@ChatLetterSettingActivity,
            ActionSheetDialog.ActionSheetStyle.ActionSheet,
            object : OnSheetItemClickListener {
                override fun onItemClick(item: Any?, position: Int) {
                    handleReportChoice(position)

                }
            }).show()
    }

    private fun handleReportChoice(i: Int){
        // A position of -1 is ignored.
        if(i == -1){
            return
        }

        var _chatBox = chatBox
        if(_chatBox != null){
            // Positions 0 to 3 are reported at once with an empty reason. Position 4 first asks
            // for a typed reason, and any higher position does nothing.
            if(i < 4){
                reportChat(_chatBox.id, i, "")
            }else if(i == 4){
                showReportDialog(_chatBox.id)
            }
        }
    }

    private fun showReportDialog(boxId: Long) {
        if (reportDialog == null) {
            reportDialog = FcRCDlg(this)
            reportDialog!!.setTitleText(getString(LightyearR.string.report_reason))
            CommonUtils.setViewHeightDp(reportDialog!!.getInputView(), 120F)
            reportDialog!!.getInputView()?.setHint(LightyearR.string.input_resaon)
            reportDialog!!.setInputVisible(true)
            reportDialog!!.setOkButton(getString(LightyearR.string.submit), object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val content = reportDialog!!.getInputText()
                    // An empty input leaves the dialog open and sends nothing.
                    if (TextUtils.isEmpty(content)) {
                        return
                    }

                    reportDialog!!.dismiss()

                    reportChat(boxId, 4, content!!)
                }
            })
        }

        reportDialog!!.show()
    }

    private fun sendDeleteChatBox(){

        // Uses the chatBoxId field, so it still sends when chatBox failed to load.
        val buildRequest = SocketRequests.deleteAndRefuseAnonChat(chatBoxId)
        val observable = buildRequest
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : SocketCommonObserver<SocketRsp>() {
            override fun onSuccess(response: SocketRsp) {
                // The success path runs only when showCommonRspFailMsg returns false. Otherwise
                // the screen stays open.
                if (!response.showCommonRspFailMsg()) {
                    val rsp = response.getCommonRsp()
                    AppUtils.showToast(rsp.getMsg())

                    // All three events are posted before finish, so listeners elsewhere receive
                    // them while this screen closes.
                    CCApplication.getEventBus().post(LetterChatboxSyncEvent(chatBoxId))

                    CCApplication.getEventBus().post(MailBoxSyncEvent())

                    CCApplication.getEventBus().post(ChatBoxDeleteSync(chatBoxId))
                    finish()
                }
            }

            override fun onEnd() {
                super.onEnd()
                hideLoading()
            }

            override fun onStart() {
                super.onStart()
                showNetLoading()
            }
        }
        // The observer is also passed to subscribe, the base-class hook that every request in this
        // activity uses.
        observable.subscribeWith(observer)
        subscribe(observer)
    }

    private fun setStickTop(chatBoxId: Long, stick: Boolean){
        // The pin flag is sent as 1 for pinned and 0 for unpinned.
        val buildRequest = SocketRequests.starChatbox(chatBoxId, if(stick) 1 else 0)
        val observable = buildRequest
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : SocketCommonObserver<SocketRsp>() {
            // There is no onStart override here, so onEnd calls hideLoading without a matching
            // showNetLoading from this request.
            override fun onSuccess(response: SocketRsp?) {
                if (response != null) {
                    // A response without a common part throws from inside onSuccess.
                    val rsp = response.getCommonRsp() ?: throw NullPointerException()
                    // A non-zero code is not handled: the switch has already been forced to the
                    // new state and is not reverted.
                    if (rsp.getCode() == 0) {
                        LogUtil.logDebugDefault("devuser at sign >>> onSuccess() 置顶成功")
                    }
                }
            }

            override fun onEnd() {
                super.onEnd()
                hideLoading()
            }
        }
        observable.subscribeWith(observer)
        subscribe(observer)
    }

    private fun setMuted(chatBoxId: Long, muted:Boolean){
        // Same 1/0 encoding, this time for the mute flag.
        val buildRequest = SocketRequests.muteChatbox(chatBoxId, if(muted) 1 else 0)
        val observable = buildRequest
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : SocketCommonObserver<SocketRsp>() {
            override fun onSuccess(response: SocketRsp?) {
                if (response != null) {
                    // As with pinning, a missing common part throws, and a failed code leaves the
                    // switch in its new state.
                    val rsp = response.getCommonRsp() ?: throw NullPointerException()
                    if (rsp.getCode() == 0) {
                        LogUtil.logDebugDefault("devuser at sign >>> onSuccess() 设置免打扰成功")
                    }
                }
            }

            override fun onEnd() {
                super.onEnd()
                hideLoading()
            }
        }
        observable.subscribeWith(observer)
        subscribe(observer)
    }

    private fun loadLetter(letterId: Long) {
        // The request asks for a single id, and only the first element of the returned list is
        // used.
        var request = CCApplication.getInstance().getApiService().listLettersByIds(letterId)
        var observable = request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        var callback = object : HttpCallback<CommonRsp<LetterList>>() {
            override fun onSuccess(rsp: CommonRsp<LetterList>) {
                // A non-zero code, a null list or an empty list leaves letter unassigned, so
                // nothing is rendered.
                if(rsp.getCode() == 0){
                    rsp.getData().list?.let {
                        if(it.isNotEmpty()){
                            letter = it[0]
                            checkLetterAndShow()
                        }
                    }
                }
            }
        }
        observable.subscribeWith(callback)

        subscribe(callback)
    }

    private fun reportChat(chatId: Long, item: Int, reason: String) {
        // Items 0 to 3 pass through unchanged and any other value becomes 4. For example, item 7
        // yields type 4.
        var type = when (item) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            else -> 4
        }
        // Stays 0 when chatBox is null.
        var reported : Long= 0
        chatBox?.let {
            // Fall back to the locally stored user when the chat box has none attached
            reported = (it.letterUser ?: ChatDbManager.getInstance().getLetterUser(it.id)).uid
        }

        // The numeric type goes through CommonUtils.getReportType before it is sent, and reason is
        // empty except for type 4.
        val request = CCApplication.getApp().getApiService().reportChatSpam(reported, chatId, CommonUtils.getReportType(type), reason)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val observer = ReportObserver()
        request.subscribeWith(observer)
        subscribe(observer)
    }

    /**
     * Passes the response to isError only when showCommonRspFailMsg returns false for it.
     */
    internal class ReportObserver : HttpCallback<CommonRsp<*>>() {
        override fun onSuccess(resp: CommonRsp<*>) {
            if (!showCommonRspFailMsg(resp)) {
                isError(resp)
            }
        }
    }
}
