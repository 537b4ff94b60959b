package com.veltetro.profilemail.ui.chat.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veltetro.base.BaseApplication
import com.veltetro.base.util.DensityUtil
import com.veltetro.base.util.GsonUtils
import com.veltetro.lightyear.R
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.data.ChatJsonMessage
import com.veltetro.profilemail.data.Snap
import com.veltetro.profilemail.media.AudioPlayer
import com.veltetro.profilemail.ui.profile.ChatScope
import me.nereo.multi_image_selector.bean.MISImageBean
import kotlin.properties.Delegates

class ChatContentAdapter(context: Context, val profilePanelStyle: ChatScope) : ChatBaseRecylerAdapter(context = context) {

    private var currentUid: Long = 0
    var conversationId: Long = 0
    private var nickname: String? = null
    var avatarImage: ImageView? = null

    /**
     * Reading this before it is assigned throws IllegalStateException.
     */
    private var minImageWidth: Int by Delegates.notNull()

    private var onErrorClick: ((snap: Snap) -> Unit) = {}
    private var errorClickListener: ((snap: Snap) -> Unit) = {}
    /**
     * Until a checker is set, every message is treated as not matching.
     */
    private var messageChecker: (uid: Long, scramble: String) -> Boolean = { _, _ -> false }
    private var onRefresh: () -> Unit = {}

    /**
     * Until a provider is set, the scramble string itself is shown as the name.
     */
    private var nicknameProvider: ((uid: Long, scramble: String) -> String) = { _, scramble ->
        scramble
    }

    private var chatRemarkProvider: ((uid: Long, scramble: String) -> String?) = { _, _ -> null }
    /**
     * Until a provider is set, the passed role type is returned unchanged.
     */
    private var roleTypeProvider: ((uid: Long, highestRoleType: Int) -> Int) = { _, roleType ->
        roleType
    }
    private var onItemAction: (action: String, done: () -> Unit) -> Unit = { _, _ -> }
    private var onSnapFocus: (id: Long) -> Unit = {}

    private var snapDataList: ArrayList<Snap> = ArrayList()
    var mediaPlayer = AudioPlayer()
        private set

    companion object {
        /**
         * Worked out once, from the application context, when the companion object is first used.
         * A value of 20 dp is 60 px at density 3.
         */
        val dimension: Float = DensityUtil.dpToPx(BaseApplication.getApp(), 20f).toFloat()
    }

    init {
        conversationId = dpToPx(180f).toLong()
    }

    override fun getItemCount(): Int {
        return snapDataList.size
    }

