/*
 * Lets the user change the settings of one chat box loaded from the local database by the id in
 * the launch intent: pinning and muting it over the socket, clearing its stored messages,
 * reporting the other user, and opening that user's profile or note editor. onCreate must call
 * loadChatBox before bindListeners, because the header views and switch states are filled from
 * chatBox and chatId. Most actions do nothing while chatBox is null. Socket and HTTP requests run
 * on the io scheduler, deliver their results on the main thread, and are registered through
 * addDisposable.
 */
package com.veltetro.profilemail.ui.chat

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.veltetro.base.dlg.FcRCDlg
import com.veltetro.base.ui.view.IosSwitchView
import com.veltetro.base.util.LogUtil
import com.veltetro.base.AppUtils
import com.veltetro.base.view.dialog.ActionSheetDialog
import com.veltetro.base.view.dialog.OnSheetItemClickListener
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.base.db.ChatDbManager
import com.veltetro.profilemail.connection.SocketRequests
import com.veltetro.profilemail.data.ChatBox
import com.veltetro.profilemail.socket.model.SnapClearSyncDone
import com.veltetro.profilemail.socket.rsp.SocketCommonObserver
import com.veltetro.profilemail.socket.rsp.SocketRsp
import com.veltetro.profilemail.ui.profile.DisplayNameEditorActivity

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.activity_chat_settting.*

class ChatSettingActivity() : CCActivity() {

    // Stays null when the intent id has no row in the chat box table; the header, switches and
    // report actions are then left unset or do nothing.
    private var chatBox : ChatBox? = null
    // Defaults to 0 when the intent carries no id; clearing history uses it even if no chat box
    // was loaded.
    private var chatId : Long = 0

    // Built on the first report with a free-text reason and reused on later ones.
    private var reportDialog : FcRCDlg? = null

    // Opens a profile only for a single chat, using the member that getSingleUser returns when
    // given the current user's uid.
    private fun startUserProfile() {
        chatBox?.apply {
            if (this.isSingle()) {
                val user = this.getSingleUser(CCApplication.getApp().uid)
                user?.run {
                    Navigator.openUserProfile(this@ChatSettingActivity, this.uid)
                }
            }
        }
    }

    // Works only on local data, since no request is sent here; SnapClearSyncDone on the event bus
    // tells other listeners the box is now empty.
    private fun clearChatHistory() {
        val ids = ArrayList<Long>()
        ids.add(chatId)
        ChatDbManager.getInstance().deleteSnaps(ids)
        // Remembered, so SnapManager.getMoreSnaps does not store the cleared messages again.
        CCApplication.getApp().userPreferences.edit().putLong("snaps_cleared_$chatId", System.currentTimeMillis()).apply()
        AppUtils.showToast("清除成功")
        CCApplication.getEventBus().post(SnapClearSyncDone())
    }

    private fun loadChatBox() {
        // The id is read under this key and defaults to 0 when absent.
        chatId = intent.getLongExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", 0)
        val dbManager = ChatDbManager.getInstance()
        chatBox = dbManager.getDaoSession().getChatBoxDao().load(chatId)
    }

    // Click handlers are always bound, but the user header, the note editor link and both switches
    // are set up only when chatBox was loaded.
    private fun bindListeners() {
        toolbar.setNavigationOnClickListener {
            finish()
        }

        chat_setting_clears.setOnClickListener {
            clearChatHistory()
        }

        chat_setting_warning_layout.setOnClickListener {
            showReportMenu()
        }

        chat_setting_userinfo_layout.setOnClickListener {
            startUserProfile()
        }

        chatBox?.run {
            val user = getSingleUser(CCApplication.getApp().uid)
            user?.run {
                PictureService.loadResized(this.avatar_url, chat_setting_head, dpToPx(50F), dpToPx(50f))
                chat_setting_name.setText(this.getDisplayNameOrNickName())
                if (this.isMale()) {
                    chat_setting_gender.setImageResource(R.drawable.ic_user_male_small)
                }else {
                    chat_setting_gender.setImageResource(R.drawable.ic_user_female_small)
                }
                chat_setting_constellation.setText(getString(R.string.letter_intimacy_user_info,
                        this.constellation, this.age_section))

                // 设置备注
                chat_setting_display_name.setOnClickListener {
                    DisplayNameEditorActivity.open(this.uid, this@ChatSettingActivity,
                            this.display_name)
                }
            }

            // A weight above 0 counts as pinned, so weight 0 shows the switch off and weight 5
            // shows it on.
            chat_setting_stick_switch.setOpened(if (this.weight > 0) true else false)
            chat_setting_stick_switch.setOnStateChangedListener(object : IosSwitchView.OnStateChangedListener {
                // The request is sent only if the switch still reports the opposite state. The
                // state is then set explicitly, so a second callback for the same state sends
                // nothing.
                override fun onTurnedOff(iosSwitchView: IosSwitchView) {
                    if (chat_setting_stick_switch.isOpened()) {
                        setChatPinned(this@run.id, false)
                    }
                    chat_setting_stick_switch.setOpened(false)
                }

                override fun onTurnedOn(iosSwitchView: IosSwitchView) {
                    if (!chat_setting_stick_switch.isOpened()) {
                        setChatPinned(this@run.id, true)
                    }
                    chat_setting_stick_switch.setOpened(true)
                }

            })

            // The muted flag maps straight onto the switch state.
            chat_setting_disturbing_switch.setOpened(this.muted)
            chat_setting_disturbing_switch.setOnStateChangedListener(object : IosSwitchView.OnStateChangedListener {

                override fun onTurnedOff(iosSwitchView: IosSwitchView) {
                    if (chat_setting_disturbing_switch.isOpened()) {
                        setDoNotDisturb(this@run.id, false)
                    }
                    chat_setting_disturbing_switch.setOpened(false)
                }

                // Same guard as the pin switch: mute is requested only on a real change from off
                // to on.
                override fun onTurnedOn(iosSwitchView: IosSwitchView) {

                    if (!chat_setting_disturbing_switch.isOpened()) {
                        setDoNotDisturb(this@run.id, true)

                    }
                    chat_setting_disturbing_switch.setOpened(true)
                }

            })

        }
    }

