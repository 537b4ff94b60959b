/*
 * Screen showing the letters of one chatbox. onCreate loads the chatbox by id from the local
 * database, hosts a LetterChatFragment that may open at a given snap, wires the toolbar's right
 * button, registers for bus events and marks the chat read. Read state is sent again when a sync
 * adds snaps while the page is resumed, when a swipe-back is cancelled and on back press. Deletion
 * goes through a socket request whose success posts LetterChatboxSyncEvent and closes the screen,
 * and ChannelDetailSync or a matching ChatBoxDeleteSync also closes it.
 */
package com.veltetro.profilemail.ui

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralnovo.`fun`.emojilibs.R
import com.veltetro.base.util.CommonUtils
import com.veltetro.base.util.EmptyObserver
import com.veltetro.base.util.LogUtil
import com.veltetro.base.view.dialog.ActionSheetDialog
import com.veltetro.base.view.dialog.OnSheetItemClickListener
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.db.ChatDbManager
import com.veltetro.profilemail.connection.SocketRequests
import com.veltetro.profilemail.data.ChatBox
import com.veltetro.profilemail.data.Snap
import com.veltetro.profilemail.data.User
import com.veltetro.profilemail.data.event.ChannelDetailSync
import com.veltetro.profilemail.data.event.ChatBoxDeleteSync
import com.veltetro.profilemail.data.event.GifDataSync
import com.veltetro.profilemail.data.event.LetterChatboxSyncEvent
import com.veltetro.profilemail.data.event.SnapUnReadCountChange
import com.veltetro.profilemail.socket.model.SnapSyncDone
import com.veltetro.profilemail.socket.rsp.SocketCommonObserver
import com.veltetro.profilemail.socket.rsp.SocketRsp
import com.veltetro.profilemail.ui.chat.ChatLetterSettingActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Launch for
 * "get_chatbox_key" chatbox_id
 * "goto_snap_key" specified snap[Snap]
 */
class LetterChatActivity : CCActivity() {

