package com.veltetro.profilemail.ui

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import com.ralnovo.`fun`.emojilibs.GifInfo
import com.veltetro.base.util.LogUtil
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.base.DrawableIds
import com.veltetro.profilemail.base.db.ChatDbManager
import com.veltetro.profilemail.base.dlg.GNIntimacyCenterDialog
import com.veltetro.profilemail.data.ChatBox
import com.veltetro.profilemail.data.Letter
import com.veltetro.profilemail.data.LetterList
import com.veltetro.profilemail.data.Location
import com.veltetro.profilemail.data.Snap
import com.veltetro.profilemail.data.User
import com.veltetro.profilemail.data.event.DisplayNameChange
import com.veltetro.profilemail.greendao.SnapDao
import com.veltetro.profilemail.socket.model.ChatBoxSyncDone
import com.veltetro.profilemail.socket.model.SnapClearSyncDone
import com.veltetro.profilemail.socket.model.SnapSyncDone
import com.veltetro.profilemail.ui.chat.BaseChatFragment
import com.veltetro.profilemail.ui.chat.adapter.LetterChatContentAdapter
import com.veltetro.profilemail.ui.chat.media.GifMessageInfo as GifSnapRequest
import com.veltetro.profilemail.ui.chat.media.ImageMessageInfo as ImageSnapRequest
import com.veltetro.profilemail.ui.chat.media.VideoMessageInfo as VideoSnapRequest
import com.veltetro.profilemail.ui.chat.media.VoiceMessageInfo as VoiceSnapRequest
import io.reactivex.schedulers.Schedulers
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_chat.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class LetterChatFragment : BaseChatFragment() {

    private var letter: Letter? = null
    private var chatUser: User? = null


    private fun showLetter() {
        (chatContentAdapter as LetterChatContentAdapter).let {
            if (letter == null) {
                loadLetter(true)
            } else {
                it.setLetter(letter!!)
            }
        }
    }

    private fun prefetchLetter() {
        loadLetter(false)
    }

    private fun loadOlderSnaps() {
        val snapId = chatContentAdapter.lastSnapId ?: Long.MAX_VALUE
        snapManager.loadSnapsFromDb(chatBox!!.id, snapId, 20) { snaps ->
            if (snaps != null) {
                val hasMore = snaps.size == 20
                val lastVisibleSnapId = chatContentAdapter.snaps[getVisiblePosition()].id

                val chatBoxSnaps = mergeSnapsById(chatContentAdapter.snaps, snaps)
                if (hasMore) {
                    refresh_layout.setEnableRefresh(hasMore)
                    refresh_layout.finishRefresh()
                } else {
                    setUnreadCountRemote(chatBoxSnaps[0].id)
                }

                chatContentAdapter.setSnaps(chatBoxSnaps)
                if (lastVisibleSnapId > 0) {
                    val offset = chatContentAdapter.snaps.indexOfFirst { s -> s.id == lastVisibleSnapId }
                    scrollToPosition(offset)
                }
            } else {
                setUnreadCountRemote(0)
            }
        }
    }

    private fun updateNewMsgNumView() {
        if (pendingOffset > 0 && pendingSnapId > 0) {
            new_msg_num_card.visibility = View.VISIBLE
            new_msg_num.visibility = View.VISIBLE
            mention_layout.visibility = View.GONE
            mention_role_image.visibility = View.GONE
            mention_role_name.visibility = View.GONE
            if (pendingOffset > 99) {
                new_msg_num.text = getString(R.string.new_msg_num, "99+")
            } else {
                new_msg_num.text = getString(R.string.new_msg_num, pendingOffset.toString())
            }
            new_msg_num.setOnClickListener { scrollToPosition(0) }
        } else {
            new_msg_num_card.visibility = View.GONE
        }
    }

    private fun clearNewMsgCountWhenSeen() {
        val lm = recycler_view.layoutManager as LinearLayoutManager

        val first = lm.findFirstVisibleItemPosition()
        if (first < 0) return
        val snapId = chatContentAdapter.snaps[first].id
        if (pendingOffset > 0 && pendingSnapId > 0 && snapId <= pendingSnapId) {
            pendingOffset = 0
            pendingSnapId = 0
            updateNewMsgNumView()
        }
    }

    private fun bindChatUser() {
        ChatDbManager.getInstance().getLetterUser(chatBox!!.id)?.toUser()?.let { chatUser = it }
        LogUtil.logError("?>>>>>>>>>>>LetterChatFragment.class setChatinfo user'id is " + chatUser?.uid)


        chatUser?.let { user ->

            if (context is LetterChatActivity) {
                (context as LetterChatActivity).updateTitle(user)
            }

            PictureService.loadResized(user.avatar_url, chat_no_msg_head, dpToPx(120f).toInt(), dpToPx(120f).toInt())
            val displayName = user.displayNameOrNickName
            val matchText = getString(R.string.match_text, displayName)
            val spanStr = SpannableString(matchText)
            val i = spanStr.indexOf(displayName)
            spanStr.setSpan(StyleSpan(Typeface.BOLD), i, i + displayName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            chat_no_msg_text.text = spanStr
            chat_no_msg_head.setOnClickListener(OpenProfileClickListener(user, this@LetterChatFragment))
            chat_private_msg_view.setOnClickListener(OpenPrivateChatClickListener(user, this@LetterChatFragment))

        }

        if (chatUser?.gender == 1) {
            chat_intimacy_layout.setBackgroundResource(R.drawable.bg_chat_progress_male)
            chat_intimacy_view.setWaveColors(resources.getColor(R.color.c1), resources.getColor(R.color._2abeff))
        } else {
            chat_intimacy_layout.setBackgroundResource(R.drawable.bg_chat_progress_female)
            chat_intimacy_view.setWaveColors(resources.getColor(R.color.ff8282), resources.getColor(R.color.FF5757))
        }
        chat_intimacy_view.startWave()
        chat_intimacy_patical.setFrames(DrawableIds.getChatIntimacyIcons(), 30)
        chat_intimacy_patical.start(true)
        updateIntimacyView(0)
        chat_intimacy_layout.setOnClickListener {
            showIntimacyDialog()
        }
    }

    private fun showIntimacyDialog() {
        val gnIntimacyCenterDialog = GNIntimacyCenterDialog(activity)
        gnIntimacyCenterDialog.setIntimacyText(getString(R.string.intimacy_percent_count, chatBox!!.intimacy_score))
        if (chatBox!!.intimacy_score < 100) {
            gnIntimacyCenterDialog.setTipText(R.string.intimacy_less100)
            gnIntimacyCenterDialog.showNotFullState()
        } else {
            gnIntimacyCenterDialog.setTipText(R.string.intimacy100)
            gnIntimacyCenterDialog.showFullState()
        }
        gnIntimacyCenterDialog.setCancelClickListener(DismissDialogClickListener(gnIntimacyCenterDialog))
        gnIntimacyCenterDialog.setConfirmClickListener(View.OnClickListener {
            snapManager.publishSnap(chatBox!!.id)

            gnIntimacyCenterDialog.dissmissEvent()
        })
        gnIntimacyCenterDialog.show()
    }


    private fun updateNewMsgCount() {
        val lm = recycler_view.layoutManager as LinearLayoutManager

        var first = lm.findFirstVisibleItemPosition()
        if (first < 0) {
            first = 0
        }
        //剩余未读数量
        val last = chatContentAdapter.snaps.size - first
        //新消息数量
        val unread = pendingOffset - last


        pendingOffset = unread
        updateNewMsgNumView()
    }


    override fun setupAdapters() {
        chatContentAdapter = LetterChatContentAdapter(activity!!, chatBox!!)
    }

    override fun onChatReady() {

        prefetchLetter()

        snapManager.setSnapAddedListener { snap ->
            chatContentAdapter.addSnap(snap)
            chat_no_msg.visibility = View.GONE
            scrollToPosition(chatContentAdapter.itemCount - 1)
        }

        snapManager.setCreateSnapFinished { _, localSnapId, snapId -> chatContentAdapter.applySendResult(localSnapId, snapId) }

        snapManager.setNetSnaps { initialFocusId, snaps ->
            if (initialFocusId == -1 || snaps.isEmpty()) {
                val currentSnaps = chatContentAdapter.snaps
                if (currentSnaps.isNotEmpty()) {
                    if (targetSnapId > 0) {
                        val targetPosition = currentSnaps.indexOfFirst { s -> s.id == targetSnapId }
                        if (targetPosition >= 0) {
                            scrollToPosition(targetPosition)
                        }
                    } else {
                        scrollToPosition(chatContentAdapter.itemCount - 1)
                    }
                }
                refresh_layout.setEnableRefresh(false)
                showLetter()
            } else {
                val hasMore = snaps.size == 20
                refresh_layout.setEnableRefresh(hasMore)
                val currentSnaps = chatContentAdapter.snaps
                val lastVisibleSnapId = if (currentSnaps.isNotEmpty()) {
                    currentSnaps[getVisiblePosition()].id
                } else {
                    0
                }

                val revokedSnaps = snaps.filter { s -> s.type == 5 }
                revokedSnaps.forEach { s -> s.unread = 0 }

                val mergedSnaps = mergeSnapsById(currentSnaps, snaps)

                chatContentAdapter.setSnaps(mergedSnaps)
                if (!hasMore) {
                    showLetter()
                }
                if (lastVisibleSnapId > 0) {
                    var position = chatContentAdapter.snaps.indexOfFirst { s -> s.id == lastVisibleSnapId }
                    if (targetSnapId > 0) {
                        position = chatContentAdapter.snaps.indexOfFirst { s -> s.id == targetSnapId }
                    }
                    scrollToPosition(position)
                } else if (chatContentAdapter.snaps.isNotEmpty()) {
                    scrollToPosition(chatContentAdapter.itemCount - 1)
                }
            }
            chat_no_msg.visibility = View.GONE
            refresh_layout.finishRefresh()
        }

        snapManager.setCreateSnapFail { _, localSnapId -> chatContentAdapter.markSnapFailed(localSnapId) }

        snapManager.setSnapRemovedListener { snap -> chatContentAdapter.removeSnap(snap) }

        chatContentAdapter.setShowNewMsgListener { scrollToBottom() }

        (chatContentAdapter as LetterChatContentAdapter).setPublicEventListener { snapManager.publishSnap(chatBox!!.id) }

        (chatContentAdapter as LetterChatContentAdapter).setRejectPublicEventListener { longSnapId -> snapManager.rejectSnap(chatBox!!.id, longSnapId) }

        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener { loadOlderSnaps() }

        edit_input.setAtStrategy(EmptyAtStrategy())

        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (new_msg_num_card.visibility != View.VISIBLE) return
                clearNewMsgCountWhenSeen()
            }
        })


        bindChatUser()


        pendingOffset = chatBox!!.unread_count
        loadSnapHistory(chatBox!!.unread_count)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.let { CommonUtils.disposeQuietly(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(snapSyncDone: SnapSyncDone) {
        val add = snapSyncDone.getAddList(chatBox!!.id)
        val update = snapSyncDone.getUpdateList(chatBox!!.id)
        val delete = snapSyncDone.getDeleteList(chatBox!!.id)
        val deleteIds = delete.map { it.id }.toSet()
        val ownerUpdated = updateOwnerCache(add, update)
        if (ownerUpdated && chatUser != null) {
            val user = User()
            user.nick_name = resolveNickname(chatUser!!.uid, chatUser!!.displayNameOrNickName)
            (context as LetterChatActivity).updateTitle(user)
        }
        chat_no_msg.visibility = View.GONE
        chatContentAdapter.updateSnaps(add, update, deleteIds, ownerUpdated)
    }

    private fun setUnreadCountRemote(remoteCount: Long) {
        snapManager.getMoreSnaps(chatBox!!.id, remoteCount)
    }

    private fun updateIntimacyView(preValue: Int) {
        val intimacy = chatBox!!.intimacy_score
        chat_intimacy_layout.visibility = View.VISIBLE
        chat_intimacy_count.text = getString(R.string.percent_count, intimacy)
        chat_intimacy_view.animateProgress(preValue, intimacy) { CommonUtils.setViewTopMargin(chat_intimacy_patical, (1f * (100 - intimacy) / 100 * dpToPx(45f)).toInt()) }
        if (intimacy < 100) {
            chat_intimacy_count.visibility = View.GONE
        } else {
            chat_intimacy_count.visibility = View.VISIBLE
        }

        if (chatBox!!.isPublicIdentity) {
            chat_intimacy_layout.visibility = View.GONE
            func_layout_input.visibility = View.GONE
            hideKeyboard(edit_input.windowToken)
            func_layout_more_layout.removeAllViews()
            func_layout_more_layout.visibility = View.GONE
        } else if (chatBox!!.isPrivateIdentity) {
            chat_intimacy_layout.visibility = View.VISIBLE
            func_layout_input.visibility = View.VISIBLE
        } else {
            chat_intimacy_layout.visibility = View.GONE
            func_layout_input.visibility = View.VISIBLE
        }
    }

    private fun loadSnapHistory(unreadCount: Int) {
        var snapPageSize = 20
        if (targetSnapId > 0) {
            val daoSession = ChatDbManager.getInstance().daoSession
            val query = daoSession.snapDao.queryBuilder()
            query.where(SnapDao.Properties.Chatbox_id.eq(chatBox!!.id), SnapDao.Properties.Id.notEq(targetSnapId))
            val targetUnreadCount = query.buildCount().count().toInt()
            if (targetUnreadCount <= snapPageSize) {
                snapPageSize = 20
            } else {
                snapPageSize = targetUnreadCount
            }
        } else if (unreadCount > snapPageSize) {
            snapPageSize = unreadCount
        }

        snapManager.loadSnapsFromDb(chatBox!!.id, Long.MAX_VALUE, snapPageSize, SnapPageLoadCallback(this, snapPageSize, unreadCount))
    }

    override fun saveDraftText(text: String) {
        snapManager.saveDraftSnap(chatBox!!.id, 1, text)
    }

    override fun sendVoiceSnap(snap: Snap) {
        snapManager.deleteSnapLocally(snap)
    }

    override fun sendText(text: String) {
        snapManager.createSnapWithParams(chatBox!!.id, 1, null, text)
    }

    override fun sendImage(videoPath: String) {
        snapManager.createVideoSnap(VideoSnapRequest(chatBox!!.id, videoPath))
    }

    override fun sendImages(imgPaths: ArrayList<String>) {
        snapManager.createImagesSnap(ImageSnapRequest(chatBox!!.id, imgPaths))
    }

    override fun sendGif(gif: GifInfo) {
        snapManager.createImageMessageSnap(GifSnapRequest(spaceId, channelId, chatBox!!.id, gif.id, gif.img_url, gif.width, gif.height))
    }


    override fun onSnapDelete(snap: Snap) {
        snapManager.removeSnap(snap)
    }

    override fun sendLocation(location: Location) {
        snapManager.createSnapWithParams(chatBox!!.id, 10, null, location)
    }

    override fun createVoiceSnap(voicePath: String): Snap {
        return snapManager.createVoiceSnap(VoiceSnapRequest(chatBox!!.id, voicePath))
    }

    override fun discardVoiceSnap(snap: Snap) {
        snapManager.deleteTempVoiceSnap(snap)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SnapClearSyncDone) {
        loadSnapHistory(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ChatBoxSyncDone) {
        LogUtil.logError("onEventMainThread ChatBoxSyncDone ")
        var oldIntimacy = 0
        var oldIdentityPublic = false
        if (chatBox != null) {
            oldIntimacy = chatBox!!.intimacy_score
            oldIdentityPublic = chatBox!!.isPublicIdentity
        }

        chatBox = ChatDbManager.getInstance().getLetterChatboxById(chatBox!!.id)
        updateIntimacyView(oldIntimacy)
        if (chatContentAdapter != null) {
            (chatContentAdapter as LetterChatContentAdapter).chatBox = chatBox!!
        }
        if (!oldIdentityPublic && chatBox!!.isPublicIdentity) {
            bindChatUser()
            loadLetter(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DisplayNameChange) {
        if (!chatBox!!.isPublicIdentity) {
            return
        }
        LogUtil.logError("?>>>>>>>>>>>LetterChatFragment.class setChatinfo user'id is " + chatUser?.uid)
        if (chatUser != null && chatUser!!.uid == event.uid && context is LetterChatActivity) {
            chatUser!!.display_name = event.newDisplayName
            (context as LetterChatActivity).updateTitle(chatUser!!)
        }

        loadLetter(true)
    }

    private fun loadLetter(showWhenLoaded: Boolean) {

        val observable = CCApplication.getApp().getApiService()
                .listLettersByIds(chatBox!!.letter_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val callback = object : HttpCallback<CommonRsp<LetterList>>() {

            override fun onSuccess(letterCommonRsp: CommonRsp<LetterList>) {
                if (letterCommonRsp.code == 0 && chatContentAdapter is LetterChatContentAdapter) {

                    val letters = letterCommonRsp.data.list
                    if (letters != null && !letters.isEmpty()) {
                        letter = letters[0]
                        if (showWhenLoaded && letter != null) {
                            showLetter()
                        }
                    }
                }

            }

            override fun onEnd() {
                super.onEnd()
            }
        }
        observable.subscribeWith(callback)

        addDisposable(callback)
    }

    override fun onSnapErrorClick(snap: Snap) {
        snapManager.resendSnapMedia(snap)
    }

    /**
     * Shows the first page of snaps read from the database and schedules the unread marker update.
     */
    private class SnapPageLoadCallback(
        val fragment: LetterChatFragment,
        private val snapPageSize: Int,
        private val unreadCount: Int,
    ) : (List<Snap>?) -> Unit {

        override fun invoke(snaps: List<Snap>?) {
            if (snaps != null && snaps.isNotEmpty()) {
                if (snaps.size != snapPageSize) {
                    if (fragment.chatBox!!.isPublicIdentity) {
                        fragment.setUnreadCountRemote(0)
                    } else {
                        fragment.loadOlderSnaps()
                    }
                }
                fragment.chat_no_msg.visibility = View.GONE
                if (unreadCount > 0) {
                    fragment.pendingSnapId = snaps[0].id
                    fragment.scrollListener = UnreadScrollCallback(this)
                }
                fragment.updateOwnerCache(snaps)
                fragment.chatContentAdapter.setSnaps(snaps)
                if (fragment.targetSnapId > 0) {
                    val targetPosition = snaps.indexOfFirst { s -> s.id == fragment.targetSnapId }
                    if (targetPosition >= 0) {
                        fragment.scrollToPosition(targetPosition)
                    }
                } else {
                    fragment.scrollToPosition(snaps.size - 1)
                }
            } else {
                fragment.chatContentAdapter.clearSelection()
                fragment.setUnreadCountRemote(0)
            }
        }
    }

    /**
     * Once the messages are laid out, waits 200ms and then updates the new message counter.
     */
    private class UnreadScrollCallback(
        val callback: SnapPageLoadCallback,
    ) : (RecyclerView) -> Unit {

        override fun invoke(recyclerView: RecyclerView) {
            callback.fragment.disposable = Flowable.just(0)
                .delay(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DelayedClearCallback(this))
        }
    }

    /**
     * Updates the new message counter after the delay and releases the pending callback.
     */
    private class DelayedClearCallback(
        private val unreadCallback: UnreadScrollCallback,
    ) : Consumer<Int> {

        override fun accept(value: Int) {
            val fragment = unreadCallback.callback.fragment
            fragment.updateNewMsgCount()
            fragment.scrollListener = NoopRecyclerCallback
            CommonUtils.disposeQuietly(fragment.disposable)
            fragment.disposable = null
        }
    }

    /**
     * Opens a new private chat with the user.
     */
    private class OpenPrivateChatClickListener(
        private val user: User,
        private val fragment: LetterChatFragment,
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            Navigator.openNewPrivateChat(fragment.ccActivity, user.uid)
        }
    }

    companion object {

        fun newInstance(chatBox: ChatBox): LetterChatFragment {

            val args = Bundle()
            args.putParcelable("CHAT_BOX", chatBox)
            val fragment = LetterChatFragment()
            fragment.arguments = args
            return fragment
        }


        fun newInstanceAtSnap(chatBox: ChatBox, snap: Snap): LetterChatFragment {
            val args = Bundle()
            args.putParcelable("CHAT_BOX", chatBox)
            args.putLong("TARGET_SNAP_ID", snap.id)
            val fragment = LetterChatFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