    override fun getItemViewType(position: Int): Int {
        val snap = snapDataList[position]
        when (snap.type) {
            1 -> return 101
            0 -> return 103
            2 -> return 102
            7 -> return 106
            5 -> return 104
            8 -> {
                // Album snaps get one view type per image count, 1 image → 131 up to 9 images →
                // 139, each with its own grid layout. An empty album or one over nine falls to 404
                // and is shown as unknown.
                return when (snap.multi_images.size) {
                    1 -> 131
                    2 -> 132
                    3 -> 133
                    4 -> 134
                    5 -> 135
                    6 -> 136
                    7 -> 137
                    8 -> 138
                    9 -> 139
                    else -> 404
                }
            }
            6 -> {
                // The JSON body is parsed again on every call, since the view type is not cached
                // on the snap.
                val jsonMessage = GsonUtils.fromJson2(snap.json_content, ChatJsonMessage::class.java)
                // JSON types outside 0, 1, 2 and 100 leave this branch without a return and reach
                // the 404 fallback below.
                if (jsonMessage.type == 1) {
                    return 110
                } else if (jsonMessage.type == 0) {
                    return 111
                } else if (jsonMessage.type == 2) {
                    return 112
                } else if (jsonMessage.type == 100) {
                    return 113
                }
            }
            4 -> return 100
            9 -> return 105
            10 -> return 107
            else -> return 404
        }
        // Only reached by a type 6 snap whose JSON type is not recognised.
        return 404
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val rtnVal: BaseViewHolder
        // Each code here must match a value returned by getItemViewType. Any code with no case,
        // 404 included, gets the unknown layout rather than failing.
        when (viewType) {
            100 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.list_item_chat_content_weak_msg, parent, false)
                rtnVal = WeakMessageHolder(view)
            }
            101 -> {
                val view = createItemView(R.layout.list_item_chat_content_text, parent)
                rtnVal = TextMessageHolder(view)
            }
            102 -> {
                val view = createItemView(R.layout.list_item_chat_content_img, parent)
                rtnVal = ImageViewHolder(view)
            }
            103 -> {
                val view = createItemView(R.layout.list_item_chat_content_video, parent)
                rtnVal = VideoViewHolder(view)
            }
            104 -> {
                val view = createItemView(R.layout.list_item_chat_content_voice, parent)
                rtnVal = VoiceViewHolder(view)

            }
            105 -> {
                val view = createItemView(R.layout.list_item_chat_content_sticker, parent)
                rtnVal = StickerViewHolder(view)
            }
            106 -> {
                val view = createItemView(R.layout.list_item_chat_content_red_packet, parent)
                rtnVal = RedPacketHolder(view)
            }
            107 -> {
                val view = createItemView(R.layout.list_item_chat_content_location, parent)
                rtnVal = LocationViewHolder(view)
            }
            131 -> {
                val view = createItemView(R.layout.list_item_chat_content_img_1, parent)
                rtnVal = MultiImageViewHolder(view)
            }
            132 -> {
                val view = createItemView(R.layout.list_item_chat_content_img_2, parent)
                rtnVal = MultiImageViewHolder(view)
            }
            133 -> {
                val view = createItemView(R.layout.list_item_chat_content_img_3, parent)
                rtnVal = MultiImageViewHolder(view)
            }
            134 -> {
                val view = createItemView(R.layout.list_item_chat_content_img_4, parent)
                rtnVal = MultiImageViewHolder(view)
            }
            135 -> {
                val view = createItemView(R.layout.list_item_chat_content_img_5, parent)
                rtnVal = MultiImageViewHolder(view)
            }
            136 -> {
                val view = createItemView(R.layout.list_item_chat_content_img_6, parent)
                rtnVal = MultiImageViewHolder(view)
            }
            137 -> {
                val view = createItemView(R.layout.list_item_chat_content_img_7, parent)
                rtnVal = MultiImageViewHolder(view)
            }
            138 -> {
                val view = createItemView(R.layout.list_item_chat_content_img_8, parent)
                rtnVal = MultiImageViewHolder(view)
            }
            139 -> {
                val view = createItemView(R.layout.list_item_chat_content_img_9, parent)
                rtnVal = MultiImageViewHolder(view)
            }
            110 -> {
                val view = createItemView(R.layout.list_item_chat_content_link, parent)
                rtnVal = LinkViewHolder(view)
            }
            111 -> {
                val view = createItemView(R.layout.list_item_chat_content_feed, parent)
                rtnVal = ChatFeedHolder(view)
            }
            112 -> {
                val view = createItemView(R.layout.list_item_chat_content_space, parent)
                rtnVal = SpaceHolder(view)
            }
            113 -> {
                val view = createItemView(R.layout.list_item_system_notify, parent)
                rtnVal = SystemNotifyViewHolder(view)
            }
            else -> {
                val view = createItemView(R.layout.list_item_chat_content_unknow, parent)
                rtnVal = UnknownHolder(view)
            }
        }
        return rtnVal
    }

    inner class RedPacketHolder ( itemView : View) : BaseSnapViewHolder(itemView) {

        override fun getColorCompat(position: Int) {
            super.getColorCompat(position)
            itemView.findViewById<TextView>(id.red_packet_desc).text =
                snap.red_packet.message
             val status = snap.red_packet.status
        }
    }


    inner class UnknownHolder(view: View) : BaseSnapViewHolder(view) {

        override fun getColorCompat(position: Int) {
            super.getColorCompat(position)
            Log.d("ChatContentAdapter", "UnknownHolder:$position")
        }
    }

    override fun setOnSnapLongClickListener(onErrorClick: (snap: Snap) -> Unit) {
        this.onErrorClick = onErrorClick
    }

    override fun setUnreadCountProvider(getNewestHighestRoleType: (uid: Long, highestRoleType: Int) -> Int) {
        this.roleTypeProvider = getNewestHighestRoleType
    }

    override fun setAvatarResolver(getNewestNickname: (uid: Long, userScramble: String) -> String) {
        this.nicknameProvider = getNewestNickname
    }

    private var onMoveToPosition: (Int) -> Unit = {}

    override fun setOnSelectionChangedListener(moveToPosition: (Int) -> Unit) {
        this.onMoveToPosition = moveToPosition
    }

    // Rebuilds the list of viewable images and videos from the current snaps
    override fun release() {
        // The list is rebuilt from scratch in snap order, so viewer positions follow the current
        // sort of snapDataList.
        selectedImages.clear()
        for (snap in snapDataList) {
            // Single images and stickers are added the same way, keyed by the original image URL.
            if (snap.type == 2) {
                val image = MISImageBean()
                image.d = snap.img_original_url
                image.i = snap.id
                selectedImages.add(image)
            } else if (snap.type == 9) {
                val image = MISImageBean()
                image.d = snap.img_original_url
                image.i = snap.id
                selectedImages.add(image)
            } else if (snap.type == 8) {
                val images = snap.multi_images
                        .filter { it.id > 0 }
                        .map {
                            val image = MISImageBean()
                            image.d = it.img_url
                            image.i = snap.id
                            image
                        }
                selectedImages.addAll(images)
            } else if (snap.type == 0) {
                val media = MISImageBean()
                media.d = snap.play_url
                media.g = snap.cover_url
                // Videos are marked with f = true and keep their cover URL so the viewer can tell
                // them apart from images.
                media.f = true
                media.i = snap.id
                selectedImages.add(media)
            }
        }
    }

    override fun clearCache() {
        // The player is only stopped while it is playing, so calling this when idle does nothing.
        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
    }

    private val selectedImages = arrayListOf<MISImageBean>()

    /**
     * One update can return several positions: the matched item, possibly the row after it, and
     * every reply to it. The list is empty when no id matches.
     */
    private fun updateSnap2(snap: Snap): List<Int> {
        val changedPositions = ArrayList<Int>()
        for ((i, item) in snapDataList.withIndex()) {
            if (item.id == snap.id) {
                item.updateData(snap)
                changedPositions.add(i)
                // When the updated item has status 1, the following row is also marked as changed.
                // The size check keeps i + 1 inside the list, so the last item never adds a
                // position past the end.
                if (item.status == 1 && i < snapDataList.size - 1) {
                    changedPositions.add(i + 1)
                }
            } else if (item.replied_snap_id == snap.id) {
                item.replied_snap = snap
                changedPositions.add(i)
            }
        }
        return changedPositions
    }

    private val pendingLocalIds = HashSet<String>()
    
    /**
     * Pending means snap_send_status 0. The result is null when nothing is pending.
     */
    fun getOldestPendingSnapId(): Long? = snapDataList
        .filter { it.snap_send_status == 0 }
        .minByOrNull { it.id }?.id

    /**
     * Same filter as above, but returns the highest pending id.
     */
    fun getNewestPendingSnapId(): Long? = snapDataList
        .filter { it.snap_send_status == 0 }
        .maxByOrNull { it.id }?.id

    // Replaces all snaps, keeps them sorted and refreshes the media list
    private fun replaceSnapData(list: List<Snap>) {
        snapDataList.clear()
        snapDataList.addAll(list)
        // Snaps are kept in ascending id order whatever order the caller passes.
        snapDataList.sortBy { it.id }
        // The media list is rebuilt after sorting so it follows the new order.
        release()
    }

}
