/*
 * Drives a chat transcript in a RecyclerView: an ordered list of Snap messages becomes rows, with
 * one holder class per kind of message, and the rows stay in step as snaps arrive, change, get
 * confirmed or are removed. getItemViewType maps each snap's type to a view-type code, and for
 * some types also its image count or its embedded JSON type. onCreateViewHolder builds the
 * matching holder, wrapped in a shared frame layout. Every MessageViewHolder.bind first draws the
 * common parts (date label, sender head, new-message marker, quoted snap, highlight) and then lets
 * its subclass fill in the content. Holders read mSnapDataList by position, so each change to that
 * list must be followed by the matching notify call, and selectedImages (the list handed to the
 * image viewer) must be rebuilt by release() after media snaps are added, removed or renumbered.
 * One AudioPlayer is shared by all voice rows, and the voice now playing and its animated icon are
 * tracked in adapter fields.
 */
package com.veltetro.profilemail.ui.chat.adapter

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.support.constraint.ConstraintLayout
import android.support.design.button.MaterialButton
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chinalwb.are.render.AreTextView
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.ralnovo.`fun`.emojilibs.R.color
import com.veltetro.base.BaseApplication
import com.veltetro.base.util.DensityUtil
import com.veltetro.base.util.GsonUtils
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.http.upload.TransferEvent
import com.veltetro.http.upload.TransferObserver
import com.veltetro.lightyear.R
import com.veltetro.lightyear.R as LightyearR
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCImageView
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.SnapTextHelper
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.CacheManager
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.base.FlagUtils
import com.veltetro.profilemail.base.db.ChatDbManager
import com.veltetro.profilemail.base.dlg.CommonPopup
import com.veltetro.profilemail.base.view.SpaceMemberHeadView
import com.veltetro.profilemail.data.ChatJsonMessage
import com.veltetro.profilemail.data.ImageInfo
import com.veltetro.profilemail.data.Snap
import com.veltetro.profilemail.data.Space
import com.veltetro.profilemail.data.rsp.CircleJoinParams
import com.veltetro.profilemail.media.AudioFileUtils
import com.veltetro.profilemail.media.AudioPlayer
import com.veltetro.profilemail.ui.chat.AMapLocationActivity
import com.veltetro.profilemail.ui.feed.FeedTextBgManager
import com.veltetro.profilemail.ui.profile.ChatScope
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.properties.Delegates
import me.nereo.multi_image_selector.bean.MISImageBean

/**
 * profilePanelStyle is passed on when a sender's profile is opened, and in ChatFeedHolder it
 * decides the source code sent with a feed or tag link.
 */
class ChatContentAdapter(context: Context, val profilePanelStyle: ChatScope) : ChatBaseRecylerAdapter(context = context) {

    /**
     * Holds the id of the snap to flash once on its next bind. MessageViewHolder.bind compares it
     * to snap.id, not to a user id, and sets it back to 0 after starting the flash.
     */
    private var currentUid: Long = 0
    /**
     * Holds the snap id after which the new-message tag appears: the row whose previous snap has
     * this id shows new_msg_tag. removeSnapItem moves it to the previous snap when the snap with
     * this id is removed.
     */
    var conversationId: Long = 0
    /**
     * Holds the voice path that is playing now. It is set when playback starts, set to null on
     * completion and to empty on a second tap of the same row, so an empty or null value means no
     * voice row started playback.
     */
    private var nickname: String? = null
    /**
     * Holds the voice icon of the last playback that was started, stored through
     * setSendStatusView, so that a tap on any voice row can stop that icon's animation before the
     * next playback starts.
     */
    var avatarImage: ImageView? = null

    /**
     * Set once in init to 180dp in pixels. Delegates.notNull throws if it is read before it is
     * set, and init runs before any bind.
     */
    private var minImageWidth: Int by Delegates.notNull()

    /**
     * Runs when the error icon of a failed snap is tapped. Both setOnErrorClickListener and
     * setSnapResendListener write this field, so the later call wins.
     */
    private var onErrorClick: ((snap: Snap) -> Unit) = {}
    /**
     * Defaults to a no-op, so the delete and withdraw menu actions can call it before any listener
     * is set.
     */
    internal var deleteListener: ((snap: Snap) -> Unit) = {}
    /**
     * Runs on a long-press of another member's head, with their uid and owner_name. Its result
     * becomes the long-click return value, so the default false leaves the event unconsumed.
     */
    private var messageChecker: (uid: Long, scramble: String) -> Boolean = { _, _ -> false }
    /**
     * Runs after updateSnaps appends a single new row or rebuilds the list in bulk. A null passed
     * to setShowNewMsgListener restores the no-op.
     */
    private var showNewMsgListener: () -> Unit = {}

    /**
     * Maps a uid and a stored name to the name shown in a quote header. The default returns the
     * stored name unchanged, and a null passed to setNicknameResolver restores it.
     */
    private var nicknameProvider: ((uid: Long, scramble: String) -> String) = { _, scramble ->
        scramble
    }

    /**
     * Returns a newer head url for a uid, or null. bind falls back to the snap's owner_head on
     * null, so with the default every head uses owner_head.
     */
    private var headUrlProvider: ((uid: Long, headUrl: String) -> String?) = { _, _ -> null }
    /**
     * Maps a uid and the stored role type to the role type drawn on the head badge. The default
     * keeps the stored value.
     */
    private var roleTypeProvider: ((uid: Long, highestRoleType: Int) -> Int) = { _, roleType ->
        roleType
    }
    internal var itemActionCallback: (action: String, done: () -> Unit) -> Unit = { _, _ -> }
    /**
     * Runs with the quoted snap's id when the quote cover of a row is tapped. The default does
     * nothing.
     */
    private var onSnapFocus: (id: Long) -> Unit = {}

    /**
     * One player serves every voice row, so only one voice plays at a time. clearCache stops it,
     * and the private setter keeps other classes from swapping it out.
     */
    var mediaPlayer = AudioPlayer()
        private set

    /**
     * Backing list that every bind and getItemViewType read by position. Each change must be
     * followed by a notify call that matches what the RecyclerView was last told.
     */
    private var mSnapDataList = ArrayList<Snap>()

    private var columnCount by Delegates.observable(3) { _, _, _ -> }

    /**
     * Exposes the constructor context to the inner holders under one name.
     */
    internal val mContext: Context
        get() = context

    /**
     * Converts dp to whole pixels through the base adapter's dpToPx. The head, margin and image
     * sizes below are all given in dp through it.
     */
    private fun toPixels(dp: Float): Int = dpToPx(dp)

