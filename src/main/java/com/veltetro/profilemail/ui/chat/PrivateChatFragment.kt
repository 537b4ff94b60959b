/*
 * Shows a private channel chat. It wires the snap manager's callbacks into the chat adapter, loads
 * snaps, and merges each incoming list with what is displayed and with a held-back pending list.
 * It also keeps a mention and new-message banner in step with scrolling. onChatReady relies on
 * chatContentAdapter already being set by setupAdapters; it registers every listener and then
 * calls onSnapsLoaded, whose result returns through the load callback into applySnapList.
 * pendingSnaps and hasPendingSnaps are shared by applySnapList, the ChannelSyncDone handler and
 * the keyboard and emoji-panel paths, which flush the pending list into the adapter. Main-thread
 * EventBus handlers react to connection, flag, user-info, sync, slider and drawer events.
 */
package com.veltetro.profilemail.ui.chat

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralnovo.`fun`.emojilibs.GifInfo
import com.veltetro.base.AppUtils
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.AppPrefs
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.base.FlagUtils
import com.veltetro.profilemail.connection.ChannelFlagsChangedEvent
import com.veltetro.profilemail.connection.ConnectionStatusEvent
import com.veltetro.profilemail.data.ChatBox
import com.veltetro.profilemail.data.Location
import com.veltetro.profilemail.data.Snap
import com.veltetro.profilemail.data.event.GlobalDrawerOpened
import com.veltetro.profilemail.data.event.SliderStateSync
import com.veltetro.profilemail.data.event.UserInfoChangeEvent
import com.veltetro.profilemail.socket.model.ChannelSyncDone
import com.veltetro.profilemail.socket.model.SocketAuthSucess
import com.veltetro.profilemail.ui.chat.adapter.ChatContentAdapter
import com.veltetro.profilemail.ui.chat.media.GifMessageInfo
import com.veltetro.profilemail.ui.chat.media.ImageMessageInfo
import com.veltetro.profilemail.ui.chat.media.MessageExtraInfo
import com.veltetro.profilemail.ui.chat.media.VideoMessageInfo
import com.veltetro.profilemail.ui.chat.media.VoiceMessageInfo
import com.veltetro.profilemail.ui.global.emoji.RoleIconManager
import com.veltetro.profilemail.ui.profile.ChatScope
import kotlinx.android.synthetic.main.fragment_chat.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.properties.Delegates

class PrivateChatFragment : BaseChatFragment() {

    /**
     * Cleared whenever pendingSnaps is pushed into the adapter, whether by showEmojiPanel, the
     * keyboard listener or an overlapping load in applySnapList.
     */
    private var hasPendingSnaps = false
    /**
     * Set by onSnapsLoaded and cleared by the load-end callback; while true, refresh and load-more
     * gestures are finished at once instead of starting another sync.
     */
    private var isLoading = false
    /**
     * Held-back snaps; the ChannelSyncDone handler keeps them sorted by create_time, ascending.
     */
    private val pendingSnaps = ArrayList<Snap>()
    /**
     * Delegates.notNull makes a read before the first assignment throw IllegalStateException.
     */
    private var subscribeLastSnapId: Long by Delegates.notNull()
    /**
     * Mentions waiting in the banner; only the first entry is displayed at a time.
     */
    private val mentions = ArrayList<MessageExtraInfo>()
    /**
     * Written as the channel's last snap id on SliderStateSync only when above zero, then reset to
     * -1 so the value is stored once.
     */
    private var readSnapId = -1L

    companion object {

        /**
         * The ids go both into the arguments Bundle and straight onto the fields, and a new
         * ChatBox is stored under CHAT_BOX.
         */
        @JvmStatic
        fun newInstance(spaceId: Long, channelId: Long): PrivateChatFragment {
            val fragment = PrivateChatFragment()

            val args = Bundle()
            args.putLong("SPACE_ID", spaceId)
            args.putLong("CHANNEL_ID", channelId)
            args.putParcelable("CHAT_BOX", ChatBox())
            fragment.arguments = args
            fragment.spaceId = spaceId
            fragment.channelId = channelId

            return fragment
        }
    }

    /**
     * The input row is shown only when FlagUtils.isBit20 holds for this channel's flags; otherwise
     * hideInput also collapses the more panel.
     */
    private fun applyInputPermission() {
        if(FlagUtils.isBit20(CCApplication.getInstance().getChannelFlags(channelId))) {
            func_layout_input.visibility = View.VISIBLE
        } else {
            hideInput()
        }
    }