    // Label order fixes the position passed to submitReport: positions 0 to 3 are the fixed
    // reasons and position 4 asks for typed text.
    private fun showReportMenu() {
        var items = arrayOf(getString(R.string.report_saorao), getString(R.string.report_cheat),
                getString(R.string.report_sex), getString(R.string.report_iligal),
                getString(R.string.report_other))
        var actionsheet = ActionSheetDialog(null, null, getString(com.ralnovo.`fun`.emojilibs.R.string.cancel), items,
                null, this@ChatSettingActivity, ActionSheetDialog.ActionSheetStyle.ActionSheet,
                object : OnSheetItemClickListener {
                    override fun onItemClick(tag: Any?, position: Int) {
                        submitReport(position)
                    }
                })
        actionsheet.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_settting)
        initSwipeBack()
        loadChatBox()
        bindListeners()
    }

    // A position of -1 is ignored. Positions 0 to 3 report at once with empty content, 4 opens the
    // reason dialog, and any other value does nothing.
    private fun submitReport(index: Int) {
        if (index == -1) {
            return
        }

        chatBox?.run {
            if (index < 4) {
                sendReport(this.id, index, "")
            }else if (index == 4) {
                showReportDialog(this.id)
            }
        }
    }

    private fun setDoNotDisturb(boxId: Long, silent: Boolean) {
        // muteChatbox takes 1 to mute and 0 to unmute.
        addDisposable(SocketRequests.muteChatbox(boxId, if (silent) 1 else 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SocketCommonObserver<SocketRsp>() {
                    override fun onSuccess(t: SocketRsp?) {
                        // Only a response code of 0 is treated as success; nothing else is shown
                        // to the user.
                        if (t != null && t.commonRsp.code == 0) {
                            LogUtil.logError("devuser at sign >>> onSuccess() 设置免打扰成功")
                        }
                    }

                    override fun onEnd() {
                        super.onEnd()
                        hideLoading()
                    }
                }))
    }

    private fun setChatPinned(boxId: Long, pinned: Boolean) {
        // starChatbox takes 1 to pin and 0 to unpin.
        addDisposable(SocketRequests.starChatbox(boxId, if (pinned) 1 else 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SocketCommonObserver<SocketRsp>() {
                    override fun onSuccess(t: SocketRsp?) {
                        if (t != null && t.commonRsp.code == 0) {
                            LogUtil.logError("devuser at sign >>> onSuccess() 置顶成功")
                        }
                    }

                    override fun onEnd() {
                        super.onEnd()
                        hideLoading()
                    }
                }))
    }

    // The Ok button leaves the dialog open while the input is empty, and it dismisses the dialog
    // only after the reason has been read.
    private fun showReportDialog(boxId: Long) {
        if (reportDialog == null) {
            reportDialog = FcRCDlg(this)
            // 举报理由
            reportDialog!!.setTitleText(getString(R.string.report_reason))
            CommonUtils.setViewHeightDp(reportDialog!!.getInputView(), 120F)
            reportDialog!!.getInputView()?.setHint(R.string.input_resaon)
            reportDialog!!.setInputVisible(true)
            reportDialog!!.setOkButton(getString(R.string.submit), View.OnClickListener {
                val text = reportDialog!!.getInputText()
                if (TextUtils.isEmpty(text)) {
                    return@OnClickListener
                }
                reportDialog!!.dismiss()
                sendReport(boxId, 4, text!!)
            })
        }
        reportDialog!!.show()
    }

    private fun sendReport(boxId: Long, index: Int, content: String) {
        // Indices 0 to 3 pass through unchanged, and any other value, such as 4 from the reason
        // dialog, becomes 4. CommonUtils.getReportType then converts it for the API.
        var type = 3
        when (index) {
            1 -> type = 1
            2 -> type = 2
            3 -> type = 3
            0 -> type = 0
            else -> type = 4
        }

        // The uid of the other member of a single chat, or 0.
        var toUid = 0L

        chatBox?.run {
            // Stays 0 as well when the box holds no single other user.
            toUid = this.getSingleUser(CCApplication.getApp().uid)?.uid ?: 0L
        }

        addDisposable(CCApplication.getApp().getApiService()
                .reportChatSpam(toUid, boxId, CommonUtils.getReportType(type), content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpCallback<CommonRsp<*>>() {
                    override fun onSuccess(t: CommonRsp<*>) {
                        // Responses that isError flags are routed to onFailure with the server's
                        // message.
                        if (isError(t)) {
                            onFailure(t.msg)
                        }
                    }
                }))
    }
}