    companion object {
        // The corner radius for image, sticker, video and location bubbles: 20dp in pixels,
        // measured with the application context.
        val dimension: Float = DensityUtil.dpToPx(BaseApplication.getApp(), 20f).toFloat()
        // The corner radius for the multi-image grid: 12dp in pixels, taken from the system
        // display metrics rather than the app context.
        val radius: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics)
    }

    init {
        // Any bound image whose stored width is smaller than 180dp in pixels is shown at exactly
        // this width, in both ImageViewHolder and bindImages.
        minImageWidth = dpToPx(180f)
    }

    override fun getItemCount(): Int {
        // The row count always equals the backing list size, so the list and the notify calls must
        // change together.
        return mSnapDataList.size
    }

    /**
     * Maps snap.type to the view-type code that onCreateViewHolder switches on. For example, a
     * type 8 snap with three images gives 133, which builds the three-image layout. A type 8 snap
     * with no images or more than nine, and any unlisted type, gives 404, which falls to
     * UnknownHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val snap = mSnapDataList[position]
        when (snap.type) {
            1 -> return 101
            0 -> return 103
            2 -> return 102
            7 -> return 106
            5 -> return 104
            8 -> {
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
                // The embedded JSON is parsed again on every call, and its own type field picks
                // the link, feed, space or system-notice row.
                val jsonMessage = GsonUtils.fromJson2(snap.json_content, ChatJsonMessage::class.java)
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
        // Reached only by a type 6 snap whose JSON type is none of 0, 1, 2 or 100, which then also
        // shows as UnknownHolder.
        return 404
    }

    /**
     * Every view type except 100 is built through createItemView, which nests the content layout
     * inside list_item_chat_frame. MessageViewHolder.bind looks up frame views such as
     * chat_frame_head, chat_date_time and item_quote_frame, so any holder derived from it needs
     * that wrapper.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder
        when (viewType) {
            100 -> {
                // WeakMessageHolder is not a MessageViewHolder and reads only chat_weak_date and
                // chat_weak_msg, so its layout is inflated on its own without the shared frame.
                val view = LayoutInflater.from(context).inflate(R.layout.list_item_chat_content_weak_msg, parent, false)
                holder = WeakMessageHolder(view)
            }
            101 -> {
                val view = createItemView(R.layout.list_item_chat_content_text, parent)
                holder = TextMessageHolder(view)
            }
            102 -> {
                val view = createItemView(R.layout.list_item_chat_content_img, parent)
                holder = ImageViewHolder(view)
            }
            103 -> {
                val view = createItemView(R.layout.list_item_chat_content_video, parent)
                holder = VideoViewHolder(view)
            }
            104 -> {
                val view = createItemView(R.layout.list_item_chat_content_voice, parent)
                holder = VoiceViewHolder(view)

            }
            105 -> {
                val view = createItemView(R.layout.list_item_chat_content_sticker, parent)
                holder = StickerViewHolder(view)
            }
            106 -> {
                val view = createItemView(R.layout.list_item_chat_content_red_packet, parent)
                holder = RedPacketHolder(view)
            }
            107 -> {
                val view = createItemView(R.layout.list_item_chat_content_location, parent)
                holder = LocationViewHolder(view)
            }
            // Codes 131 to 139 pick the layout with one to nine image slots. MultiImageViewHolder
            // then finds the slots as chat_pic_1 upward, so the slot count matches the snap's
            // image count.
            131 -> {
                val view = createItemView(R.layout.list_item_chat_content_img_1, parent)
                holder = MultiImageViewHolder(view)
            }
            132 -> {
                val view = createItemView(R.layout.list_item_chat_content_img_2, parent)
                holder = MultiImageViewHolder(view)
            }
            133 -> {
                val view = createItemView(R.layout.list_item_chat_content_img_3, parent)
                holder = MultiImageViewHolder(view)
            }
            134 -> {
                val view = createItemView(R.layout.list_item_chat_content_img_4, parent)
                holder = MultiImageViewHolder(view)
            }
            135 -> {
                val view = createItemView(R.layout.list_item_chat_content_img_5, parent)
                holder = MultiImageViewHolder(view)
            }
            136 -> {
                val view = createItemView(R.layout.list_item_chat_content_img_6, parent)
                holder = MultiImageViewHolder(view)
            }
            137 -> {
                val view = createItemView(R.layout.list_item_chat_content_img_7, parent)
                holder = MultiImageViewHolder(view)
            }
            138 -> {
                val view = createItemView(R.layout.list_item_chat_content_img_8, parent)
                holder = MultiImageViewHolder(view)
            }
            139 -> {
                val view = createItemView(R.layout.list_item_chat_content_img_9, parent)
                holder = MultiImageViewHolder(view)
            }
            110 -> {
                val view = createItemView(R.layout.list_item_chat_content_link, parent)
                holder = LinkViewHolder(view)
            }
            111 -> {
                val view = createItemView(R.layout.list_item_chat_content_feed, parent)
                holder = ChatFeedHolder(view)
            }
            112 -> {
                val view = createItemView(R.layout.list_item_chat_content_space, parent)
                holder = SpaceHolder(view)
            }
            113 -> {
                val view = createItemView(R.layout.list_item_system_notify, parent)
                holder = SystemNotifyViewHolder(view)
            }
            else -> {
                // Any code not listed, including 404, shows the fallback layout inside the shared
                // frame.
                val view = createItemView(R.layout.list_item_chat_content_unknow, parent)
                holder = UnknownHolder(view)
            }
        }
        return holder
    }

    inner class RedPacketHolder ( itemView : View) : MessageViewHolder(itemView) {

        override fun bind(position: Int) {
            super.bind(position)
            // The common frame is bound by super.bind first, then the red packet's message text is
            // written.
            itemView.findViewById<TextView>(id.red_packet_desc).text =
                snap.red_packet.message
             val status = snap.red_packet.status
        }
    }


    inner class UnknownHolder(view: View) : MessageViewHolder(view) {

        override fun bind(position: Int) {
            super.bind(position)
            // Only the common frame (date, head, quote) is drawn for unknown rows, and the
            // position is logged at debug level.
            Log.d("ChatContentAdapter", "UnknownHolder:$position")
        }
    }

    override fun setOnErrorClickListener(onErrorClick: ((snap: Snap) -> Unit)?) {
        // A null listener puts back a no-op, so updateSendStatus can call onErrorClick without a
        // null check.
        this.onErrorClick = onErrorClick ?: {}
    }

    override fun setRoleTypeProvider(getNewestHighestRoleType: ((uid: Long, highestRoleType: Int) -> Int)?) {
        // A null resolver puts back the identity mapping, so role badges keep the stored
        // highest_role_type.
        this.roleTypeProvider = getNewestHighestRoleType ?: { _, roleType -> roleType }
    }

    override fun setNicknameResolver(getNewestNickname: ((uid: Long, userScramble: String) -> String)?) {
        // A null resolver puts back the default that shows the stored owner_name.
        this.nicknameProvider = getNewestNickname ?: { _, scramble -> scramble }
    }

    /**
     * Asked by showMessageMenu to scroll to a snap's index when the pressed row's top edge is
     * above the list's top. The default does nothing.
     */
    private var onMoveToPosition: (Int) -> Unit = {}

    override fun setOnSelectionChangedListener(moveToPosition: ((Int) -> Unit)?) {
        this.onMoveToPosition = moveToPosition ?: {}
    }

    // Rebuilds the list of viewable images and videos from the current snaps
    override fun release() {
        // The list is rebuilt from scratch in snap order, so viewer positions follow the current
        // sort of mSnapDataList.
        selectedImages.clear()
        for (snap in mSnapDataList) {
            // Image (type 2) and sticker (type 9) snaps each add one entry: the original url as
            // path, and the snap id in lastModified so openImagePreview can tell equal urls apart.
            if (snap.type == 2) {
                val image = MISImageBean()
                image.path = snap.img_original_url
                image.lastModified = snap.id
                selectedImages.add(image)
            } else if (snap.type == 9) {
                val image = MISImageBean()
                image.path = snap.img_original_url
                image.lastModified = snap.id
                selectedImages.add(image)
            } else if (snap.type == 8) {
                val images = snap.multi_images
                        .filter { it.id > 0 }
                        .map {
                            val image = MISImageBean()
                            image.path = it.img_url
                            image.lastModified = snap.id
                            image
                        }
                selectedImages.addAll(images)
            } else if (snap.type == 0) {
                val media = MISImageBean()
                media.path = snap.play_url
                media.tag = snap.cover_url
                media.selected = true
                media.lastModified = snap.id
                selectedImages.add(media)
            }
        }
    }

    /**
     * Stops the shared player if it is playing. The play animation on avatarImage is left as it
     * is.
     */
    override fun clearCache() {
        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
    }

    /**
     * The viewer list built by release(). openImagePreview finds an entry by path plus snap id
     * (kept in lastModified), so it must be rebuilt whenever a media snap's id or url changes.
     */
    private val selectedImages = arrayListOf<MISImageBean>()

    /**
     * Merges snap into the row with the same id and into every row quoting it, and returns the
     * positions to refresh. When the merged row's status is 1, the next position is added too,
     * because the next row's isSameGroup test reads this row's status. Example: ids [10, 11, 12],
     * snap 11 arrives with status 1, and row 12 quotes 11: the result is [1, 2, 2].
     */
    private fun updateSnapAndIndexes(snap: Snap): List<Int> {
        val changedPositions = ArrayList<Int>()
        for ((i, item) in mSnapDataList.withIndex()) {
            if (item.id == snap.id) {
                item.updateData(snap)
                changedPositions.add(i)
                // The bound check keeps the extra position inside the list when the merged row is
                // the last one.
                if (item.status == 1 && i < mSnapDataList.size - 1) {
                    changedPositions.add(i + 1)
                }
            } else if (item.replied_snap_id == snap.id) {
                // A quoting row gets the new snap object itself, so its quote shows the new text
                // or the withdrawn state on its next bind.
                item.replied_snap = snap
                changedPositions.add(i)
            }
        }
        return changedPositions
    }

    /**
     * Voice urls whose download is running. add() returns false for a url already present, so
     * binding the same voice twice starts only one download, and onEnd removes the url.
     */
    private val pendingLocalIds = HashSet<String>()
    
    /**
     * Returns the smallest id among snaps whose snap_send_status is 0, which is the state
     * applySendResult sets after a server id arrives. Returns null when no snap has status 0.
     */
    fun getOldestPendingSnapId(): Long? = mSnapDataList
        .filter { it.snap_send_status == 0 }
        .minByOrNull { it.id }?.id

    /**
     * Returns the largest id among snaps with snap_send_status 0, or null when there are none.
     */
    fun getNewestPendingSnapId(): Long? = mSnapDataList
        .filter { it.snap_send_status == 0 }
        .maxByOrNull { it.id }?.id

    // Replaces all snaps, keeps them sorted and refreshes the media list
    private fun replaceSnapData(list: List<Snap>) {
        // The list is sorted by id here, whereas appendSnaps and updateSnaps sort with their
        // comparators, so callers of setSnaps get id order.
        mSnapDataList.clear()
        mSnapDataList.addAll(list)
        mSnapDataList.sortBy { it.id }
        release()
    }

  /**
   * Names the snap id to flash on its next bind. bind passes 0 here after starting the animation,
   * so the flash plays once.
   */
  fun setCurrentUid(uid : Long) {
    currentUid = uid
  }

  /**
   * Adds the snaps without removing duplicates, sorts with SnapCreateTimeComparator only when
   * there are at least two snaps, rebuilds the viewer list and redraws every row.
   */
  fun appendSnaps(list: List<Snap>) {
    mSnapDataList.addAll(list)
    if (mSnapDataList.size > 1) {
      mSnapDataList.sortWith(SnapCreateTimeComparator())
    }
    release()
    notifyDataSetChanged()
  }

  override fun updateSnap(updateSnap: Snap) {
    // A position may appear twice in the result (see updateSnapAndIndexes), in which case that row
    // is notified twice.
    val positions = updateSnapAndIndexes(updateSnap)
    for (pos in positions) {
      notifyItemChanged(pos)
    }
  }

  /**
   * Returns the backing list through the read-only List type, so callers see later changes as they
   * happen.
   */
  override val snaps: List<Snap> get() {
    return mSnapDataList
  }

  /**
   * Returns the create_time of the earliest-created snap whose send status is 0, not that snap's
   * id. Returns null when no snap has status 0.
   */
  override val lastSnapId: Long? get() {
    val snapList = mSnapDataList.filter { it.snap_send_status == 0 }
    val lastSnap = snapList.minByOrNull { it.create_time }
    return lastSnap?.create_time
  }

  private fun hasLocalFile(local_id: Long): Boolean {
    if (local_id == 0L) {
      return false
    }
    return FlagUtils.hasFileFlag(CCApplication.getApp().getSnapFlag(local_id))
  }

  /**
   * Compares calendar year and day-of-year in the default time zone, so 23:59 and 00:01 of the
   * next day count as different days even though they are two minutes apart.
   */
  private fun isSameDay(milli1: Long, milli2: Long):Boolean {
    var cal1 = Calendar.getInstance().apply { timeInMillis = milli1 }
    var cal2 = Calendar.getInstance().apply { timeInMillis = milli2 }
    return cal1[Calendar.YEAR] == cal2[Calendar.YEAR] &&
        cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR]
  }

  /**
   * Formats both dates as yyyy.MM.dd in the default locale and compares the strings. A match with
   * now gives the first fixed label, a match with the same clock time one day earlier gives the
   * second, and anything older returns its own yyyy.MM.dd text.
   */
  private fun formatDateLabel(timestamp: Long): String {
    val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
    val targetDay = dateFormat.format(Date(timestamp))
    val nowDay = dateFormat.format(Date())

    return if (targetDay == nowDay) {
      "今天"
    } else {
      val calendar = Calendar.getInstance().apply { add(Calendar.DATE, -1) }
      if (targetDay == dateFormat.format(calendar.time)) {
        "昨天"
      } else {
        dateFormat.format(Date(timestamp))
      }
    }
  }

  /**
   * Only the first snap with a matching id is removed. An id that is not in the list is ignored.
   */
  private fun removeSnapById(id: Long, notify: Boolean) {
    val snaplist = mSnapDataList.filter { e: Snap -> e.id == id }
    if (snaplist.isNotEmpty()) {
      removeSnapItem(snaplist[0], notify)
    }
  }


  override fun removeSnap(snap: Snap) {
    // Removing always notifies the RecyclerView. removeSnapById lets the caller choose whether to
    // notify.
    removeSnapItem(snap, true)
  }

  /**
   * Applies a send result to the row whose local_id matches. A repeated result for an id already
   * applied returns early. A newId above 0 becomes the row's id and sets status 0, which hides the
   * status icon. A newId of 0 or less sets status 2, which shows the error icon with retry.
   */
  override fun applySendResult(localId: Long, newId: Long) {
    val snap = mSnapDataList.firstOrNull { e -> e.local_id == localId };
    if (snap != null) {
      if (snap.id == newId) {
        return;
      }
      if (newId > 0) {
        snap.id = newId;
        snap.snap_send_status = 0;
      } else {
        snap.snap_send_status = 2;
      }
      // indexOf finds the row itself because the snap was taken from the list.
      notifyItemChanged(mSnapDataList.indexOf(snap));
      // The viewer list stores snap ids in lastModified, so media rows must rebuild it after their
      // id changes, or a later preview opens at index 0.
      if (snap.type == 2
          || snap.type == 9
          || snap.type == 8
          || snap.type == 0) {
        release()
      }
    }
  }

  /**
   * Marks the row with this local_id as failed (status 2) so the next bind shows the error icon.
   * An unknown localId does nothing.
   */
  override fun markSnapFailed(localId: Long) {
    val snap = mSnapDataList.firstOrNull { e -> e.local_id == localId };
    if (snap != null) {
      snap.snap_send_status = 2;
      notifyItemChanged(mSnapDataList.indexOf(snap));
      // Media snaps rebuild the viewer list here too, the same way applySendResult does.
      if (snap.type == 2
          || snap.type == 9
          || snap.type == 8
          || snap.type == 0) {
        release()
      }
    }
  }

  /**
   * Writes the same field as setOnErrorClickListener, so whichever of the two is called last
   * handles taps on the error icon.
   */
  fun setSnapResendListener(onDeleteSnap: (Snap) -> Unit) {
    this.onErrorClick = onDeleteSnap
  }

  // The withdraw and delete items of the message menu hand their snap to this listener
  override fun setOnSnapDeleteListener(listener: ((Snap) -> Unit)?) {
    this.deleteListener = listener ?: {}
  }

  override fun setShowNewMsgListener(showNewMsg: (() -> Unit)?) {
    // A null listener puts back the no-op, so updateSnaps can always call it.
    this.showNewMsgListener = showNewMsg ?: {}
  }

  override fun setHeadUrlResolver(getNewestHeadUrl: ((Long, String) -> String)?) {
    // A null resolver puts back the default that returns null, so bind falls back to each snap's
    // owner_head.
    this.headUrlProvider = getNewestHeadUrl ?: { _, _ -> null }
  }

  override fun refresh() {
  }

  /**
   * Removes every snap, not a selection, and redraws the empty list. It does not call release().
   */
  override fun clearSelection() {
    mSnapDataList.clear()
    notifyDataSetChanged()
  }

  override fun setSnaps(models: List<Snap>) {
    // Replaces the whole list (sorted by id, with the viewer list rebuilt) and redraws every row.
    replaceSnapData(models)
    notifyDataSetChanged()
  }

  override fun addSnap(snap: Snap) {
    // The snap goes at the end without sorting or deduplication, and release() is not called, so a
    // media snap added here is missing from the preview list until the next rebuild.
    mSnapDataList.add(snap)
    notifyItemInserted(mSnapDataList.size - 1)
  }

  /**
   * Returns (timestamp1 - timestamp2) in whole minutes. Integer division truncates toward zero, so
   * 179 seconds gives 2 and a first timestamp earlier than the second gives a negative value.
   */
  private fun minutesBetween(timestamp1: Long, timestamp2: Long): Long {
    val millisecond = 1000 * 60

    val diff = timestamp1 - timestamp2
    return diff / millisecond
  }

  /**
   * Merges a batch of changes. New snaps already in the list are dropped first, and the current
   * user's echoed snaps confirm their pending rows in place. A batch of at most one change
   * (without showToEnd) is then applied with a single-row notify, and anything bigger rebuilds and
   * re-sorts the whole list. The viewer list is rebuilt in every case.
   */
  override fun updateSnaps(addList: List<Snap>, updateList: List<Snap>, deleteIdSet: Set<Long>, showToEnd: Boolean) {
    // drop snaps that are already in the list
    var addList = addList
    // Ids and local ids are gathered only when something is being added, and a value of 0 in
    // either field is not collected.
    if (addList.isNotEmpty()) {
      val snapIds = HashSet<Long>()
      val snapLocalIds = HashSet<Long>()
      for (snap in this.mSnapDataList) {
        if (snap.id > 0) {
          snapIds.add(snap.id)
        }
        if (snap.local_id > 0) {
          snapLocalIds.add(snap.local_id)
        }
      }
      // 处理本地id失效的问题
      for (snap in addList) {
        // For the current user's own snaps with a local id, applySendResult finds the pending row
        // with that local_id and gives it the server id, so the echo confirms the existing row
        // rather than adding a second one.
        if (snap.ownerId == CCApplication.getApp().currentUser.uid) {
          if (snap.local_id > 0) {
            applySendResult(snap.local_id, snap.id)
          }
        }
      }
      // Keeps only snaps not already shown: server ids already in the list are dropped, and the
      // current user's own snaps are also dropped when their local_id is already present, since
      // those were matched in place by applySendResult above.
      addList = addList.filter { !snapIds.contains(it.id) }.filter { snap ->
        if (snap.ownerId == CCApplication.getApp().currentUser.uid) {
          !snapLocalIds.contains(snap.local_id)
        } else {
          true
        }
      }
    }
    // Counts every change in the batch. For example, one addition and nothing else gives 1, which
    // takes the single-row path unless showToEnd is true.
    val sum = addList.size + updateList.size + deleteIdSet.size
    if (sum <= 1 && !showToEnd) {
      // The single row is appended at the end without sorting, and only the first non-empty group
      // is acted on, since the sum allows just one element overall.
      if (addList.isNotEmpty()) {
        mSnapDataList.add(addList[0])
        notifyItemInserted(mSnapDataList.size - 1)
        showNewMsgListener()
      } else if (updateList.isNotEmpty()) {
        // updateSnap notifies each position the update touched, including a following row and any
        // rows that quote the snap.
        updateSnap(updateList[0])
      } else if (deleteIdSet.isNotEmpty()) {
        // Removal notifies the single row and the rows after it, since their date and head state
        // depend on their previous row.
        removeSnapById(deleteIdSet.first(), true)
      }
    } else {
      // Only the new snaps are sorted by create time before being appended. The full re-sort below
      // puts them in place.
      mSnapDataList.addAll(addList.sortedWith(SnapCreateTimeComparator()))
      for (updateSnap in updateList) {
        // Merges without notifying, because notifyDataSetChanged below redraws every row anyway.
        updateSnapAndIndexes(updateSnap)
      }
      // Deletions are matched by snap id, so a pending snap whose id has not yet changed is
      // removed only if its current id is listed.
      val filteredSnaps = mSnapDataList.filter { snap -> !deleteIdSet.contains(snap.id) }
      mSnapDataList.clear()
      // The rebuilt list is sorted oldest first, like appendSnaps.
      mSnapDataList.addAll(filteredSnaps.sortedWith(SnapTimeComparator()))
      notifyDataSetChanged()
      showNewMsgListener()
    }

    // Runs after both paths, so any added, changed or deleted media snap is reflected in the
    // preview list.
    release()
  }

  /**
   * Does nothing when the snap is not in the list. indexOf relies on Snap equality, so a copy with
   * equal fields counts as present.
   */
  private fun removeSnapItem(snap: Snap, notify: Boolean) {
    val index = mSnapDataList.indexOf(snap)
    if (index < 0) {
      return
    }
    // When the marker snap is removed and a row sits above it, the marker moves to that row, so
    // the tag stays in front of the same following row. Removing the first row leaves
    // conversationId unchanged.
    if (index > 0 && snap.id == conversationId) {
      conversationId = mSnapDataList[index - 1].id
    }
    removeSnapAt(index, notify)
  }

  /**
   * Removes the row at position and, if asked, notifies the RecyclerView of the change.
   */
  private fun removeSnapAt(position: Int, notify: Boolean) {
    mSnapDataList.removeAt(position)
    if (notify) {
      // An empty list gets a full refresh. Otherwise the removed row is notified, and every later
      // row is rebound because its date label, head and marker depend on the row before it.
      if (mSnapDataList.isEmpty()) {
        notifyDataSetChanged()
      } else {
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, mSnapDataList.size - position)
      }
    }
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    // All row logic lives in the holders. They read mSnapDataList at this position rather than
    // receiving the snap.
    holder.bind(position)
  }

  /**
   * Returns true when two snaps can share one head. Both must have the same owner, the same day
   * and create times at most two whole minutes apart (second minus first), and the first snap must
   * be neither type 4 nor status 1. Example: same owner at 10:00 and 10:03 gives 3 minutes, so
   * false.
   */
  private fun isSameGroup(snap: Snap, last_snap: Snap): Boolean {
    var ret = true
    if (snap.ownerId != last_snap.ownerId) {
      ret = false
    } else if (!isSameDay(snap.create_time, last_snap.create_time)) {
      ret = false
    } else if (minutesBetween(last_snap.create_time, snap.create_time) > 2) {
      ret = false
    }  else if (snap.type == 4) { // snaps of type 4 are never grouped
      ret = false
    } else if (snap.status == 1) { // snaps with status 1 are never grouped
      ret = false
    }
    return ret
  }

  /**
   * Inflates the shared frame without attaching it, then attaches the content layout inside its
   * item_frame. The bubble is therefore child 0 of item_frame, which setBubbleSide relies on.
   */
  private fun createItemView(resId: Int, root: ViewGroup): View {
    val layoutInflater = LayoutInflater.from(mContext)
    val view = layoutInflater.inflate(R.layout.list_item_chat_frame, root, false)
    val frame = view.findViewById<FrameLayout>(com.veltetro.profilemail.R.id.item_frame)
    layoutInflater.inflate(resId, frame, true)
    return view
  }

  private fun startSendingAnimation(ivSendstatus: ImageView) {
    // Loads the progress animation, runs it linearly and without end on the sending icon, and
    // starts it at once. updateSendStatus clears it when the status becomes 2.
    val an = AnimationUtils.loadAnimation(mContext,
        R.anim.update_loading_progressbar_anim)
    val lir = LinearInterpolator()
    an.interpolator = lir
    an.repeatCount = Animation.INFINITE
    ivSendstatus.setImageResource(R.drawable.msg_sending_status_icon)
    ivSendstatus.startAnimation(an)
    an.startNow()
  }

  /**
   * Status 0 hides the icon, 1 shows it spinning, and 2 shows the error icon that resends on tap.
   * A null snap, or any other status, leaves the icon as the previous bind left it.
   */
  private fun updateSendStatus(snap: Snap?, ivSendstatus: ImageView) {
    // check the send status
    if (snap == null) {
      return
    }
    when(snap.snap_send_status) {
      0 -> {
        ivSendstatus.visibility = View.GONE
      }
      1 -> {
        ivSendstatus.visibility = View.VISIBLE
        startSendingAnimation(ivSendstatus)
      }
      2 -> {
        // The spin from an earlier status-1 bind of this recycled view must be stopped before the
        // error icon is shown.
        ivSendstatus.clearAnimation()
        ivSendstatus.setImageResource(R.drawable.svg_icon_chat_send_error)
        ivSendstatus.visibility = View.VISIBLE
        // The listener is replaced on each bind, so a rebound view holds only the latest snap;
        // tapping shows the sending animation and hands the snap to onErrorClick.
        ivSendstatus.setOnClickListener(object : View.OnClickListener {
          override fun onClick(v: View?) {
            startSendingAnimation(ivSendstatus)
            onErrorClick(snap)
          }
        })
      }

    }
  }

  /**
   * A positive chatbox_id wins. Otherwise openSpace runs only when both space_id and channel_id
   * are 0 or more, and any negative value runs neither.
   */
  private fun openSnapTarget(snap: Snap, openChatbox: () -> Unit, openSpace: () -> Unit) {
    if (snap.chatbox_id > 0) {
      openChatbox()
    } else if (snap.space_id >= 0 && snap.channel_id >= 0) {
      openSpace()
    }
  }

  /**
   * Puts text on the system clipboard as plain text under the label "message".
   */
  internal fun copyToClipboard(context: Context, text: String) =
      (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
          .setPrimaryClip(ClipData.newPlainText("message", text))

  /**
   * Finds the viewer entry with the same path and the same snap id, then opens the browser there.
   * If no entry matches (for example, the list was not yet rebuilt after a send), it opens at
   * index 0.
   */
  private fun openImagePreview(imageUrl: String, modify_time: Long) {
    var current = 0
    for (i  in selectedImages.indices) {
      if (TextUtils.equals(selectedImages.get(i).path, imageUrl)
          && selectedImages.get(i).lastModified == modify_time) {
        current = i
        break
      }
    }
    CommonUtils.openImageBrowserList(mContext, selectedImages, current)
  }

  fun setSendStatusView(ivSendstatus: ImageView) {
    // Stores the given view in avatarImage. Voice playback calls this with its icon so the next
    // tap on any voice row can stop that icon's animation.
    avatarImage = ivSendstatus
  }

  // Deleting another member's snap is offered in channels whose flags grant it (bit 17); 0 is no channel
  private fun isSnapDisplayed(channelId: Long): Boolean =
      channelId != 0L && FlagUtils.isBit17(CCApplication.getApp().getChannelFlags(channelId))

  /**
   * Returns width / height clamped to 0.5625..1.77777778, with 1 when either side is 0. For
   * example, 1000×4000 gives 0.25, which is raised to 0.5625, and 0×500 gives 1.
   */
  private fun clampAspectRatio(width: Float, height: Float): Float {
    val ratio = if (width == 0.0f || height == 0.0f) 1.0f else width / height
    return ratio.coerceIn(0.5625f, 1.77777778f)
  }

    /**
     * Binds a snap to its row: new-message tag, date label, sender head, quoted snap and highlight.
     */
    open inner class MessageViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Set at the start of every bind. Reading snap before the first bind throws, because the
         * field is lateinit.
         */
        lateinit var snapModel: Snap
        /**
         * Holds the quote's image slots. It must be cleared with the quote frame, because
         * collectImageViews fills the list only when it is empty.
         */
        private val imageViews = ArrayList<FCImageView>()

        val snap: Snap
            get() = snapModel
        val adapter: ChatContentAdapter
            get() = this@ChatContentAdapter

        override fun bind(position: Int) {
            // The snap is read by position on each bind, so it always matches the current list
            // order.
            snapModel = mSnapDataList[position]

            // The first row has no previous row, so its marker is hidden and its head and date are
            // always shown.
            if (position == 0) {
                itemView.findViewById<LinearLayout>(id.new_msg_tag).visibility = View.GONE
                itemView.findViewById<SpaceMemberHeadView>(id.chat_frame_head).visibility = View.VISIBLE
                itemView.findViewById<TextView>(id.chat_date_time).visibility = View.VISIBLE
                itemView.findViewById<TextView>(id.chat_date_time).text =
                    CommonUtils.formatChatTime(snapModel.create_time, context)
            } else {
                val preSnap = mSnapDataList[position - 1]
                // The marker sits after the snap named by conversationId, so it is drawn on the
                // row below that snap.
                if (preSnap.id == conversationId) {
                    itemView.findViewById<LinearLayout>(id.new_msg_tag).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<LinearLayout>(id.new_msg_tag).visibility = View.GONE
                }

                // A date label appears only where the calendar day changes from the previous row.
                if (isSameDay(preSnap.create_time, snapModel.create_time)) {
                    itemView.findViewById<TextView>(id.chat_date_time).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(id.chat_date_time).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(id.chat_date_time).text =
                        CommonUtils.formatChatTime(snapModel.create_time, context)
                }

                // The previous row is passed as the first argument, so the type 4 and status 1
                // checks in isSameGroup apply to the earlier snap.
                if (isSameGroup(preSnap, snapModel)) {
                    itemView.findViewById<SpaceMemberHeadView>(id.chat_frame_head).visibility = View.GONE
                } else {
                    itemView.findViewById<SpaceMemberHeadView>(id.chat_frame_head).visibility = View.VISIBLE
                }
            }

            // Snaps owned by the current user go on the right. setBubbleSide also sets the head's
            // visibility by side, after the grouping step above.
            setBubbleSide(snapModel.ownerId == CCApplication.getApp().currentUser.uid)
            val headUrl = headUrlProvider(snapModel.ownerId, snapModel.owner_head) ?: snapModel.owner_head
            val roleType = roleTypeProvider(snapModel.ownerId, snapModel.highest_role_type)
            // The head is drawn at 40dp square with a 16dp role badge.
            itemView.findViewById<SpaceMemberHeadView>(id.chat_frame_head).setHead(headUrl, roleType, toPixels(40f), toPixels(40f), toPixels(16f), toPixels(16f))
            itemView.findViewById<SpaceMemberHeadView>(id.chat_frame_head).setOnClickListener(View.OnClickListener {
                // Only positive owner ids open a profile, so a tap on the head of a snap with
                // owner 0 does nothing.
                if (snapModel.ownerId > 0) {
                    Navigator.openUserProfileWithSource(context, snapModel.ownerId, profilePanelStyle)
                }
            })

            if (snapModel.ownerId == CCApplication.getApp().currentUser.uid) {
                // Long-press on the current user's own head is consumed and does nothing, so it
                // does not fall through to the row.
                itemView.findViewById<SpaceMemberHeadView>(id.chat_frame_head).setOnLongClickListener(View.OnLongClickListener { true })
            } else {
                itemView.findViewById<SpaceMemberHeadView>(id.chat_frame_head).setOnLongClickListener(View.OnLongClickListener {
                    return@OnLongClickListener messageChecker(snapModel.ownerId, snapModel.owner_name)
                })
            }

            // A quote needs both a positive replied_snap_id and a loaded replied_snap. Otherwise
            // the else branch hides the quote area and empties it.
            if (snapModel.replied_snap_id > 0 && snapModel.replied_snap != null) {
                // The quote frame is emptied on each bind because a recycled view may still hold
                // another quote's image or text.
                itemView.findViewById<FrameLayout>(id.item_quote_frame).removeAllViews()
                imageViews.clear()
                val repliedSnap = snapModel.replied_snap!!
                itemView.findViewById<RelativeLayout>(id.item_quote_layout).visibility = View.VISIBLE
                itemView.findViewById<View>(id.item_quote_cover).setOnClickListener(View.OnClickListener {
                    onSnapFocus(repliedSnap.id)
                })
                itemView.findViewById<AreTextView>(id.chat_frame_quote_name).fromHtml(nicknameProvider(repliedSnap.ownerId, repliedSnap.owner_name))
                itemView.findViewById<TextView>(id.chat_frame_quote_time).text = com.veltetro.base.util.CommonUtils.formatRelativeTime(repliedSnap.create_time)

                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // Image and multi-image quotes reuse the chat image-grid layouts, choosing one by
                // image count.
                if (repliedSnap.type == 2 || repliedSnap.type == 8) {
                    val quotePhotoType = if (repliedSnap.type == 8) repliedSnap.multi_images.size else 1
                    val inflater = LayoutInflater.from(context)
                    val rootView: View
                    val parent = itemView.findViewById<FrameLayout>(id.item_quote_frame)
                    // A count of 9, or any count outside 1 to 8 (including an empty multi_images
                    // list), uses the nine-slot layout.
                    when (quotePhotoType) {
                        1 -> rootView = inflater.inflate(R.layout.list_item_chat_content_img_1, parent, false)
                        2 -> rootView = inflater.inflate(R.layout.list_item_chat_content_img_2, parent, false)
                        3 -> rootView = inflater.inflate(R.layout.list_item_chat_content_img_3, parent, false)
                        4 -> rootView = inflater.inflate(R.layout.list_item_chat_content_img_4, parent, false)
                        5 -> rootView = inflater.inflate(R.layout.list_item_chat_content_img_5, parent, false)
                        6 -> rootView = inflater.inflate(R.layout.list_item_chat_content_img_6, parent, false)
                        7 -> rootView = inflater.inflate(R.layout.list_item_chat_content_img_7, parent, false)
                        8 -> rootView = inflater.inflate(R.layout.list_item_chat_content_img_8, parent, false)
                        else -> rootView = inflater.inflate(R.layout.list_item_chat_content_img_9, parent, false)
                    }
                    itemView.findViewById<FrameLayout>(id.item_quote_frame).addView(rootView, params)
                    // Sets dividers on the nested linear layouts first, then gathers the chat_pic
                    // slots into imageViews.
                    tintDividers(rootView)
                    collectImageViews(imageViews, rootView)

                    // A single image snap is wrapped into a one-item ImageInfo list, so bindImages
                    // handles both quote kinds the same way.
                    val infoList = if (repliedSnap.type == 8) {
                        repliedSnap.multi_images
                    } else {
                        ArrayList<ImageInfo>().apply {
                            add(
                                ImageInfo().apply {
                                    id = repliedSnap.img_id
                                    img_url = repliedSnap.img_original_url
                                    height = repliedSnap.img_height
                                    width = repliedSnap.img_width
                                }
                            )
                        }
                    }
                    // modeMulti is false, so loadImage sets no preview listener and a tap on a
                    // quoted image does nothing from here.
                    bindImages(snapModel.id, infoList, imageViews, false)
                } else {
                    // Text quotes are a 14sp gray AreTextView added to the frame each bind and
                    // removed on the next.
                    val tv = AreTextView(context)
                    tv.setTextSize(2, 14f)
                    tv.setTextColor(Color.parseColor("#979797"))
                    itemView.findViewById<FrameLayout>(id.item_quote_frame).addView(tv, params)
                    tv.fromHtml(
                        if (repliedSnap.status == 1) {
                            // 被引用的消息已撤回
                            context.getString(R.string.chat_message_withdrawn)
                        } else {
                            // The quote text comes from SnapTextHelper, given the replied snap.
                            SnapTextHelper.getDisplayText(snapModel.replied_snap)
                        }
                    )
                }
            } else {
                itemView.findViewById<RelativeLayout>(id.item_quote_layout).visibility = View.GONE
                // The quote frame is emptied here too, so a recycled row does not keep an old
                // quote.
                itemView.findViewById<FrameLayout>(id.item_quote_frame).removeAllViews()
            }

            // Flash the row whose id matches currentUid: alpha goes 0 → 255 → 0 over 600 ms on a
            // warm tint, then setCurrentUid(0L) runs so the flash is not meant to repeat on every
            // rebind; any other row has its background reset to 0 because recycled views may still
            // carry the tint.
            if (snapModel.id == currentUid) {
                val valueAnimator = ValueAnimator.ofInt(0, 255, 0)
                valueAnimator.duration = 600
                valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animator: ValueAnimator) {
                        val value = animator.animatedValue as Int
                        itemView.findViewById<RelativeLayout>(id.highlight_area).setBackgroundColor(Color.argb(value, 0xFF, 0xF7, 0xE9))
                    }
                })
                valueAnimator.start()
                setCurrentUid(0L)
            } else {
                itemView.findViewById<RelativeLayout>(id.highlight_area).setBackgroundColor(0)
            }
        }

        /**
         * setBubbleSide
         * 设置消息头像与气泡方向
         */
        open fun setBubbleSide(right: Boolean) {
            // 更改气泡方向
            val bubble = itemView.findViewById<FrameLayout>(id.item_frame).getChildAt(0) ?: return
            val layoutParams = bubble.layoutParams as FrameLayout.LayoutParams
            if (right) {
                // The gravity is written only when it differs, so rebinding a bubble on the same
                // side does not request a new layout.
                if (layoutParams.gravity != Gravity.END) {
                    layoutParams.gravity = Gravity.END
                    bubble.requestLayout()
                }
                // Bubbles on the right hide the sender head, and bubbles on the left show it,
                // whatever the grouping step decided.
                itemView.findViewById<SpaceMemberHeadView>(id.chat_frame_head).visibility = View.GONE
            } else {
                if (layoutParams.gravity != Gravity.START) {
                    layoutParams.gravity = Gravity.START
                    bubble.requestLayout()
                }
                itemView.findViewById<SpaceMemberHeadView>(id.chat_frame_head).visibility = View.VISIBLE
            }
        }

        /**
         * tintDividers
         * 为线性布局及其子线性布局设置分隔线
         */
        private fun tintDividers(view: View) {
            // Sets the 4dp divider on this LinearLayout and recurses into its children. It stops
            // at any child that is not a LinearLayout, so a LinearLayout nested inside a
            // FrameLayout is not reached.
            if (view !is LinearLayout) return
            val linearLayout = view
            linearLayout.dividerDrawable = ContextCompat.getDrawable(mContext, R.drawable.app_divider_4dp)
            for (i in 0 until linearLayout.childCount) {
                val child = linearLayout.getChildAt(i)
                tintDividers(child)
            }
        }

        /**
         * collectImageViews
         * 收集消息卡片中的图片控件
         */
        protected fun collectImageViews(list: ArrayList<FCImageView>, rootView: View) {
            // A non-empty list is left as it is, so callers must clear it first to collect slots
            // from a new layout.
            if (list.isNotEmpty()) return
            for (i in 1..9) {
                // Slots are found by resource name, from chat_pic_1 upward, stopping at the first
                // id that the layout does not contain. For example, the three-image layout yields
                // chat_pic_1 to chat_pic_3.
                val resId = mContext.resources.getIdentifier("chat_pic_$i", "id", mContext.applicationContext.packageName)
                val imageView: FCImageView = rootView.findViewById(resId) ?: break
                list.add(imageView)
            }
        }

        /**
         * bindImages
         * 绑定单图、多图和预览事件
         */
        fun bindImages(id: Long, infoList: List<ImageInfo>, list: ArrayList<FCImageView>, modeMulti: Boolean) {
            // Both lists must be non-empty, because the first slot and the first image are read at
            // once.
            val imageView = list[0]
            val image: ImageInfo = infoList[0]
            // With one image and one slot, the slot gets the minimum-width rule and the image's
            // clamped aspect ratio. Every other case is drawn as square tiles.
            if (infoList.size == 1 && list.size == 1) {
                val margin = imageView.layoutParams.width
                // Images narrower than minImageWidth get a fixed width of minImageWidth; wider ones get -1
                // (MATCH_PARENT). For example, with minImageWidth 300 an image 200 wide is shown 300
                // wide.
                val width = if (image.width < minImageWidth) minImageWidth else -1
                if (margin != width) {
                    imageView.layoutParams.width = width
                    imageView.requestLayout()
                }
                // The aspect ratio is clamped so a very tall or very wide image cannot take an
                // extreme height.
                imageView.setAspectRatio(clampAspectRatio(image.width.toFloat(), image.height.toFloat()))
                loadImage(imageView, image, modeMulti, id)
            } else {
                // Each slot is drawn as a full-width square tile. infoList must have at least as
                // many entries as there are slots, which holds when the layout was chosen by image
                // count.
                list.forEachIndexed { index, fcImageView ->
                    fcImageView.layoutParams.width = -1
                    fcImageView.setAspectRatio(1f)
                    loadImage(fcImageView, infoList[index], modeMulti, id)
                }
            }
        }

        /**
         * loadImage
         * 为单张图片设置加载与点击逻辑
         */
        fun loadImage(imageView: FCImageView, imageInfo: ImageInfo, modeMulti: Boolean, id: Long) {
            val imgUrl = imageInfo.img_url
            if (imgUrl.startsWith("http://")) {
                PictureService.loadImage(imageInfo.img_url, imageView)
                // A preview listener is set only in multi mode, which is why quoted images keep
                // whatever click handling they already had.
                if (modeMulti) {
                    imageView.setOnClickListener { openImagePreview(imageInfo.img_url,id) }
                }
            } else {
                PictureService.loadResource(R.drawable.svg_icon_chat_default_image, imageView)
                imageView.setOnClickListener { }
            }
        }

        /**
         * showMessageMenu
         * 展示消息长按操作菜单
         */
        fun showMessageMenu(snap: Snap, view: View): Boolean {
            // A negative y means the row's top is above the list's top, so the list is first asked
            // to move to this snap.
            if (itemView.y < 0) {
                onMoveToPosition(mSnapDataList.indexOf(snap))
            }
            var shouldShow = false
            val popup = CommonPopup(mContext)
            // The image id is taken from an image or sticker snap, or from a multi-image snap with
            // exactly one image. Any other snap gives 0, which offers no image item.
            val imgId = if (snap.type == 9 ||
                    snap.type == 2) {
                snap.img_id
            } else if (snap.type == 8 &&
                    snap.multi_images != null &&
                    snap.multi_images.size == 1) {
                val image = snap.multi_images[0]
                image.id
            } else {
                0L
            }
            if (imgId > 0) {
                shouldShow = true
                // The image-add item is offered only when the image has a positive id.
                popup.addTextItem(mContext.getString(R.string.chat_add_gif), OpenImageAction(this, imgId))
            }
            if (snap.type == 1) {
                shouldShow = true
                // Copy is offered only for type 1 snaps, and acts on the view the user pressed.
                popup.addTextItem(mContext.getString(R.string.copy), CopyTextAction(this, view))
            }
            openSnapTarget(snap, EmptyAction, NoOpAction)
            // Withdraw is offered only for the current user's snaps that have status 0. Failed and
            // sending snaps get neither withdraw nor delete.
            val is_self =
                snap.snap_send_status == 0 && snap.ownerId == CCApplication.getApp().currentUser.uid
            if (is_self) {
                popup.addTextItem(mContext.getString(R.string.withdraw_message), SnapInvokeAction(this, snap))
                shouldShow = true
            } else {
                // Other members' snaps can be deleted only in a channel whose flags pass
                // isSnapDisplayed.
                if (isSnapDisplayed(snap.channel_id)) {
                    shouldShow = true
                    popup.addTextItem(mContext.getString(com.ralnovo.`fun`.emojilibs.R.string.delete), DeleteSnapAction(this, snap))
                }
            }
            if (shouldShow) {
                popup.showAsDropDownAt(view)
            }
            // Returns whether the popup was shown, which becomes the long-click result, so an
            // empty menu leaves the press unconsumed.
            return shouldShow
        }
    }

    /**
     * TextMessageHolder
     * 负责展示普通文字消息和发送状态
     */
    inner class TextMessageHolder(itemView: View) : MessageViewHolder(itemView) {
        /**
         * bind
         * 绑定文本内容、长按菜单和发送失败样式
         */
        override fun bind(position: Int) {
            super.bind(position)
            // The text is rendered as HTML through AreTextView, and a long-press on the bubble
            // opens the message menu anchored to it.
            itemView.findViewById<AreTextView>(id.chat_text).fromHtml(snapModel.text_content)
            itemView.findViewById<View>(id.chat_text).setOnLongClickListener {
                showMessageMenu(snapModel, itemView.findViewById(id.chat_text))
            }
            // The send status is drawn on the text row's own error icon, next to the bubble.
            updateSendStatus(snapModel, itemView.findViewById(id.chat_text_error_image))
        }

        /**
         * setBubbleSide
         * 设置文本气泡的左右样式
         */
        override fun setBubbleSide(right: Boolean) {
            // The bubble background, text color and alignment are swapped by side. The error icon
            // is placed on the inner side of the bubble, START_OF for the right and END_OF for the
            // left.
            super.setBubbleSide(right)
            if (right) {
                itemView.findViewById<View>(id.chat_text).setBackgroundResource(R.drawable.app_corners20dp_ffcf23_except_right_bottom)
                itemView.findViewById<AreTextView>(id.chat_text).setTextColor(this@ChatContentAdapter.getColorCompat(R.color.fefefe))
                val chat_text_params = itemView.findViewById<TextView>(id.chat_text).layoutParams as RelativeLayout.LayoutParams
                chat_text_params.removeRule(RelativeLayout.ALIGN_PARENT_START)
                chat_text_params.addRule(RelativeLayout.ALIGN_PARENT_END)
                val error_params =
                    itemView.findViewById<ImageView>(id.chat_text_error_image).layoutParams as RelativeLayout.LayoutParams
                error_params.removeRule(RelativeLayout.END_OF)
                error_params.addRule(RelativeLayout.START_OF, R.id.chat_text)
            } else {
                itemView.findViewById<View>(id.chat_text).setBackgroundResource(R.drawable.app_corners20dp_f6_except_left_bottom)
                itemView.findViewById<AreTextView>(id.chat_text).setTextColor(this@ChatContentAdapter.getColorCompat(com.ralnovo.`fun`.emojilibs.R.color.b1a))
                val chat_text_params = itemView.findViewById<TextView>(id.chat_text).layoutParams as RelativeLayout.LayoutParams
                chat_text_params.removeRule(RelativeLayout.ALIGN_PARENT_END)
                chat_text_params.addRule(RelativeLayout.ALIGN_PARENT_START)
                val error_params =
                    itemView.findViewById<ImageView>(id.chat_text_error_image).layoutParams as RelativeLayout.LayoutParams
                error_params.removeRule(RelativeLayout.START_OF)
                error_params.addRule(RelativeLayout.END_OF, R.id.chat_text)
            }
        }
    }

    /**
     * WeakMessageHolder
     * 负责弱提示消息和日期分隔展示
     */
    inner class WeakMessageHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * bind
         * 绑定弱提示文本和日期分隔逻辑
         */
        override fun bind(position: Int) {
            // Weak rows draw only an optional date and the message. They have no head, quote or
            // send status.
            val snap = mSnapDataList[position]
            // The first row always shows a date, formatted by formatDateLabel rather than
            // CommonUtils.formatChatTime as in message rows.
            if (position == 0) {
                itemView.findViewById<TextView>(id.chat_weak_date).visibility = View.VISIBLE
                itemView.findViewById<TextView>(id.chat_weak_date).text = formatDateLabel(snap.create_time)
            } else {
                val prev = mSnapDataList[position - 1]
                // Later rows show the date only when the calendar day differs from the previous
                // row.
                if (isSameDay(prev.create_time, snap.create_time)) {
                    itemView.findViewById<TextView>(id.chat_weak_date).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(id.chat_weak_date).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(id.chat_weak_date).text = formatDateLabel(snap.create_time)
                }
            }
            // The weak message text is rendered as HTML.
            itemView.findViewById<AreTextView>(id.chat_weak_msg).fromHtml(snap.text_content)
        }
    }