    private fun hideInput() {
        func_layout_input.visibility = View.GONE
        func_layout_more_layout.visibility = View.GONE
    }

    /**
     * Banner priority is mentions first, then a pending unread count, and otherwise the card is
     * hidden; it is redrawn after each mention removal, so the next mention or the count appears
     * in turn.
     */
    private fun updateNewMsgNumView() {

        if(!mentions.isEmpty()) {
            new_msg_num_card.visibility = View.VISIBLE

            new_msg_num.visibility = View.GONE

            mention_layout.visibility = View.VISIBLE

            var mentionInfo = mentions.get(0)
            PictureService.loadResized(mentionInfo.getAvatarUrl(), mention_head, dpToPx(25f), dpToPx(25f))

            // Type 1 shows the role variant with the role icon and the content as the role name;
            // any other type hides both role views.
            if (mentionInfo.getType() == 1) {
                mention_text.setText(getString(R.string.mention_role, mentionInfo.getNickname()))
                mention_role_image.visibility = View.VISIBLE
                mention_role_name.visibility = View.VISIBLE
                PictureService.loadPath(RoleIconManager.getInstance(context).getBigIconPath(mentionInfo.getThumbUrl()), mention_role_image)
                mention_role_name.setText(mentionInfo.getContent())
            } else {
                mention_text.setText(getString(R.string.mention_me, mentionInfo.getNickname()))
                mention_role_image.visibility = View.GONE
                mention_role_name.visibility = View.GONE
            }

            // The listener captures this mention, and a tap acts only when a snap whose id equals
            // the mention's timestamp is loaded; otherwise it does nothing.
            mention_layout.setOnClickListener {
                if (containsSnap(mentionInfo.getTimestamp())) {
                    mentions.remove(mentionInfo)
                    updateNewMsgNumView()
                }
            }
        }
        else if(pendingOffset > 0 && pendingSnapId > 0) {
            new_msg_num_card.visibility = View.VISIBLE
            new_msg_num.visibility = View.VISIBLE
            mention_layout.visibility = View.GONE
            mention_role_image.visibility = View.GONE
            mention_role_name.visibility = View.GONE

            // For example, pendingOffset 150 shows "99+" and 42 shows "42".
            if(pendingOffset > 99) {
                new_msg_num.setText(getString(R.string.new_msg_num, "99+"))
            } else {
                new_msg_num.setText(getString(R.string.new_msg_num, pendingOffset.toString()))
            }

            // The count resets only if pendingSnapId is in the loaded list, so a tap before that
            // snap is loaded leaves the banner unchanged.
            new_msg_num.setOnClickListener {
                if(containsSnap(pendingSnapId)) {
                    pendingOffset = 0
                    pendingSnapId = 0
                    new_msg_num_card.visibility = View.GONE
                }
            }
        }
        else {
            new_msg_num_card.visibility = View.GONE
        }
    }

    /**
     * Uses the snap id at the first visible position as a boundary, so mentions whose timestamp is
     * below it stay and the rest are dropped. For example, with firstSnapId 500, mentions at 300
     * and 600 leave only 300. The unread count clears once firstSnapId <= pendingSnapId.
     */
    private fun clearNewMsgCountWhenSeen() {
        val layoutManager = recycler_view.layoutManager as LinearLayoutManager
        val first = layoutManager.findFirstVisibleItemPosition()
        // findFirstVisibleItemPosition returns -1 when nothing is laid out, and indexing snaps
        // with it would throw.
        if(first < 0) return
        val firstSnapId = chatContentAdapter.snaps.get(first).id

        if(!mentions.isEmpty()) {
            var newList = mentions.filter { mentionInfo ->
                mentionInfo.getTimestamp() < firstSnapId
            }
            mentions.clear()
            mentions.addAll(newList)
            updateNewMsgNumView()
        }
        if(pendingOffset > 0 && pendingSnapId > 0) {
            if(firstSnapId <= pendingSnapId) {
                pendingOffset = 0
                pendingSnapId = 0
                updateNewMsgNumView()
            }
        }
    }