    /**
     * Assigned in onCreate before the fragment or any listener exists; the right-button click
     * reloads it from the database.
     */
    private lateinit var chatBox: ChatBox
    /**
     * Gets the first chance at key events in onKeyDown.
     */
    private lateinit var fragment: LetterChatFragment

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.veltetro.lightyear.R.layout.activity_chat_room)
        val toolbar = findViewById<Toolbar>(com.veltetro.profilemail.R.id.toolbar)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                onBackPressed()
            }
        })

        // A missing extra gives id 0; only a chatbox found in the database lets the screen
        // continue.
        val publicChatBox = ChatDbManager.getInstance().getPublicChatBox(
                intent.getLongExtra("get_chatbox_key", 0))
        if (publicChatBox != null) {
            chatBox = publicChatBox
        } else {
            // With no chatbox the screen has no fragment and no listeners, so the activity is
            // closed straight away.
            finish()
            return
        }
        // With a snap in the intent the fragment opens at that snap, otherwise at its default
        // position.
        val lastViewdSnap = intent.getParcelableExtra<Snap>("goto_snap_key")
        fragment = when (lastViewdSnap) {
            null -> LetterChatFragment.newInstance(chatBox)
            else -> LetterChatFragment.newInstanceAtSnap(chatBox, lastViewdSnap)
        }
        supportFragmentManager.beginTransaction().replace(com.veltetro.lightyear.R.id.frame, fragment).commit()

        val rightView = findViewById<ImageView>(com.veltetro.profilemail.R.id.common_toolbar_right_view)
        rightView.setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View) {
                // Reloaded at click time so the choice below uses current database state; if the
                // chatbox is gone, the click does nothing.
                val chatBox = ChatDbManager.getInstance()
                        .getPublicChatBox(intent.getLongExtra("get_chatbox_key", 0)) ?: return
                this@LetterChatActivity.chatBox = chatBox
                // A public identity gets the delete sheet; any other chatbox opens the settings
                // screen, given the chatbox id under that extra name.
                if(this@LetterChatActivity.chatBox!!.isPublicIdentity) showDeleteSheet()
                else {
                    val clickIntent = Intent(this@LetterChatActivity, ChatLetterSettingActivity::class.java)
                    clickIntent.putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", this@LetterChatActivity.chatBox!!.id)
                    this@LetterChatActivity.startActivity(clickIntent)
                }
            }
        })
        // Registered only after chatBox is set, because the subscriber methods read it.
        registerEventBus()

        // The view found as display_name_edit is an ImageView and is always hidden on this screen.
        val editText = findViewById<ImageView>(com.veltetro.profilemail.R.id.display_name_edit)
        editText.setVisibility(View.GONE)
        // Opening the screen counts as reading the chat.
        markChatRead()
    }

    /**
     * Any ChannelDetailSync closes this screen, whatever it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ChannelDetailSync) {
        finish()
    }

    /**
     * Closes only when the deleted chatbox is this one; a delete of another chatbox id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ChatBoxDeleteSync) {
        val chatbox_id = event.chatbox_id
        if (chatbox_id == chatBox!!.id) {
            finish()
        }
    }

    override
    /**
     * If the fragment consumes the key and returns true, the activity's default handling, such as
     * back, is skipped.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        var res = false
        res = fragment!!.handleKeyEvent(keyCode, event)
        if (res) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Shows the user's displayNameOrNickName as the toolbar title.
     */
    fun updateTitle(user: User) {
        val textView = findViewById<TextView>(com.veltetro.profilemail.R.id.common_toolbar_title)
        textView.text = user.displayNameOrNickName
    }

    /**
     * Marks read only while the page is resumed and the sync added snaps to this chatbox; a sync
     * adding three snaps to another chatbox returns an empty list here and changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(snapSyncDone: SnapSyncDone) {
        if (isPageResumed) {
            val newSnaps = snapSyncDone.getAddList(chatBox!!.id)
            if (!newSnaps.isEmpty()) {
                markChatRead()
            }
        }
    }

    // Clears the local unread count and reports the chatbox as read to the server.
    fun markChatRead() {
        ChatDbManager.getInstance().increaseUnread(chatBox!!.id, 0)
        // Posting SnapUnReadCountChange lets other subscribers refresh their counts after the
        // local reset.
        CCApplication.getEventBus().post(SnapUnReadCountChange())
        // The server call runs on the io scheduler; EmptyObserver ignores its outcome, and the
        // observer is also passed to the activity's subscribe, as with the other requests here.
        val completable = SocketRequests.updateChatboxReadedStatus(chatBox!!.id)
                .subscribeOn(Schedulers.io())
        val observer = EmptyObserver()
        completable.subscribe(observer)
        subscribe(observer)
    }

    fun deleteGif(id: Long){
        // The id goes to deleteStickers as a string, and callbacks run on the main thread.
        var completable = CCApplication.getInstance().profileService.deleteStickers("" + id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        var httpCallback = object : HttpCallback<CommonRsp<*>>(){
            override fun onSuccess(result: CommonRsp<*>) {
                // GifDataSync is posted only for a non-error result, but the result's message is
                // shown as a toast either way.
                if(!isError(result)){
                    CCApplication.getEventBus().post(GifDataSync())
                }
                CommonUtils.showToast(result.msg)
            }

            override fun onEnd() {
                super.onEnd()
                hideLoading()
            }
        }
        completable.subscribe(httpCallback)
        subscribe(httpCallback)
    }

    private fun deleteChatBox() {
        // Calls deleteAndRefuseAnonChat for this chatbox on the io scheduler, with callbacks on
        // the main thread.
        val completable = SocketRequests.deleteAndRefuseAnonChat(this!!.chatBox!!.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val observer = object : SocketCommonObserver<SocketRsp>() {
            override
            fun onSuccess(rsp: SocketRsp) {
                // Only when showCommonRspFailMsg returns false does it toast success, post
                // LetterChatboxSyncEvent with this id and close the screen.
                if (!rsp.showCommonRspFailMsg()) {
                    CommonUtils.showToastRes(R.string.operate_sucess)
                    CCApplication.getEventBus().post(LetterChatboxSyncEvent(chatBox.id))
                    finish()
                }
            }

            override
            fun onEnd() {
                super.onEnd()
                hideLoading()
            }

            override
            // onStart shows the network loading view and onEnd hides it, so the two bracket the
            // request.
            fun onStart() {
                super.onStart()
                showNetLoading()
            }
        }
        completable.subscribe(observer)
        subscribe(observer)
    }

    private fun showDeleteSheet() {
        // One delete entry sits in the item array, drawn in color_ff4e4e, next to a cancel label.
        val actionSheetDialog = ActionSheetDialog(null,
                null, getString(R.string.cancel),
                arrayOf(getString(com.veltetro.lightyear.R.string.delete_letter)),
                null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet, com.veltetro.lightyear.R.color.color_ff4e4e,
                object : OnSheetItemClickListener {
                    override
                    fun onItemClick(target: Any?, position: Int) {
                        // Any position of 0 or more starts deletion; with a single entry, that is
                        // index 0.
                        if (position >= 0) {
                            deleteChatBox()
                        }
                    }
                })
        actionSheetDialog.show()
    }

    override fun onSwipeCancelled() {
        super.onSwipeCancelled()
        LogUtil.logDebugDefault("onSwipeBackSScrollToClose")

        // A cancelled swipe-back still reports the chat as read.
        markChatRead()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        LogUtil.logDebugDefault("onBackPressed")
        // Runs after super.onBackPressed has begun closing the screen, so the read report is sent
        // on the way out.
        markChatRead()
    }

    companion object
}