inner class ImageViewHolder(itemView: View) : MessageViewHolder(itemView) {
    override fun bind(position: Int) {
        super.bind(position)
        
        // A local copy of the image is preferred when text_content points to an existing file
        val path = if (TextUtils.isEmpty(snap.text_content)) {
            snap.img_original_url
        } else {
            if (File(snap.text_content).exists()) {
                snap.text_content
            } else {
                snap.img_original_url
            }
        }
        
        // The image view's tag records the path chosen for this bind.
        itemView.findViewById<FCImageView>(id.chat_image).tag = path
        val currentImageParamsWidth = itemView.findViewById<FCImageView>(id.chat_image).layoutParams.width
        
        // Images narrower than minImageWidth get exactly that width, and wider ones fill the
        // parent. The width is written only when it changes, to avoid a layout pass.
        val expectedWidth = if (snap.img_width < minImageWidth) {
            minImageWidth
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        
        if (currentImageParamsWidth != expectedWidth) {
            itemView.findViewById<FCImageView>(id.chat_image).layoutParams.width = expectedWidth
            itemView.findViewById<FCImageView>(id.chat_image).requestLayout()
        }
        
        // Uses the same clamped ratio as bindImages, so a 0 width or height gives a square.
        itemView.findViewById<FCImageView>(id.chat_image).setAspectRatio(clampAspectRatio(snap.img_width.toFloat(), snap.img_height.toFloat()))
        
        if (!TextUtils.isEmpty(path)) {
            val matchesCurrentTag = itemView.findViewById<FCImageView>(id.chat_image).tag == path
            if (matchesCurrentTag) {
                if (path.startsWith("http://")) {
                    PictureService.loadImage(path, itemView.findViewById<FCImageView>(id.chat_image))
                } else {
                    PictureService.loadPath(path, itemView.findViewById<FCImageView>(id.chat_image))
                }
            } else {
                PictureService.loadResource(R.drawable.svg_icon_chat_default_image, itemView.findViewById<FCImageView>(id.chat_image))
            }
        } else {
            // An empty path shows the default chat image.
            PictureService.loadResource(R.drawable.svg_icon_chat_default_image, itemView.findViewById<FCImageView>(id.chat_image))
        }
        
        itemView.findViewById<FCImageView>(id.chat_image).setOnClickListener {
            // Taps on images that are still sending or failed are ignored. A sent image opens the
            // viewer at its entry, matched by original url and snap id.
            if (snap.snap_send_status != 0) {
                return@setOnClickListener
            }
            var imagePath = snap.img_original_url
            openImagePreview(imagePath, snap.id)
        }
        
        itemView.findViewById<FCImageView>(id.chat_image).setOnLongClickListener {
            // A long-press opens the message menu anchored to the image.
            showMessageMenu(snap, itemView.findViewById<FCImageView>(id.chat_image))
        }
        // The send status is drawn on the image row's own error icon.
        updateSendStatus(snap, itemView.findViewById<ImageView>(id.chat_img_error_image))
    }

    /**
     * Fresco corner radii are given as top-left, top-right, bottom-right, bottom-left. A right
     * bubble has a square bottom-right corner and a left bubble a square bottom-left. The 25dp
     * margin and the error icon move to the opposite edge.
     */
    override fun setBubbleSide(isRight: Boolean) {
        super.setBubbleSide(isRight)
        val layoutParams = itemView.findViewById<FCImageView>(id.chat_image).layoutParams as RelativeLayout.LayoutParams
        val imageError = itemView.findViewById<ImageView>(id.chat_img_error_image).layoutParams as RelativeLayout.LayoutParams
        if (isRight) {
            itemView.findViewById<FCImageView>(id.chat_image).hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(dimension, dimension, 0f, dimension))
            layoutParams.marginStart = toPixels(25f)
            layoutParams.marginEnd = 0
            imageError.removeRule(RelativeLayout.ALIGN_PARENT_END)
            imageError.addRule(RelativeLayout.ALIGN_PARENT_START)
        } else {
            itemView.findViewById<FCImageView>(id.chat_image).hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(dimension, dimension, dimension, 0f))
            layoutParams.marginEnd = toPixels(25f)
            layoutParams.marginStart = 0
            imageError.removeRule(RelativeLayout.ALIGN_PARENT_START)
            imageError.addRule(RelativeLayout.ALIGN_PARENT_END)
        }
    }
}


    inner class MultiImageViewHolder(itemView: View) : MessageViewHolder(itemView) {
        private var imgViewList = ArrayList<FCImageView>()


    /**
     * The slots are collected before super.bind because super.bind calls setBubbleSide, which
     * reads imgViewList to round corners.
     */
    override fun bind(position: Int) {
        imgViewList.clear()
        collectImageViews(imgViewList, itemView)
        super.bind(position)
        // modeMulti is true here, so each loaded image opens the viewer at its own entry.
        bindImages(snap.id, snap.multi_images, imgViewList, true)
        // Every slot gets the same long-press handler, with the menu anchored to the whole frame.
        for (imageView in imgViewList) {
            imageView.setOnLongClickListener {
                showMessageMenu(snap, itemView.findViewById<FrameLayout>(id.item_frame))
            }
        }
    }

        // Rounds the outer corners of the image grid, leaving the bottom corner on the bubble's side square.
        override fun setBubbleSide(isRight: Boolean) {
            // An empty slot list leaves every tile unrounded.
            super.setBubbleSide(isRight)
            if (imgViewList.isEmpty()) {
                return
            }
            // Each case rounds the first tile's top-left and the tile holding the top-right
            // corner. The last tile of the layout takes the bottom corner on the side away from
            // the bubble's tail. For four or more images, the side only decides which bottom tile
            // is rounded.
            when (imgViewList.size) {
                1 -> {
                    if (isRight) {
                        imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, radius, 0f, radius))
                    } else {
                        imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, radius, radius, 0f))
                    }
                }

                2 -> {
                    if (isRight) {
                        imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, 0f, 0f, radius))
                        imgViewList[1].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, radius, 0f, 0f))
                    } else {
                        imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, 0f, 0f, 0f))
                        imgViewList[1].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, radius, radius, 0f))
                    }
                }

                3 -> {
                    if (isRight) {
                        imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, 0f, 0f, radius))
                        imgViewList[1].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                        imgViewList[2].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, radius, 0f, 0f))
                    } else {
                        imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, 0f, 0f, 0f))
                        imgViewList[1].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                        imgViewList[2].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, radius, radius, 0f))
                    }
                }

                4 -> {
                    imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, 0f, 0f, 0f))
                    imgViewList[1].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, radius, 0f, 0f))
                    if (isRight) {
                        imgViewList[2].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, radius))
                        imgViewList[3].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    } else {
                        imgViewList[2].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                        imgViewList[3].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, radius, 0f))
                    }
                }

                5 -> {
                    imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, 0f, 0f, 0f))
                    imgViewList[1].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, radius, 0f, 0f))
                    imgViewList[3].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    if (isRight) {
                        imgViewList[2].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, radius))
                        imgViewList[4].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    } else {
                        imgViewList[2].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                        imgViewList[4].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, radius, 0f))
                    }
                }

                6 -> {
                    imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, 0f, 0f, 0f))
                    imgViewList[1].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    imgViewList[2].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, radius, 0f, 0f))
                    imgViewList[4].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    if (isRight) {
                        imgViewList[3].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, radius))
                        imgViewList[5].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    } else {
                        imgViewList[3].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                        imgViewList[5].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, radius, 0f))
                    }
                }

                7 -> {
                    imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, 0f, 0f, 0f))
                    imgViewList[1].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, radius, 0f, 0f))
                    imgViewList[2].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    imgViewList[3].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    imgViewList[5].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    if (isRight) {
                        imgViewList[4].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, radius))
                        imgViewList[6].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    } else {
                        imgViewList[4].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                        imgViewList[6].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, radius, 0f))
                    }
                }

                8 -> {
                    imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, 0f, 0f, 0f))
                    imgViewList[1].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, radius, 0f, 0f))
                    imgViewList[2].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    imgViewList[3].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    imgViewList[4].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    imgViewList[6].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    if (isRight) {
                        imgViewList[5].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, radius))
                        imgViewList[7].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    } else {
                        imgViewList[5].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                        imgViewList[7].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, radius, 0f))
                    }
                }

                9 -> {
                    imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, 0f, 0f, 0f))
                    imgViewList[1].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    imgViewList[2].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, radius, 0f, 0f))
                    imgViewList[3].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    imgViewList[4].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    imgViewList[5].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    imgViewList[7].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    if (isRight) {
                        imgViewList[6].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, radius))
                        imgViewList[8].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    } else {
                        imgViewList[6].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                        imgViewList[8].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, radius, 0f))
                    }
                }
            }
        }

    }

    inner class StickerViewHolder(itemView: View) : MessageViewHolder(itemView) {

        override fun bind(position: Int) {
            super.bind(position)

            // The snap's original url is the default source for the sticker.
            var url = snap.img_original_url

            // Stickers sent by the current user may have a locally cached copy.
            if (snap.ownerId == CCApplication.getApp().getUid()) {
                // For the current user's stickers, a cache entry keyed by a fixed prefix plus
                // url.hashCode() is read, and a non-empty value replaces the url.
                var localCache = CacheManager.getInstance(context).getString("lava_shanmeng_cache_git_url" + url.hashCode())
                if (!TextUtils.isEmpty(localCache)) {
                    url = localCache
                }
            }

            // The sticker's aspect ratio is its stored width divided by its stored height.
            itemView.findViewById<FCImageView>(R.id.chat_sticker).setAspectRatio(snap.img_width / snap.img_height.toFloat())

            // Reload only when the view is not already showing this url.
            val tag = itemView.findViewById<FCImageView>(R.id.chat_sticker).getTag()
            // A reload happens only when the tag is missing, empty or different from the chosen
            // url, so rebinding the same sticker does not load it again.
            if (tag == null || TextUtils.isEmpty(tag.toString()) || url != tag) {
                PictureService.loadResized(url, itemView.findViewById<FCImageView>(R.id.chat_sticker), snap.img_width, snap.img_height)
                itemView.findViewById<FCImageView>(R.id.chat_sticker).tag = url
            }

            itemView.findViewById<FCImageView>(R.id.chat_sticker).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Stickers that are still sending or failed ignore taps. Sent ones open the
                    // viewer matched by original url and snap id, as image rows do.
                    if (snap.snap_send_status != 0) {
                        return;
                    }
                    openImagePreview(snap.img_original_url, snap.id);
                }
            })

            itemView.findViewById<FCImageView>(R.id.chat_sticker).setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    return showMessageMenu(snap, itemView.findViewById<FCImageView>(R.id.chat_sticker))
                }
            })
        }

        /**
         * Same corner rule as image rows: square bottom-right on the right side, square
         * bottom-left on the left.
         */
        override fun setBubbleSide(right: Boolean) {
            super.setBubbleSide(right)
            if (right) {
                val overlayBuilder = itemView.findViewById<FCImageView>(R.id.chat_sticker).hierarchy
                overlayBuilder.setRoundingParams(RoundingParams.fromCornersRadii(dimension, dimension, 0f, dimension))
            } else {
                val overlayBuilder = itemView.findViewById<FCImageView>(R.id.chat_sticker).hierarchy
                overlayBuilder.setRoundingParams(RoundingParams.fromCornersRadii(dimension, dimension, dimension, 0f))
            }
        }
    }

    inner class SystemNotifyViewHolder(itemView: View) : MessageViewHolder(itemView) {
        override fun bind(position: Int) {
            super.bind(position)
            // The notice content is parsed from the snap's JSON on each bind.
            val json = GsonUtils.fromJson2(snap.getJson_content(), ChatJsonMessage::class.java)
            // Without a cover the app launcher icon is shown. A cover is loaded resized to
            // 260×130dp.
            if (TextUtils.isEmpty(json.cover)) {
                PictureService.loadResource(com.veltetro.lightyear.R.mipmap.ic_launcher, itemView.findViewById<FCImageView>(R.id.system_image))
            } else {
                val w = toPixels(260f)
                val h = toPixels(130f)
                PictureService.loadResized(json.cover, itemView.findViewById<FCImageView>(R.id.system_image), w, h)
            }
            // The title is filled from invite_code and the description from content.
            itemView.findViewById<TextView>(R.id.system_title).text = json.invite_code
            itemView.findViewById<TextView>(R.id.system_desc).text = json.content
            // Without a link the button is hidden and both click listeners are replaced with empty
            // ones, so a recycled row does not keep an old link.
            if (TextUtils.isEmpty(json.link_url)) {
                itemView.findViewById<MaterialButton>(R.id.btn_detail).visibility = View.GONE
                itemView.findViewById<MaterialButton>(R.id.btn_detail).setOnClickListener { }
                itemView.setOnClickListener { }
            } else {
                // With a link, both the button and the whole row open it in the in-app web page.
                itemView.findViewById<MaterialButton>(R.id.btn_detail).visibility = View.VISIBLE
                itemView.findViewById<MaterialButton>(R.id.btn_detail).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        Navigator.openH5Page(context, json.link_url)
                    }
                })
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        Navigator.openH5Page(context, json.link_url)
                    }
                })
            }
        }
    }

    inner class SpaceHolder(itemView: View): MessageViewHolder(itemView) {

        override fun bind(position: Int) {
            super.bind(position)
            // Any request started for the snap this view showed before is disposed first, so its
            // response cannot reach bindSpace for the new snap.
            requestDisposable?.let {  CommonUtils.disposeQuietly(it) }
            val message = GsonUtils.fromJson2<ChatJsonMessage>(snapModel.json_content, ChatJsonMessage::class.java)
            // The default background from the message is shown while the invite lookup runs.
            PictureService.loadResource(message.spaceDefaultBgDrawable, itemView.findViewById<FCImageView>(R.id.space_bg_image))

            // The lookup runs on the io scheduler and is observed on the main thread, so bindSpace
            // always touches views on the main thread.
            requestDisposable = CCApplication.getApp().getApiService().fetchInviteSpaceInfo(message.invite_code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object: HttpCallback<CommonRsp<CircleJoinParams>>() {

                        override fun onSuccess(commonRsp: CommonRsp<CircleJoinParams>) {
                            // Only code 0 counts as success. Any other code, an error or a failure
                            // all draw the closed-invite state, with no space.
                            if (commonRsp.code == 0) {
                                bindSpace(commonRsp.data.space, commonRsp.data.isCode_expired, message.invite_code)
                            } else {
                                bindSpace(null, true, message.invite_code)
                            }
                        }

                        override fun onError(throwable: Throwable) {
                            bindSpace(null, true , message.invite_code)
                        }

                        override fun onFailure(resultDesc: String?) {
                            bindSpace(null, true , message.invite_code)
                        }

                    })

            // A long-press on the card opens the message menu anchored to it.
            itemView.findViewById<CardView>(R.id.chat_space_layout).setOnLongClickListener(object : View.OnLongClickListener{
                override fun onLongClick(view: View?): Boolean {
                    return showMessageMenu(snapModel, itemView.findViewById<CardView>(R.id.chat_space_layout))
                }
            })

        }

        /**
         * Declared after bind, but its initializer runs at construction, so it is already null
         * before the first bind.
         */
        private var requestDisposable : Disposable? = null

        /**
         * Draws the space card in one of three states: unknown space, expired invite, or joinable.
         * The background variant is drawn anew on every call, so for example a random value of 0.7
         * picks bg_1 and a rebind may switch it.
         */
        fun bindSpace(space: Space?, isExpired: Boolean, inviteCode: String) {
            // one of two background variants is picked at random
            var backgroundVariant = 0
            if (Math.random() > 0.5) {
                backgroundVariant = 1
            }
            // With no space the cover is hidden, the name and count show the fixed unknown and
            // closed texts, and the count's dot is removed. The join parts are hidden and
            // invite_invalid takes ConfirmClickListener.
            if (space == null) {
                if (backgroundVariant != 0) {
                    PictureService.loadResource(LightyearR.drawable.chat_space_error_bg_1, itemView.findViewById<FCImageView>(R.id.space_bg_image))
                } else {
                    PictureService.loadResource(LightyearR.drawable.chat_space_error_bg_2, itemView.findViewById<FCImageView>(R.id.space_bg_image))
                }
                itemView.findViewById<ImageView>(R.id.space_image).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.space_name).text = context.getString(LightyearR.string.unknown_space)
                itemView.findViewById<TextView>(R.id.space_count).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                itemView.findViewById<TextView>(R.id.space_count).text = context.getString(LightyearR.string.star_invite_code_closed)

                itemView.findViewById<LinearLayout>(R.id.invalid_bg).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.space_join_desc).visibility = View.GONE
                itemView.findViewById<View>(R.id.space_join_divider).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.space_join).visibility = View.GONE

                itemView.findViewById<TextView>(R.id.invite_invalid).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.invite_invalid).setOnClickListener(
                        ConfirmClickListener(this, inviteCode)
                )
                return
            } else {
                if (backgroundVariant != 0) {
                    PictureService.loadResource(LightyearR.drawable.chat_space_bg_1, itemView.findViewById<FCImageView>(R.id.space_bg_image))
                } else {
                    PictureService.loadResource(LightyearR.drawable.chat_space_bg_2, itemView.findViewById<FCImageView>(R.id.space_bg_image))
                }
                itemView.findViewById<ImageView>(R.id.space_image).visibility = View.VISIBLE
                // The space cover is loaded resized to 70dp square.
                PictureService.loadResized(space.cover_url, itemView.findViewById<FCImageView>(R.id.space_image), toPixels(70f), toPixels(70f))
                itemView.findViewById<TextView>(R.id.space_name).text = space.name

                // An expired invite shows the closed state like the unknown case, but keeps the
                // space name and cover and uses ConfirmClickListener2.
                if (isExpired) {
                    itemView.findViewById<TextView>(R.id.space_count).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    itemView.findViewById<TextView>(R.id.space_count).text = context.getString(LightyearR.string.star_invite_code_closed)

                    itemView.findViewById<LinearLayout>(R.id.invalid_bg).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.space_join_desc).visibility = View.GONE
                    itemView.findViewById<View>(R.id.space_join_divider).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.space_join).visibility = View.GONE

                    itemView.findViewById<TextView>(R.id.invite_invalid).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.invite_invalid).setOnClickListener(
                            ConfirmClickListener2(this, inviteCode)
                    )
                } else {
                    // An active invite shows a dot, the member count and the description, and
                    // offers join through ConfirmClickListener3, with invite_invalid hidden.
                    itemView.findViewById<TextView>(R.id.space_count).setCompoundDrawablesWithIntrinsicBounds(LightyearR.drawable.app_point6dp_6bcf68, 0, 0, 0)
                    itemView.findViewById<TextView>(R.id.space_count).text = context.getString(LightyearR.string.count_member, space.getDisplayMemberCount())

                    itemView.findViewById<LinearLayout>(R.id.invalid_bg).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.space_join_desc).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.space_join_desc).text = space.description
                    itemView.findViewById<View>(R.id.space_join_divider).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.space_join).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.space_join).setOnClickListener(
                            ConfirmClickListener3(this, inviteCode)
                    )
                    itemView.findViewById<TextView>(R.id.invite_invalid).visibility = View.GONE
                }

            }
        }

    }

    inner class LocationViewHolder(itemView: View):MessageViewHolder(itemView){
        override fun bind(position: Int) {
            // The name and address come from the snap's location object.
            super.bind(position)
            val locationName = itemView.findViewById<TextView>(R.id.location_name)
            val location = snap.location
            locationName.text = location.name
            val locationAddr = itemView.findViewById<TextView>(R.id.location_address)
            locationAddr.text = location.address
            val latitude = location.latitude
            // The static-map request puts longitude before latitude, at zoom 14 and size 420*180,
            // and is loaded resized to 210×90dp.
            val url = "https://restapi.amap.com/v3/staticmap?location=${location.longitude},$latitude&zoom=14&size=420*180&key=YOUR_AMAP_WEB_API_KEY"
            val image = itemView.findViewById<FCImageView>(R.id.item_map_image)
            PictureService.loadResized(url, image, toPixels(210.0f), toPixels(90.0f))
            itemView.findViewById<ConstraintLayout>(R.id.location_item_frame).setOnClickListener {
                // The adapter's context must be an Activity here, or the cast throws when the row
                // is tapped. The tap opens AMapLocationActivity with the location under the
                // "Location" extra.
                val activity = context as Activity
                val intent = Intent(context, AMapLocationActivity::class.java)
                intent.putExtra("Location", snap.location)
                activity.startActivity(intent)
            }

            val errorView = itemView.findViewById<ImageView>(R.id.chat_location_error_image)
            // The send status is drawn on the location row's own error icon.
            updateSendStatus(snap, errorView)
        }

        /**
         * Side decides the frame and card backgrounds, which bottom corner of the map is rounded
         * (bottom-left on the right side, bottom-right on the left), the frame's parent edge and
         * on which side of the frame the error icon sits.
         */
        override fun setBubbleSide(isRight: Boolean) {
            super.setBubbleSide(isRight)
            val image = itemView.findViewById<FCImageView>(R.id.item_map_image)
            if(isRight) {
                itemView.findViewById<ConstraintLayout>(R.id.location_item_frame).setBackgroundResource(R.drawable.app_corners20dp_e1_except_right_bottom)
                itemView.findViewById<FrameLayout>(R.id.card_view).setBackgroundResource(R.drawable.app_corners20dp_white_except_right_bottom)
                val hierarchy = image.hierarchy as GenericDraweeHierarchy
                hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0.0f, 0.0f, 0.0f, dimension.toFloat()))

                val frameLayout = itemView.findViewById<ConstraintLayout>(R.id.location_item_frame)

                val frameParams = frameLayout.layoutParams as RelativeLayout.LayoutParams
                frameParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
                frameParams.addRule(RelativeLayout.ALIGN_PARENT_END)

                val errorView = itemView.findViewById<ImageView>(R.id.chat_location_error_image)
                val errorLayoutParams = errorView.layoutParams as RelativeLayout.LayoutParams
                errorLayoutParams.removeRule(RelativeLayout.END_OF)
                errorLayoutParams.addRule(RelativeLayout.START_OF, R.id.location_item_frame)
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.location_item_frame).setBackgroundResource(R.drawable.app_corners20dp_e1_except_left_bottom)
                itemView.findViewById<FrameLayout>(R.id.card_view).setBackgroundResource(R.drawable.app_corners20dp_white_except_left_bottom)
                val hierarchy = image.hierarchy as GenericDraweeHierarchy
                hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0.0f, 0.0f, dimension.toFloat(), 0.0f))

                val frameLayout = itemView.findViewById<ConstraintLayout>(R.id.location_item_frame)
                val frameParams = frameLayout.layoutParams as RelativeLayout.LayoutParams
                frameParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                frameParams.addRule(RelativeLayout.ALIGN_PARENT_START)

                val errorView = itemView.findViewById<ImageView>(R.id.chat_location_error_image)
                val errorLayoutParams = errorView.layoutParams as RelativeLayout.LayoutParams
                errorLayoutParams.removeRule(RelativeLayout.START_OF)
                errorLayoutParams.addRule(RelativeLayout.END_OF, R.id.location_item_frame)
            }
        }
    }

    inner class VideoViewHolder(itemView: View):MessageViewHolder(itemView){
        override fun bind(position: Int) {
            super.bind(position)
            val coverUrl = snap.cover_url

            val imageView = itemView.findViewById<FCImageView>(R.id.chat_video_cover)
            // The cover url is written to the tag before it is loaded.
            imageView.tag = coverUrl
            if (TextUtils.isEmpty(coverUrl)) {
                PictureService.loadPath(coverUrl, itemView.findViewById<FCImageView>(R.id.chat_video_cover))
            } else {
                val imageView = itemView.findViewById<FCImageView>(R.id.chat_video_cover)
                if (imageView.tag == coverUrl) {
                    if (coverUrl.startsWith("http://")) {
                        PictureService.loadImage(coverUrl, itemView.findViewById<FCImageView>(R.id.chat_video_cover))
                    } else {
                        PictureService.loadPath(coverUrl, itemView.findViewById<FCImageView>(R.id.chat_video_cover))
                    }
                } else {
                    PictureService.loadPath(coverUrl, itemView.findViewById<FCImageView>(R.id.chat_video_cover))
                }
            }
            // Only sent videos (status 0) open the preview, which plays play_url. Sending and
            // failed rows ignore the tap.
            itemView.findViewById<FrameLayout>(R.id.chat_video_layout).setOnClickListener {
                if (snap.snap_send_status != 0) {
                    return@setOnClickListener
                }
                CommonUtils.startVideoPreview(context, snap.play_url)
            }
            // A long-press on the video frame opens the message menu anchored to it.
            itemView.findViewById<FrameLayout>(R.id.chat_video_layout).setOnLongClickListener {
                showMessageMenu(snap, itemView.findViewById<FrameLayout>(R.id.chat_video_layout))
            }


            val errorView = itemView.findViewById<ImageView>(R.id.chat_video_error_image)
            updateSendStatus(snap, errorView)
        }

        /**
         * Same corner rule as image rows. The 25dp margin and the error icon move to the edge away
         * from the bubble's tail.
         */
        override fun setBubbleSide(isRight: Boolean) {
            super.setBubbleSide(isRight)
            val image = itemView.findViewById<FCImageView>(R.id.chat_video_cover)
            if(isRight) {
                val hierarchy = image.hierarchy as GenericDraweeHierarchy
                hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(dimension.toFloat(), dimension.toFloat(), 0.0f, dimension.toFloat()))

                val frameLayout =  itemView.findViewById<FrameLayout>(R.id.chat_video_layout)
                val frameParams = frameLayout.layoutParams as RelativeLayout.LayoutParams
                frameParams.marginStart = toPixels(25.0f)
                frameParams.marginEnd = 0

                val errorView = itemView.findViewById<ImageView>(R.id.chat_video_error_image)
                val errorLayoutParams = errorView.layoutParams as RelativeLayout.LayoutParams
                errorLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                errorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
            } else {
                val hierarchy = image.hierarchy as GenericDraweeHierarchy
                hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(dimension.toFloat(), dimension.toFloat(), dimension.toFloat(), 0.0f))

                val frameLayout =  itemView.findViewById<FrameLayout>(R.id.chat_video_layout)
                val frameParams = frameLayout.layoutParams as RelativeLayout.LayoutParams
                frameParams.marginEnd = toPixels(25.0f)
                frameParams.marginStart = 0

                val errorView = itemView.findViewById<ImageView>(R.id.chat_video_error_image)
                val errorLayoutParams = errorView.layoutParams as RelativeLayout.LayoutParams
                errorLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
                errorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)

            }
        }

    }

    /**
     * 语音消息
     * */
    inner class VoiceViewHolder(view: View) : MessageViewHolder(view) {

        @SuppressLint("CheckResult")
        override fun bind(position: Int) {
            super.bind(position)

            // The bubble grows 2.5dp per second of voice on top of 80dp, so 10 seconds gives 105dp
            // and 60 seconds gives 230dp. A duration of 0 or less keeps the layout's width.
            if (snap.voice_duration > 0) {
                val rlChatTextLayout =
                    itemView.findViewById<View>(id.chat_voice_layout) as RelativeLayout
                val param = rlChatTextLayout.layoutParams
                param.width = DensityUtil.dpToPx(
                    mContext, (80 + 2.5 * snap.getVoice_duration()).toFloat()
                )
                itemView.findViewById<RelativeLayout>(id.chat_voice_layout).layoutParams = param
            }
            itemView.findViewById<TextView>(id.chat_voice_time_length).text =
                mContext.getString(R.string.voice_second, snap.voice_duration)
            // The current user's voices use white text and the normal play icon. Other members'
            // voices use dark text and the other play icon.
            if (snap.ownerId == CCApplication.getApp().currentUser.uid) {
                (itemView.findViewById<TextView>(id.chat_voice_time_length)).setTextColor(
                    mContext.resources.getColor(color.white)
                )
                itemView.findViewById<ImageView>(id.chat_voice_icon)
                    .setBackgroundResource(R.drawable.svg_chat_voice_play_3_normal)
            } else {
                (itemView.findViewById<TextView>(id.chat_voice_time_length)).setTextColor(
                    mContext.resources.getColor(
                        R.color.color_1A1A1A
                    )
                )
                itemView.findViewById<ImageView>(id.chat_voice_icon)
                    .setBackgroundResource(R.drawable.svg_chat_voice_play_3_other_normal)
            }

            (itemView.findViewById<ImageView>(id.chat_voice_tips)).visibility = View.GONE

            // For other members' voices, the tips dot is shown only when openSnapTarget picks the
            // chatbox branch (chatbox_id above 0). A tap on the row hides it again.
            if (snap.ownerId != CCApplication.getApp().currentUser.uid) {
                openSnapTarget(snap, {
                    itemView.findViewById<ImageView>(id.chat_voice_tips).visibility = View.VISIBLE
                }, {})
            } else {
                (itemView.findViewById<ImageView>(id.chat_voice_tips)).visibility = View.GONE
            }

            val path = snap.getVoice_url()
            // A sent voice with a local file shows its length and icon, and clearAnimation stops
            // any pulse left from an earlier bind. Otherwise the bubble pulses and both are
            // hidden.
            if (snap.snap_send_status == 0 && AudioFileUtils.isLocalAvailable(path)) {
                (itemView.findViewById<RelativeLayout>(id.chat_voice_layout)).clearAnimation()
                (itemView.findViewById<TextView>(id.chat_voice_time_length)).visibility =
                    View.VISIBLE
                (itemView.findViewById<ImageView>(id.chat_voice_icon)).visibility = View.VISIBLE
            } else {
                val mChatTextLayout = itemView.findViewById<RelativeLayout>(id.chat_voice_layout)
                tintDividers(mChatTextLayout)
                (itemView.findViewById<TextView>(id.chat_voice_time_length)).visibility =
                    View.GONE
                (itemView.findViewById<ImageView>(id.chat_voice_icon)).visibility = View.GONE
            }

            // Fetch the voice file into the local cache once; the row is refreshed when it arrives
            if (!AudioFileUtils.isLocalAvailable(path)) {
                // The file goes to the cache path for this url. A failed download deletes it, so a
                // partial file is not later taken as available.
                val localPath = AudioFileUtils.getCachePath(path)
                val localFile = File(localPath)

                // add() returns false when this url is already downloading, so a rebind starts no
                // second download.
                if (pendingLocalIds.add(path)) {
                    CCApplication.getApp().retrofitClient.download(path, localFile)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : TransferObserver() {
                            override fun onSuccess2(event: TransferEvent) {
                                // Results that arrive after the Activity is finishing, or when the
                                // context is not an Activity, are dropped.
                                if (mContext !is Activity || (mContext as Activity).isFinishing) {
                                    return
                                }
                                // The row is found again by voice url rather than by the bound
                                // position, because rows may have moved during the download.
                                val index = mSnapDataList.indexOfFirst { TextUtils.equals(it.voice_url, path) }
                                notifyItemChanged(index)
                            }

                            override fun onFailure(msg: String) {
                                super.onFailure(msg)
                                if (localFile.exists()) {
                                    localFile.delete()
                                }
                            }

                            // The url is removed from the in-flight set whether the download ended
                            // in success or failure, so a later bind can try again.
                            override fun onEnd() {
                                super.onEnd()
                                pendingLocalIds.remove(path)
                            }
                        })

                }
            }
            (itemView.findViewById<RelativeLayout>(id.chat_voice_layout)).setOnClickListener {
                // Any tap hides the tips dot and marks the snap read, even before the file is
                // available.
                itemView.findViewById<ImageView>(id.chat_voice_tips).visibility = View.GONE
                ChatDbManager.getInstance().markSnapRead(snap.id)

                // Playback happens only when the file is local. Otherwise the tap only marks the
                // snap read.
                if (AudioFileUtils.isLocalAvailable(snap.getVoice_url())) {
                    // Stop whatever is playing; tapping the same voice again only stops it
                    if (mediaPlayer.isPlaying()) {
                        // The animation of the previously started icon, kept in avatarImage, is
                        // stopped before the player stops.
                        val animationDrawable: AnimationDrawable
                        if (avatarImage != null) {
                            animationDrawable =
                                avatarImage?.background as AnimationDrawable
                            if (animationDrawable.isRunning) {
                                animationDrawable.stop()
                            }
                            avatarImage?.clearAnimation()
                        }
                        mediaPlayer.stop()

                        // A tap on the voice that is already playing stops it and ends here. For
                        // example, tap A plays A, tap A again stops it, and tap B while A plays
                        // stops A and then starts B.
                        if (nickname == path) {
                            nickname = ""
                            return@setOnClickListener
                        }
                    }
                    // Starts playback when nothing is recorded as playing or another path is.
                    if (TextUtils.isEmpty(nickname) || nickname != path) {
                        val isSelfMessage = snap.ownerId == CCApplication.getApp().currentUser.uid
                        if (isSelfMessage) {
                            itemView.findViewById<ImageView>(id.chat_voice_icon)
                                .setBackgroundResource(R.drawable.chat_play_voice_animation)
                        } else {
                            itemView.findViewById<ImageView>(id.chat_voice_icon)
                                .setBackgroundResource(R.drawable.chat_play_voice_animation_other)
                        }
                        // The icon's background is switched to the animated drawable by side, and
                        // then started.
                        val animationDrawable =
                            itemView.findViewById<ImageView>(id.chat_voice_icon).background as AnimationDrawable
                        animationDrawable.start()
                        // The icon is recorded in avatarImage so the next tap can stop its
                        // animation.
                        setSendStatusView(itemView.findViewById(id.chat_voice_icon))

                        mediaPlayer.load(path).play()
                        // On completion the player stops, the icon gets its still drawable back by
                        // side, and nickname becomes null so the next tap starts again.
                        mediaPlayer.setOnCompletionListener {
                            mediaPlayer.stop()
                            if (animationDrawable.isRunning) {
                                animationDrawable.stop()
                            }
                            itemView.findViewById<ImageView>(id.chat_voice_icon).clearAnimation()
                            if (isSelfMessage) {
                                itemView.findViewById<ImageView>(id.chat_voice_icon)
                                    .setBackgroundResource(R.drawable.svg_chat_voice_play_3_normal)
                            } else {
                                itemView.findViewById<ImageView>(id.chat_voice_icon)
                                    .setBackgroundResource(R.drawable.svg_chat_voice_play_3_other_normal)
                            }
                            nickname = null
                        }
                        // nickname is set after the listener is attached, recording this path as
                        // the one playing.
                        nickname = path
                    }
                }
            }

            itemView.findViewById<RelativeLayout>(id.chat_voice_layout)
                .setOnLongClickListener {
                    // A long-press opens the message menu anchored to the voice bubble.
                    showMessageMenu(snap, itemView.findViewById(id.chat_voice_layout))
                }

            // The send status is drawn on the voice row's own error icon.
            updateSendStatus(snap, itemView.findViewById(id.chat_voice_error_image))
        }

        override fun setBubbleSide(isRight: Boolean) {
            super.setBubbleSide(isRight)

            // When isRight is true the voice bubble is pinned to the parent end, and the icon is
            // pinned to the end and turned 180 degrees so it faces the other way.
            if (isRight) {
                itemView.findViewById<RelativeLayout>(R.id.chat_voice_layout).setBackgroundResource(R.drawable.app_corners20dp_ffcf23_except_right_bottom)
                (itemView.findViewById<RelativeLayout>(R.id.chat_voice_layout).layoutParams as RelativeLayout.LayoutParams).apply {
                    removeRule(RelativeLayout.ALIGN_PARENT_START)
                    addRule(RelativeLayout.ALIGN_PARENT_END)
                }

                itemView.findViewById<ImageView>(R.id.chat_voice_icon).apply {
                    this.rotation = 180F
                    (this.layoutParams as RelativeLayout.LayoutParams).apply {
                        removeRule(RelativeLayout.ALIGN_PARENT_START)
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                    }
                }

                itemView.findViewById<TextView>(R.id.chat_voice_time_length).apply {
                    (this.layoutParams as RelativeLayout.LayoutParams).apply {
                        removeRule(RelativeLayout.ALIGN_PARENT_END)
                        addRule(RelativeLayout.ALIGN_PARENT_START)
                    }
                }

                itemView.findViewById<TextView>(R.id.chat_voice_time_length).apply {
                    (this.layoutParams as RelativeLayout.LayoutParams).apply {
                        removeRule(RelativeLayout.END_OF)
                        addRule(RelativeLayout.START_OF,R.id.chat_voice_layout)
                    }

                }

                // On the right side, the error icon is placed START_OF the tips dot.
                itemView.findViewById<ImageView>(R.id.chat_voice_error_image).apply {
                    (this.layoutParams as RelativeLayout.LayoutParams).apply {
                        removeRule(RelativeLayout.END_OF)
                        addRule(RelativeLayout.START_OF,R.id.chat_voice_tips)
                    }

                }

            } else {
                // The left side uses the gray bubble, pins bubble and icon to the start with no
                // rotation, and puts the length after the bubble.
                itemView.findViewById<RelativeLayout>(R.id.chat_voice_layout).setBackgroundResource(R.drawable.app_corners20dp_f6_except_left_bottom)
                (itemView.findViewById<RelativeLayout>(R.id.chat_voice_layout).layoutParams as RelativeLayout.LayoutParams).apply {
                    removeRule(RelativeLayout.ALIGN_PARENT_END)
                    addRule(RelativeLayout.ALIGN_PARENT_START)
                }

                itemView.findViewById<ImageView>(R.id.chat_voice_icon).apply {
                    this.rotation = 0F
                    (this.layoutParams as RelativeLayout.LayoutParams).apply {
                        removeRule(RelativeLayout.ALIGN_PARENT_END)
                        addRule(RelativeLayout.ALIGN_PARENT_START)
                    }
                }

                itemView.findViewById<TextView>(R.id.chat_voice_time_length).apply {
                    (this.layoutParams as RelativeLayout.LayoutParams).apply {
                        removeRule(RelativeLayout.ALIGN_PARENT_START)
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                    }
                }

                itemView.findViewById<TextView>(R.id.chat_voice_time_length).apply {
                    (this.layoutParams as RelativeLayout.LayoutParams).apply {
                        removeRule(RelativeLayout.START_OF)
                        addRule(RelativeLayout.END_OF,R.id.chat_voice_layout)
                    }
                }

                // Only this branch moves chat_voice_tips, so whatever rule the layout gives it
                // stays in force when isRight is true.
                itemView.findViewById<ImageView>(R.id.chat_voice_tips).apply {
                    (this.layoutParams as RelativeLayout.LayoutParams).apply {
                        removeRule(RelativeLayout.START_OF)
                        addRule(RelativeLayout.END_OF,R.id.chat_voice_layout)
                    }
                }

                itemView.findViewById<ImageView>(R.id.chat_voice_error_image).apply {
                    (this.layoutParams as RelativeLayout.LayoutParams).apply {
                        removeRule(RelativeLayout.START_OF)
                        addRule(RelativeLayout.END_OF,R.id.chat_voice_tips)
                    }
                }

            }
        }

        // Pulses the view's alpha between 1 and 0.4 without end
        private fun tintDividers(divider: View) {
            // fillBefore and fillAfter keep the alpha applied between repeats. Only clearAnimation
            // in bind's ready branch ends this pulse on a recycled row.
            val alphaAnimation = AlphaAnimation(1F,0.4F).apply {
                duration = 1000
                fillAfter = true
                fillBefore = true
                repeatMode = Animation.REVERSE
                repeatCount = Animation.INFINITE
            }
            divider.startAnimation(alphaAnimation)
        }
    }

    /**
     * 链接消息
     * */
    inner class LinkViewHolder(view: View) : MessageViewHolder(view) {

        override fun bind(position: Int) {
            super.bind(position)

            // The link's cover, text and url come from the snap's JSON.
            val message = GsonUtils.fromJson2(snap.json_content, ChatJsonMessage::class.java)

            // Without a cover the default link drawable is shown, and the view is made visible. A
            // cover is loaded resized to 60dp square.
            if (TextUtils.isEmpty(message.cover)) {
                itemView.findViewById<FCImageView>(R.id.chat_link_image).visibility = View.VISIBLE
                PictureService.loadResource(R.drawable.chat_bg_feed_with_link,itemView.findViewById<FCImageView>(R.id.chat_link_image))
            } else {
                PictureService.loadResized(message.cover,itemView.findViewById<FCImageView>(R.id.chat_link_image),toPixels(60F),toPixels(60F))
            }

            // Empty content shows the fixed no-text string.
            if (TextUtils.isEmpty(message.content)) {
                itemView.findViewById<TextView>(R.id.chat_link_text).text = context.getString(R.string.chat_feed_link_no_text)
            } else {
                itemView.findViewById<TextView>(R.id.chat_link_text).text = message.content
            }

            // A tap on the card opens link_url in the in-app web page.
            itemView.findViewById<CardView>(R.id.chat_link_layout).setOnClickListener {
                //打开H5
                Navigator.openH5Page(context,message.link_url)
            }

            // A long-press on the card opens the message menu, anchored to the view with id
            // chat_feed_layout.
            itemView.findViewById<CardView>(R.id.chat_link_layout).setOnLongClickListener {
                showMessageMenu(snap, itemView.findViewById<CardView>(R.id.chat_feed_layout))
            }

        }

    }

    inner class ChatFeedHolder(view: View) : MessageViewHolder(view) {

        /**
         * The parameter is passed straight to super.bind as the row position.
         */
        override fun bind(color: Int) {
            super.bind(color)

            val jsonMessage = GsonUtils.fromJson2(snapModel.json_content, ChatJsonMessage::class.java)

            val feedImage = itemView.findViewById<FCImageView>(R.id.chat_feed_image)
            // Every optional part is hidden first, and only the parts the subtype uses are shown
            // again, so a recycled row keeps no leftover image, badge or duration.
            feedImage.visibility = View.GONE

            val feedText = itemView.findViewById<TextView>(R.id.chat_feed_text)
            feedText.visibility = View.GONE

            val feedVideo = itemView.findViewById<ImageView>(R.id.chat_feed_type_icon)
            feedVideo.visibility = View.GONE
            val params = feedVideo.layoutParams as FrameLayout.LayoutParams
            // The type icon is pinned to the end of its frame on every bind.
            params.gravity = Gravity.END

            val imageCountTV = itemView.findViewById<TextView>(R.id.chat_feed_type_img)
            imageCountTV.visibility = View.GONE

            val voiceDurationTV = itemView.findViewById<TextView>(R.id.voice_time)
            voiceDurationTV.visibility = View.GONE

            // Subtype 1 is text with an optional style background, 2 a cover with an image count,
            // 3 a cover with the video icon, 4 the voice icon with a duration, 5 a vote with an
            // optional cover, and 6 a cover with the topic icon. Any other subtype shows only the
            // title.
            when (jsonMessage.subtype) {
                1 -> {
                    feedText.visibility = View.VISIBLE
                    feedText.text = jsonMessage.content
                    // A positive style id whose style is found loads that style's text look and
                    // shows its background resized to 60dp. If the style is not found, nothing
                    // more is changed.
                    if (jsonMessage.text_style_id > 0) {
                        val textStyle = FeedTextBgManager.getInstance(context).getTextBg(jsonMessage.text_style_id)
                        if (textStyle != null) {
                            feedImage.visibility = View.VISIBLE
                            textStyle.loadTextStyle(feedText)
                            val bg = textStyle.bg
                            PictureService.loadResized(bg, feedImage, toPixels(60f), toPixels(60f))
                        }
                    } else {
                        // Text without a style id gets a plain light-gray background.
                        feedText.setBackgroundColor(Color.parseColor("#F6F6F6"))
                    }
                }
                2 -> {
                    feedImage.visibility = View.VISIBLE
                    imageCountTV.visibility = View.VISIBLE
                    val cover = jsonMessage.cover
                    PictureService.loadResized(cover, feedImage, toPixels(60f), toPixels(60f))
                    // The image count badge shows image_count as plain text.
                    imageCountTV.text = jsonMessage.image_count.toString()
                }
                3 -> {
                    feedImage.visibility = View.VISIBLE
                    feedVideo.visibility = View.VISIBLE
                    feedVideo.setImageResource(R.drawable.app_icon_with_video)
                    PictureService.loadResized(jsonMessage.cover, feedImage, toPixels(60f), toPixels(60f))
                }
                4 -> {
                    feedImage.visibility = View.VISIBLE
                    PictureService.loadResource(R.drawable.chat_icon_feed_with_voice, feedImage)
                    voiceDurationTV.visibility = View.VISIBLE
                    // The voice duration is formatted through the number_second string.
                    voiceDurationTV.text = context.getString(R.string.number_second, jsonMessage.voice_duration)
                }
                5 -> {
                    feedImage.visibility = View.VISIBLE
                    if (TextUtils.isEmpty(jsonMessage.cover)) {
                        PictureService.loadResource(R.drawable.chat_icon_feed_with_vote, feedImage)
                    } else {
                        val cover = jsonMessage.cover
                        PictureService.loadResized(cover, feedImage, toPixels(60f), toPixels(60f))
                    }
                    feedVideo.visibility = View.VISIBLE
                    feedVideo.setImageResource(R.drawable.app_icon_with_vote)
                }
                6 -> {
                    feedImage.visibility = View.VISIBLE
                    PictureService.loadResized(jsonMessage.cover, feedImage, toPixels(60f), toPixels(60f))
                    feedVideo.visibility = View.VISIBLE
                    feedVideo.setImageResource(R.drawable.app_icon_with_topic)
                }
            }

            val feedTitle = itemView.findViewById<TextView>(R.id.chat_feed_title)
            // The title repeats content, or shows the fixed no-text string when content is empty.
            if (TextUtils.isEmpty(jsonMessage.content)) {
                feedTitle.text = context.getString(R.string.chat_feed_link_no_text)
            } else {
                feedTitle.text = jsonMessage.content
            }

            val financeCardLayout = itemView.findViewById<CardView>(R.id.chat_feed_layout)

            // Subtype 6 opens a tag detail and every other subtype a feed detail, both by the JSON
            // id and invite code. Both pass source 8 when the adapter's scope is
            // ChatScope.IN_SPACE and 4 otherwise.
            financeCardLayout.setOnClickListener { v ->

                if (jsonMessage.subtype == 6) {
                    val source = if (profilePanelStyle == ChatScope.IN_SPACE) 8 else 4
                    Navigator.openTagDetailWithSource(
                            context, -1L, jsonMessage.id, -1L, true, jsonMessage.invite_code, source)
                } else {
                    val source = if (profilePanelStyle == ChatScope.IN_SPACE) 8 else 4
                    Navigator.openFeedDetailFromLink(
                            context,
                            -1L,
                            jsonMessage.id,
                            false,
                            jsonMessage.invite_code,
                            source)
                }
            }

            //长按item操作
            financeCardLayout.setOnLongClickListener { showMessageMenu(snapModel, financeCardLayout) }

        }
    }

}