    override fun setupAdapters() {
        // activity!! throws if the fragment is not attached.
        chatContentAdapter = ChatContentAdapter(activity!!, ChatScope.PRIVATE_CHAT)
    }


    /**
     * Pending snaps replace the adapter contents before the panel opens, and only if the pending
     * list is non-empty.
     */
    override fun showEmojiPanel() {
        if(hasPendingSnaps) {
            if(pendingSnaps.isNotEmpty()) {
                chatContentAdapter.setSnaps(pendingSnaps)
                hasPendingSnaps = false
            }
        }
        super.showEmojiPanel()
    }

    override fun onChatReady() {
        // When the keyboard appears, pending snaps are flushed first so that scrollToBottom lands
        // on the merged list; editing_cover is visible only while the keyboard is shown.
        adjust_size_layout.setOnKeyboardChangeListener { isShow, keyboardHeight ->
            if (isShow) {
                if(hasPendingSnaps) {
                    if(pendingSnaps.isNotEmpty()) {
                        chatContentAdapter.setSnaps(pendingSnaps)
                        hasPendingSnaps = false
                    }
                }
                scrollToBottom()
                editing_cover.visibility = View.VISIBLE
            } else {
                editing_cover.visibility = View.GONE

            }
        }

        // Every loaded list comes back here; the Long is the snap id that applySnapList uses to
        // choose the scroll target.
        snapManager.setLoadSnapData(object : (List<Snap>, Long) -> Unit {
            override fun invoke(snaps: List<Snap>, snapRange: Long) {
                applySnapList(snaps, snapRange)
            }
        })

        // Ends a load started by onSnapsLoaded and finishes both refresh indicators, whichever
        // gesture started it.
        snapManager.setLoadEnd(object : () -> Unit {
            override fun invoke() {
                isLoading = false
                refresh_layout.finishRefresh()
                refresh_layout.finishLoadMore()
            }
        })

        // A new snap is appended, the empty-chat placeholder is hidden and the list jumps to the
        // last item.
        snapManager.setSnapAddedListener(object : (Snap) -> Unit {
            override fun invoke(snap: Snap) {
                chatContentAdapter.addSnap(snap)
                chat_no_msg.visibility = View.GONE
                scrollToPosition(chatContentAdapter.itemCount - 1)
            }
        })

        snapManager.setCreateSnapFinished(object : (Int, Long, Long) -> Unit {
            override fun invoke(code: Int, localSnapId: Long, snapId: Long) {
                // The send result is applied in both branches; code 13000 additionally shows the
                // no-permission toast and hides the input.
                if (code == 13000) {
                    chatContentAdapter.applySendResult(localSnapId, snapId)
                    AppUtils.showToastRes(R.string.channel_no_send_permission)
                    hideInput()
                } else {
                    chatContentAdapter.applySendResult(localSnapId, snapId)
                }
            }
        })

        snapManager.setSnapRemovedListener(object : (Snap) -> Unit {
            override fun invoke(snap: Snap) {
                chatContentAdapter.removeSnap(snap)
            }
        })

        chatContentAdapter.setShowNewMsgListener(object : () -> Unit {
            override fun invoke() {
                scrollToBottom()
            }
        })
        // Pull-to-refresh and load-more both call onSnapsLoaded(20), which runs the same
        // onSnapSync for this channel.
        refresh_layout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(it: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                if (!isLoading) {
                    onSnapsLoaded(20)
                } else {
                    refresh_layout.finishRefresh()
                }
            }
        })
        refresh_layout.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(it: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                if (!isLoading) {
                    onSnapsLoaded(20)
                } else {
                    refresh_layout.finishLoadMore()
                }
            }
        })
        // Uses the same flag check as applyInputPermission; on a no-permission touch it shows the
        // toast and hides the input.
        func_layout.setOnCheckPermission(object : () -> Boolean {
            override fun invoke(): Boolean {
                return FlagUtils.isBit20(CCApplication.getInstance().getChannelFlags(channelId))
            }
        })
        func_layout.setOnNoPermissionTouchDown(object : () -> Unit {
            override fun invoke() {
                AppUtils.showToastRes(R.string.channel_no_send_permission)
                hideInput()
            }
        })
        // The visible-range check runs only while the banner card is shown, so ordinary scrolling
        // skips the adapter lookup.
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (new_msg_num_card.visibility != View.VISIBLE) {
                    return
                }
                clearNewMsgCountWhenSeen()
            }
        })

        // Input permission is applied before the first sync is requested.
        applyInputPermission()
        onSnapsLoaded(20)
    }

    override fun getDefaultId(): Long {
        return channelId
    }

    override fun reloadData() {
        super.reloadData()
    }

    /**
     * Requests one more sync for this channel and disposes any disposable before the views are
     * torn down.
     */
    override fun onDestroyView() {
        snapManager.onSnapSync(spaceId, channelId)
        disposable?.let { CommonUtils.disposeQuietly(it) }
        super.onDestroyView()
    }

    /**
     * isLoading stays true until the load-end callback resets it.
     */
    private fun onSnapsLoaded(requestSize: Int) {
        isLoading = true
        snapManager.onSnapSync(spaceId, channelId)
    }

    /**
     * Returns on an empty list, leaving the adapter and scroll untouched. A negative firstSnapId
     * becomes -1, so no scroll happens; 0 is replaced by the id of the currently visible item to
     * keep its place; a positive id is scrolled to. For example, 37 scrolls to the position of the
     * snap with id 37.
     */
    private fun applySnapList(list: List<Snap>, firstSnapId: Long) {
        var firstSnap = firstSnapId
        if(list.isEmpty()) return
        updateOwnerCache(list)

        val originSnaps = chatContentAdapter.snaps
        if (firstSnap < 0) {
            firstSnap = -1
        }
        else {
            if (firstSnap == 0.toLong()) {
                val firstItemPosition = getVisiblePosition()
                firstSnap = originSnaps[firstItemPosition].id
            }
        }

        // When the incoming list shares an id with pendingSnaps, all three lists are merged and
        // shown, the pending list is emptied and load-more is turned off.
        if(hasOverlap(pendingSnaps, list)) {
            var result = mergeSnapsById(pendingSnaps, originSnaps, list)
            chatContentAdapter.setSnaps(result)
            hasPendingSnaps = false
            refresh_layout.setEnableLoadMore(false)
            pendingSnaps.clear()
        } else if(hasOverlap(originSnaps, list)) {
            var result = snapManager.shownOnce(mergeSnapsById(originSnaps, list))
            chatContentAdapter.setSnaps(result)
        } else {
            var result = list
            chatContentAdapter.setSnaps(result)
            refresh_layout.setEnableLoadMore(true)
        }
        if (!(firstSnap <= 0)) {
            var index=findSnapPosition(firstSnap)
            scrollToPosition(index)
        }
    }

    /**
     * Linear scan by id, returning the first matching position or -1 when absent.
     */
    private fun findSnapPosition(firstSnap:Long):Int{
        val snaps = chatContentAdapter.snaps
        for (i in snaps.indices) {
            if (snaps[i].id == firstSnap) {
                return i
            }
        }
        return -1
    }

    // Reports whether the snap is in the current list.
    private fun containsSnap(snapId :Long):Boolean{
        // Linear scan by id; updateNewMsgNumView passes a mention's timestamp here, so that
        // timestamp is compared against snap ids.
        val snaps = chatContentAdapter.snaps
        for (i in snaps.indices) {
            if (snaps[i].id == snapId) {
                return true
            }
        }
        return false
    }

    override fun sendGif(gif: GifInfo) {
        snapManager.createSnapFromMessage(GifMessageInfo(spaceId, channelId, 0L, gif.id, gif.img_url, gif.width, gif.height))
    }

    override fun sendImages(imgPaths: ArrayList<String>) {
        snapManager.createImagesSnap(ImageMessageInfo(spaceId, channelId, imgPaths))
    }

    override fun sendLocation(location: Location) {
        // Location and text go through the same createChannelSnap call and differ only in the
        // numeric argument and the payload.
        snapManager.createChannelSnap(spaceId, channelId, null, 10, location)
    }

    override fun sendText(text: String) {
        snapManager.createChannelSnap(spaceId, channelId,null,1, text)
    }

    override fun sendVoiceSnap(snap: Snap) {
        snapManager.uploadVoiceAndSnap(snap)
    }

    override fun createVoiceSnap(voicePath: String): Snap {
        return snapManager.createVoiceSnapObject(VoiceMessageInfo(spaceId, channelId, voicePath));
    }

    override fun sendImage(videoPath: String) {
        snapManager.createVideoSnapAndUpload(VideoMessageInfo(spaceId, channelId, videoPath))
    }

    override fun onSnapDelete(snap: Snap) {
        snapManager.withdrawSnap(spaceId, channelId, snap)

    }

    override fun onSnapErrorClick(snap: Snap) {
        // The send status is set to 1 before the media upload is retried.
        snap.setSnap_send_status(1)
        snapManager.uploadSnapMedia(snap)
    }

    override fun discardVoiceSnap(snap: Snap) {
        snapManager.removeLocalSnap(snap)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(status: ConnectionStatusEvent?) {
        // CONNECTING shows the label, any other state except DISCONNECTED hides it, and
        // DISCONNECTED leaves the label as it was.
        if(status== null) return
        if(status.status != ConnectionStatusEvent.ConnectionState.DISCONNECTED) {
            if (status.status === ConnectionStatusEvent.ConnectionState.CONNECTING) {
                tcp_connecting.visibility = View.VISIBLE
                tcp_connecting.text =getString(R.string.tcp_connecting)
            } else {
                tcp_connecting.visibility = View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(socket: SocketAuthSucess?) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UserInfoChangeEvent?) {
        if(event == null) return
        chatContentAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(syncDone: ChannelSyncDone?) {
        // Ignores syncs for any other space or channel.
        if(syncDone == null) return
        if(syncDone.spaceId != spaceId || syncDone.channelId != channelId) return
        updateOwnerCache(syncDone.addList, syncDone.updateList)
        // With pending snaps, added and updated snaps are merged into the pending list and deleted
        // ids are dropped. The result is re-sorted by create_time and the highest id is stored as
        // the last snap id. Otherwise, deleted snaps are removed from the adapter and a fresh sync
        // is requested, whose result arrives through the load callback.
        if(hasPendingSnaps) {
            if(pendingSnaps.isNotEmpty()) {
                val added = syncDone.addList
                val updated = syncDone.updateList
                val deletedIds = syncDone.deleteList.toSet()
                val resultList = mergeSnapsById(pendingSnaps, added, updated).filter {
                    it.id !in deletedIds
                }
                pendingSnaps.clear()
                pendingSnaps.addAll(resultList.sortedWith(CreateTimeComparator()));

                // maxBy returns null when the list is empty, so nothing is stored then.
                pendingSnaps.maxBy {
                    it.id
                }?.let {
                    AppPrefs.updateLastSnapId(spaceId, channelId, it.id);
                }
            }
        } else {
            syncDone.deleteList.forEach { id -> chatContentAdapter.snaps.firstOrNull { it.id == id }?.let { chatContentAdapter.removeSnap(it) } }
            snapManager.onSnapSync(spaceId, channelId)
        }
        chat_no_msg.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ChannelFlagsChangedEvent?) {
        if(event == null) return
        applyInputPermission();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(data: SliderStateSync?) {
        if(data == null) return
        if(readSnapId > 0) {
            AppPrefs.updateLastSnapId(spaceId, channelId, readSnapId);
            readSnapId = -1;
        }
    }

    override fun saveDraftText(text: String) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(drawerState: GlobalDrawerOpened?) {
        if(drawerState == null) return
        // When the global drawer opens, the keyboard is closed using the input's window token.
        var windowToken = edit_input.are.getWindowToken()
        hideKeyboard(windowToken)
    }

    /**
     * Orders snaps by create_time, ascending; for example, 100 against 200 returns -1, so 100
     * sorts first. Both arguments are cast to Snap.
     */
    private class CreateTimeComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val x1 = (o1 as Snap).create_time
            val x2 = (o2 as Snap).create_time
            if (x1 == x2) return 0
            return if (x1 > x2) 1 else -1
        }


    }

    /**
     * Reports whether the two lists share an id by comparing the combined size with the number of
     * distinct ids. For example, ids [1,2] and [2,3] give a combined size of 4 against 3 distinct
     * ids, so the result is true. An empty list on either side returns false.
     */
    private fun hasOverlap(first: List<Snap>, second: List<Snap>):Boolean
    {
        if(first.isEmpty() || second.isEmpty()) return false

        var beginSum = first.size + second.size;
        var endSum = HashSet<Long>();

        first.forEach { endSum.add(it.id) }

        second.forEach { endSum.add(it.id) }

        return endSum.size < beginSum;
    }
}
