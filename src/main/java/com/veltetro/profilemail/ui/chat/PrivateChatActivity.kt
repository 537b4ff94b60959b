package com.veltetro.profilemail.ui.chat

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import com.veltetro.base.util.CommonUtils
import com.veltetro.base.util.EmptyObserver
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.db.ChatDbManager
import com.veltetro.profilemail.connection.SocketRequests
import com.veltetro.profilemail.data.ChatBox
import com.veltetro.profilemail.data.Snap
import com.veltetro.profilemail.data.User
import com.veltetro.profilemail.data.event.ChatBoxDeleteSync
import com.veltetro.profilemail.data.event.GifDataSync
import com.veltetro.profilemail.data.event.SnapUnReadCountChange
import com.veltetro.profilemail.socket.model.SnapSyncDone
import com.veltetro.profilemail.ui.LetterChatFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One-to-one chat with a user (chatbox type 0).
 * Launch for
 * "get_chatbox_key" chatbox_id
 * "goto_snap_key" specified snap[Snap] to scroll to
 */
class PrivateChatActivity : CCActivity() {

    private var chatBox: ChatBox? = null
    private var fragment: LetterChatFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.veltetro.lightyear.R.layout.activity_chat_room)
        findViewById<Toolbar>(com.veltetro.profilemail.R.id.toolbar).setNavigationOnClickListener { onBackPressed() }

        val box = ChatDbManager.getInstance().getPrivateChatBox(intent.getLongExtra("get_chatbox_key", 0))
        if (box == null) {
            // Navigator saves the chatbox before opening this screen; without it there is no chat.
            finish()
            return
        }
        chatBox = box
        val snap = intent.getParcelableExtra<Snap>("goto_snap_key")
        val chatFragment = if (snap == null) LetterChatFragment.newInstance(box) else LetterChatFragment.newInstanceAtSnap(box, snap)
        fragment = chatFragment
        supportFragmentManager.beginTransaction().replace(com.veltetro.lightyear.R.id.frame, chatFragment).commit()

        box.getSingleUser(CCApplication.getInstance().uid)?.let { updateTitle(it) }
        findViewById<ImageView>(com.veltetro.profilemail.R.id.common_toolbar_right_view).setOnClickListener {
            val settings = Intent(this, ChatSettingActivity::class.java)
            settings.putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", box.id)
            startActivity(settings)
        }
        markChatRead()
    }

    fun updateTitle(user: User) {
        findViewById<TextView>(com.veltetro.profilemail.R.id.common_toolbar_title).text = user.displayNameOrNickName
    }

    /** Clears the local unread count and reports the chat as read. */
    private fun markChatRead() {
        val box = chatBox ?: return
        ChatDbManager.getInstance().increaseUnread(box.id, 0)
        CCApplication.getEventBus().post(SnapUnReadCountChange())
        val observer = EmptyObserver()
        SocketRequests.updateChatboxReadedStatus(box.id).subscribeOn(Schedulers.io()).subscribe(observer)
        subscribe(observer)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ChatBoxDeleteSync) {
        if (event.chatbox_id == chatBox?.id) {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(snapSyncDone: SnapSyncDone) {
        val box = chatBox ?: return
        if (isPageResumed && snapSyncDone.getAddList(box.id).isNotEmpty()) {
            markChatRead()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (fragment?.handleKeyEvent(keyCode, event) == true) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        markChatRead()
    }
}

/** Adds a chat image to the user's collected stickers (the image menu of the private and the letter chat). */
fun CCActivity.addToStickers(imgId: Long) {
    val callback = object : HttpCallback<CommonRsp<*>>() {
        override fun onSuccess(result: CommonRsp<*>) {
            if (!isError(result)) {
                CCApplication.getEventBus().post(GifDataSync())
            }
            CommonUtils.showToast(result.msg)
        }
    }
    CCApplication.getInstance().profileService.addStickers("" + imgId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(callback)
    subscribe(callback)
}
