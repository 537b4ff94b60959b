/*
 * Drives a RecyclerView of chat rows for a letter conversation: an optional letter card at the
 * top, followed by Snap messages. Each row's type code maps to a view type and a holder, and type
 * 6 is split further by a JSON subtype. Most holders inflate their content into a shared base row,
 * and BaseSnapHolder binds its time label, avatar, left/right side, highlight flash and long-press
 * menu before the subclass fills in its own views. setSnaps replaces snapList sorted by
 * create_time, updateSnaps merges server add/update/delete batches and matches locally sent rows
 * by local_id, and bulk changes rebuild the image preview list. Voice rows share one AudioPlayer
 * plus the playingVoiceUrl/playingIcon pair, so a new clip stops the one before it.
 */
package com.veltetro.profilemail.ui.chat.adapter

import android.animation.ValueAnimator
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.support.constraint.ConstraintLayout
import android.support.design.button.MaterialButton
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.util.Log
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
import android.widget.RelativeLayout
import android.widget.TextView
import com.veltetro.base.BaseApplication
import com.veltetro.base.util.DensityUtil
import com.veltetro.base.util.GsonUtils
import com.veltetro.http.upload.TransferEvent
import com.veltetro.http.upload.TransferObserver
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCHeadImageView
import com.veltetro.pictureservice.view.FCImageView
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.base.FlagUtils
import com.veltetro.profilemail.base.dlg.CommonPopup
import com.veltetro.profilemail.base.db.ChatDbManager
import com.veltetro.profilemail.data.ChatBox
import com.veltetro.profilemail.data.ChatJsonMessage
import com.veltetro.profilemail.data.Letter
import com.veltetro.profilemail.data.Snap
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.media.AudioFileUtils
import com.veltetro.profilemail.media.AudioPlayer
import com.veltetro.profilemail.ui.chat.AMapLocationActivity
import com.veltetro.profilemail.ui.feed.FeedTextBgManager
import com.veltetro.profilemail.ui.mail.letter.LetterRenderer
import com.chinalwb.are.render.AreTextView
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.DraweeView
import io.reactivex.android.schedulers.AndroidSchedulers
import me.nereo.multi_image_selector.bean.MISImageBean
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.Locale
import kotlin.properties.Delegates

/**
 * Adapter for one conversation. The primary constructor leaves chatBox unset, so callers using it
 * must assign chatBox or call updateChatBox before rows bind, because reading a lateinit property
 * too early throws. Row order is snapList order: getItemViewType, getItemCount and every holder
 * index into it by adapter position.
 */
class LetterChatContentAdapter(context: Context) : ChatBaseRecylerAdapter(context) {
    /**
     * Minimum width in pixels for image rows, 180dp converted once in init; ImageHolder widens any
     * image whose img_width is below it.
     */
    private var minImageWidth: Int by Delegates.notNull()

    /**
     * Letter drawn by LetterHolder; it stays null until setLetter, and while it is null the letter
     * row binds nothing.
     */
    private var letter: Letter? = null
    lateinit var chatBox: ChatBox
    /**
     * Id kept in step by removeSnap: when the snap holding this id is removed and is not row 0,
     * the id moves to the row just before it.
     */
    private var previousSnapId: Long = 0
    /**
     * Url of the clip being played. Null and empty both mean nothing is playing, and a tap
     * compares this with the tapped row's url to choose between stopping and switching.
     */
    private var playingVoiceUrl: String? = null
    /**
     * One-shot highlight target. The first BaseSnapHolder bind of the snap with this id flashes
     * its background and resets this to 0, so later rebinds do not flash.
     */
    private var highlightSnapId: Long = 0
    /**
     * Icon whose frame animation belongs to the current clip, so a tap on another voice row can
     * stop that animation before starting its own.
     */
    private var playingIcon: ImageView? = null
    private var errorClickListener: (Snap) -> Unit = {}
    internal var deleteListener: (Snap) -> Unit = {}
    private var headLongClickListener: (Long, String) -> Boolean = { _, _ -> false }
    private var showNewMsgListener: () -> Unit = {}
    /**
     * Maps an owner id and the stored head url to the url to load; the default returns the stored
     * url unchanged.
     */
    private var headUrlProvider: (Long, String) -> String = { _, headUrl -> headUrl }
    /**
     * Asked to scroll to a row index when a long-pressed row sits partly above the top of the
     * list.
     */
    private var moveToPositionListener: (Int) -> Unit = {}
    private var publicEventListener: () -> Unit = {}
    private var rejectPublicEventListener: (Long) -> Unit = {}
    /**
     * Voice urls with a download in flight. HashSet.add returns false for a url already present,
     * which stops a second download of the same clip when rows rebind; onEnd removes the url
     * again.
     */
    private val loadingVoiceUrls = HashSet<String>()
    /**
     * Entries handed to the image browser, rebuilt from snapList by updateImageBeans. Each entry's
     * lastModified holds the owning snap's id, not a time.
     */
    private val imageBeans: ArrayList<MISImageBean> = arrayListOf()
    /**
     * Backing list for all rows. Bulk paths keep it sorted by create_time ascending, while addSnap
     * and the single-add branch of updateSnaps append at the end.
     */
    private var snapList: ArrayList<Snap> = arrayListOf()
    /**
     * One player shared by every voice row, so starting a clip releases whatever was playing.
     */
    private var voicePlayer = AudioPlayer()

    init {
        // Converts 180dp to pixels once per adapter instance.
        minImageWidth = dpToPx(180f)
    }

    /**
     * Sets chatBox at construction, so rows can bind without a later updateChatBox.
     */
    constructor(context: Context, chatBox: ChatBox) : this(context) {
        this.chatBox = chatBox
    }

    /**
     * Invoked when the invitee taps the accept button on an intimacy card.
     */
    fun setPublicEventListener(onPublicEvent: () -> Unit) {
        publicEventListener = onPublicEvent
    }

    /**
     * Invoked with the card's snap id when the invitee taps the reject button on an intimacy card.
     */
    fun setRejectPublicEventListener(onRejectPublicEvent: (Long) -> Unit) {
        rejectPublicEventListener = onRejectPublicEvent
    }

    /**
     * Returns the live backing list viewed as a List, so callers see later changes to it.
     */
    override val snaps: List<Snap> get() {
        return snapList
    }

    /**
     * Returns a create_time, not an id: the earliest one among rows whose send status is 0. It is
     * null when no row has status 0, including on an empty list.
     */
    override val lastSnapId: Long? get() {
        return snapList.filter { it.snap_send_status == 0 }.minByOrNull { it.create_time }?.create_time
    }

    /**
     * Spins the status icon as a sending indicator. It loads the progress animation, forces a
     * linear interpolator and infinite repeat, swaps in the sending image and starts at once. The
     * failed-send tap handler also calls this, so a tap on the error icon turns it straight back
     * into the spinner.
     */
    private fun startSendingAnimation(view: ImageView) {
        val loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim)
        val lir = LinearInterpolator()
        loadingAnimation.interpolator = lir
        loadingAnimation.repeatCount = Animation.INFINITE
        view.setImageResource(R.drawable.msg_sending_status_icon)
        view.startAnimation(loadingAnimation)
        loadingAnimation.startNow()
    }

    /**
     * Maps a snap's type code to a view type: 0 video, 1 text, 2 picture, 4 weak message, 5 voice,
     * 7 red packet, 9 emoticon, 10 location, 10086 the letter row. Type 6 is resolved by parsing
     * json_content on every call: JSON type 1 is a link, 0 a feed, 3 an intimacy card, 100 a
     * system notice, and anything else is unknown. Any other snap code, such as 8, also gets the
     * unknown holder.
     */
    override fun getItemViewType(position: Int): Int {
        val snap = snapList[position]
        return when (snap.type) {
            0 -> {
                return CHAT_ITEM_TYPE_VIDEO
            }
            1 -> {
                return CHAT_ITEM_TYPE_TEXT
            }
            2 -> {
                return CHAT_ITEM_TYPE_PICTURE
            }
            4 -> {
                return CHAT_ITEM_TYPE_WEAK_MSG
            }
            5 -> {
                return CHAT_ITEM_TYPE_VOICE
            }
            6 -> {
                // Parsed again on each call; the feed, link, system and intimacy holders parse the
                // same JSON once more when they bind.
                val json: ChatJsonMessage = GsonUtils.fromJson2(snap.json_content, ChatJsonMessage::class.java)
                if (json.type == 1) return CHAT_ITEM_TYPE_LINK
                if (json.type == 0) return CHAT_ITEM_TYPE_FEED
                if (json.type == 3) return CHAT_ITEM_TYPE_INTIMACY_CARD
                if (json.type == 100) return CHAT_ITEM_TYPE_SYSTEM_NOTIFY
                return CHAT_ITEM_TYPE_UNKNOWN
            }
            7 -> {
                return CHAT_ITEM_TYPE_RED_PACKET
            }
            9 -> {
                return CHAT_ITEM_TYPE_EMOTICON
            }
            10 -> {
                return CHAT_ITEM_TYPE_LOCATION
            }
            10086 -> {
                return CHAT_ITEM_TYPE_LETTER
            }
            else -> {
                return CHAT_ITEM_TYPE_UNKNOWN
            }
        }
    }

    /**
     * Inflates one holder per view type. Most layouts go through inflateBaseItem, so they share
     * the avatar/time shell that BaseSnapHolder drives. The weak-message and letter layouts are
     * inflated on their own because their holders extend BaseViewHolder directly and never touch
     * that shell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            CHAT_ITEM_TYPE_WEAK_MSG -> {
                val view = LayoutInflater.from(context).inflate(R.layout.list_item_letter_chat_content_weak_msg, parent, false)
                WeakMsgHolder(view)
            }
            CHAT_ITEM_TYPE_TEXT -> {
                val view = inflateBaseItem(R.layout.list_item_chat_content_text, parent)
                TextHolder(view)
            }
            CHAT_ITEM_TYPE_PICTURE -> {
                val view = inflateBaseItem(R.layout.list_item_chat_content_img, parent)
                ImageHolder(view)
            }
            CHAT_ITEM_TYPE_VIDEO -> {
                val view = inflateBaseItem(R.layout.list_item_chat_content_video, parent)
                VideoHolder(view)
            }
            CHAT_ITEM_TYPE_VOICE -> {
                val view = inflateBaseItem(R.layout.list_item_chat_content_voice, parent)
                VoiceHolder(view)
            }
            // Emoticons reuse the picture layout and ImageHolder, so they size, load and preview
            // the same way pictures do.
            CHAT_ITEM_TYPE_EMOTICON -> {
                val view = inflateBaseItem(R.layout.list_item_chat_content_img, parent)
                ImageHolder(view)
            }
            CHAT_ITEM_TYPE_RED_PACKET -> {
                val view = inflateBaseItem(R.layout.list_item_chat_content_red_packet, parent)
                RedPacketHolder(view)
            }
            CHAT_ITEM_TYPE_LOCATION -> {
                val view = inflateBaseItem(R.layout.list_item_chat_content_location, parent)
                LocationHolder(view)
            }
            CHAT_ITEM_TYPE_LINK -> {
                val view = inflateBaseItem(R.layout.list_item_chat_content_link, parent)
                LinkHolder(view)
            }
            CHAT_ITEM_TYPE_FEED -> {
                val view = inflateBaseItem(R.layout.list_item_chat_content_feed, parent)
                FeedHolder(view)
            }
            CHAT_ITEM_TYPE_SYSTEM_NOTIFY -> {
                val view = inflateBaseItem(R.layout.list_item_system_notify, parent)
                SystemNotifyHolder(view)
            }
            CHAT_ITEM_TYPE_INTIMACY_CARD -> {
                val view = inflateBaseItem(R.layout.list_item_chat_content_intimacy_card, parent)
                IntimacyCardHolder(view)
            }
            CHAT_ITEM_TYPE_LETTER -> {
                val view = LayoutInflater.from(context).inflate(R.layout.list_item_chat_content_letter, parent, false)
                LetterHolder(view)
            }
            else -> {
                val view = inflateBaseItem(R.layout.list_item_chat_content_unknow, parent)
                UnknownHolder(view)
            }
        }
    }

    /**
     * Builds a row in two steps: inflate the shared base layout, then inflate the content layout
     * straight into its base_frame. updateLayoutSide later moves child 0 of that frame left or
     * right, so the content must stay the frame's first child.
     */
    private fun inflateBaseItem(resId: Int, parent: ViewGroup): View {
        val flater = LayoutInflater.from(context)
        val view: View = flater.inflate(R.layout.letter_list_item_chat_base, parent, false)
        flater.inflate(resId, view.findViewById<FrameLayout>(id.base_frame), true)
        return view
    }

    /**
     * Delegates to the holder, which reads snapList at this position itself.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * 信件内容
     */
    inner class LetterHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Ignores position and renders the adapter-level letter, so this row shows whatever
         * setLetter stored last. With no letter stored, the row keeps the content it already had.
         */
        override fun bind(position: Int) {
            letter?.let {
                bindLetter(it)
            }
        }

        /**
         * In a public-identity chat box the letter is flagged to show its head before rendering.
         * The flag is written to the Letter object itself, so it stays set for every later render
         * of that letter.
         */
        private fun bindLetter(letter: Letter) {
            if (chatBox.isPublicIdentity()) {
                letter.isShowHead = true
            }
            LetterRenderer.RendererImpl.render(context, contentView.findViewById<FrameLayout>(id.letter_group), letter)
        }
    }

    /**
     * 弱消息
     */
    inner class WeakMsgHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Shows a date header on row 0, and on any row whose create_time falls on a different
         * calendar day from the row above, then renders the message as HTML. For example, rows at
         * 23:50 and 00:10 on consecutive days both get a header, while a second row on the same
         * day gets none.
         */
        override fun bind(position: Int) {
            val snap = snapList[position]

            if (position == 0) {
                itemView.findViewById<TextView>(id.chat_weak_date).visibility = View.VISIBLE
                itemView.findViewById<TextView>(id.chat_weak_date).text = formatDateLabel(snap.create_time)
            } else {
                val prev = snapList[position - 1]
                if (isSameDay(prev.create_time, snap.create_time)) {
                    itemView.findViewById<TextView>(id.chat_weak_date).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(id.chat_weak_date).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(id.chat_weak_date).text = formatDateLabel(snap.create_time)
                }
            }
            itemView.findViewById<AreTextView>(id.chat_weak_msg).fromHtml(snap.text_content)
        }
    }

    /**
     * Formats the time as yyyy.MM.dd in the default locale and compares strings. A match with
     * today's string returns the today label, a match with the string for one calendar day back
     * returns the yesterday label, and anything else returns the formatted date. Because only day
     * strings are compared, any time earlier today counts as today.
     */
    private fun formatDateLabel(timestamp: Long): String {
        val df = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        val dateStr = df.format(Date(timestamp))
        val todayStr = df.format(Date())
        if (dateStr == todayStr) return "今天"
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, -1)
        val yesterdayStr = df.format(cal.time)
        if (dateStr == yesterdayStr) return "昨天"
        return df.format(Date(timestamp))
    }

    /**
     * Same calendar day in the default time zone, checked by year plus day of year. The year check
     * stops the same day number in two different years from matching.
     */
    private fun isSameDay(time1: Long, time2: Long): Boolean {
        val cal1 = Calendar.getInstance()
        cal1.timeInMillis = time1
        val cal2 = Calendar.getInstance()
        cal2.timeInMillis = time2
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Base for every row built with inflateBaseItem. bind sets snapModel first, and each subclass
     * calls super.bind before touching its own views, so snapModel and the side layout are ready
     * when the subclass runs. Click lambdas read the snapModel property rather than a captured
     * copy, so after recycling they act on the snap bound most recently.
     */
    open inner class BaseSnapHolder(itemView: View) : BaseViewHolder(itemView) {
        lateinit var snapModel: Snap
        val adapter get() = this@LetterChatContentAdapter

        /**
         * Fills the shared shell in order: time label, side layout, avatar image with its click
         * handlers, then the optional highlight flash.
         */
        open override fun bind(position: Int) {
            this.snapModel = snapList[position]
                // Row 0 also forces the avatar visible, and updateLayoutSide below hides it again
                // for the user's own rows. Both branches show the formatted time, so every row in
                // this shell carries a time label.
                if (position == 0) {
                    // 显示头像
                    itemView.findViewById<FCHeadImageView>(id.base_head_view).visibility = View.VISIBLE
                    // 显示时间
                    itemView.findViewById<TextView>(id.base_date_time).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(id.base_date_time).text = CommonUtils
                            .formatChatTime(snapModel.create_time, context)
                } else {
                    // 上一条消息
                    val prev = snapList[position - 1]

                    itemView.findViewById<TextView>(id.base_date_time).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(id.base_date_time).text = CommonUtils
                            .formatChatTime(
                                    snapModel.create_time,
                                    context
                            )

                }
            // updateLayoutSide is open and overridden by most holders, so this call runs the
            // subclass version.
            updateLayoutSide(isMine)

            // The head url goes through headUrlProvider first and is then shrunk to a 30dp
            // thumbnail only for other users in a non-public chat box.
            val url = headUrlProvider(snapModel.ownerId, snapModel.owner_head).toThumbnailUrl()
            PictureService.loadResized(url,
                    itemView.findViewById<FCHeadImageView>(id.base_head_view), dpToPx(30F), dpToPx(30F))
            // Tapping the avatar opens a profile only for a positive owner id in a public-identity
            // chat box; in every other case the tap does nothing.
            itemView.findViewById<FCHeadImageView>(id.base_head_view).setOnClickListener {
                if (snapModel.ownerId > 0 && chatBox.isPublicIdentity()) {
                    Navigator.openUserProfile(context, snapModel.ownerId)
                }
            }
            // The user's own avatar consumes long presses with no action. Other avatars pass owner
            // id and name to headLongClickListener, and its return value decides whether the press
            // is consumed.
            if (snapModel.ownerId == CCApplication.getApp().currentUser.uid) {
                itemView.findViewById<FCHeadImageView>(id.base_head_view).setOnLongClickListener { true }
            } else {
                itemView.findViewById<FCHeadImageView>(id.base_head_view)
                    .setOnLongClickListener { headLongClickListener.invoke(snapModel.ownerId, snapModel.owner_name) }
            }

            // Animates the background alpha from 0 up to 255 and back to 0 over 600 ms, a single
            // flash. It then clears highlightSnapId so a rebind of the same row does not flash
            // again.
            if (snapModel.id == highlightSnapId) {
                val va = ValueAnimator.ofInt(0, 0xff, 0)
                va.duration = 600
                va.addUpdateListener {
                    val value = it.animatedValue as Int
                    itemView.findViewById<RelativeLayout>(id.highlight_area).setBackgroundColor(Color.argb(value, 0xff, 0xf7, 0xe9))
                }
                va.start()
                highlightSnapId = 0
            } else {
                // Rows that are not the highlight target get a transparent background, which
                // clears a color left over from a recycled row.
                itemView.findViewById<RelativeLayout>(id.base_highlight_area).setBackgroundColor(Color.TRANSPARENT)
            }
        }

        /**
         * Aligns the content block to END for the user's own rows and to START for others,
         * requesting layout only when the gravity actually changes. It also hides the avatar on
         * own rows, and returns early when base_frame has no child.
         */
        open fun updateLayoutSide(mine: Boolean) {
            val child = (itemView.findViewById<FrameLayout>(id.base_frame)).getChildAt(0) ?: return
            val lp = child.layoutParams as FrameLayout.LayoutParams
            if (mine) {
                if (lp.gravity != Gravity.END) {
                    lp.gravity = Gravity.END
                    child.requestLayout()
                }
                itemView.findViewById<FCHeadImageView>(id.base_head_view).visibility = View.GONE
            } else {
                if (lp.gravity != Gravity.START) {
                    lp.gravity = Gravity.START
                    child.requestLayout()
                }
                itemView.findViewById<FCHeadImageView>(id.base_head_view).visibility = View.VISIBLE
            }
        }

        /**
         * True when the snap's owner is the logged-in user; side, colors and the head thumbnail
         * choice all depend on it.
         */
        open val isMine: Boolean
            get() {
                return snapModel.ownerId == CCApplication.getApp().currentUser.uid
            }

        /**
         * Own heads, and any head in a public-identity chat, are used as given. Only other users'
         * heads in other chats are rewritten to a 30dp thumbnail url.
         */
        private fun String.toThumbnailUrl(): String {
            return if (!isMine && !chatBox.isPublicIdentity()) {
                PictureService.buildThumbnailUrl(this, dpToPx(30F), dpToPx(30F))
            } else this
        }

        /**
         * Builds a popup from the items this snap allows and shows it under view only when at
         * least one item was added. The return value serves as the long-click result, so a press
         * that yields no menu items is not consumed.
         */
        fun showContextMenu(snap: Snap, view: View): Boolean {
            var addBtn = false
            // A negative y means the row starts above the list's top edge, so the list is asked to
            // scroll to it. indexOf returns -1 when the snap is no longer in the list.
            if (itemView.y < 0) {
                moveToPositionListener(snapList.indexOf(snap))
            }
            val pw = CommonPopup(context)
            var imageId = 0L
            // The image command is offered for pictures and emoticons by img_id, and for
            // multi-image snaps (type 8) only when they hold exactly one image. An id of 0 or less
            // adds no command.
            if (snap.type == 9 || snap.type == 2) {
                imageId = snap.img_id
            } else if (snap.type == 8 && snap.multi_images != null &&
                    snap.multi_images.size == 1
            ) {
                imageId = snap.multi_images[0].id
            }
            if (imageId > 0) {
                val imageCommand = context.getString(R.string.chat_add_gif)
                pw.addTextItem(imageCommand) {
                    ChatImageOpenAction(this, imageId)()
                    true
                }
                addBtn = true
            }

            // Copy is offered only for plain text (type 1), and it copies the bound snapModel's
            // text_content.
            if (snap.type == 1) {
                val copyCommand = context.getString(R.string.copy)
                pw.addTextItem(copyCommand) {
                    copyToClipboard(view.context, snapModel.text_content)
                    true
                }
                addBtn = true
            }
            // 撤回信息
            val mine = snap.snap_send_status == 0 && snap.ownerId == CCApplication.getApp().currentUser.uid
            // Withdraw needs a snap with status 0, owned by the user, in a single chat box.
            // Otherwise a channel admin gets a delete item. Both items call deleteListener, so the
            // caller decides what withdraw or delete actually does.
            if (mine && chatBox.isSingle()) {
                val withdrawals = context.getString(R.string.withdraw_message)
                pw.addTextItem(withdrawals) {
                    deleteListener(snap)
                    true
                }
                addBtn = true
            } else if (isChannelAdmin(snap.channel_id)) {
                val delete = context.getString(com.ralnovo.`fun`.emojilibs.R.string.delete)
                pw.addTextItem(delete) {
                    deleteListener(snap)
                    true
                }
                addBtn = true
            }
            if (addBtn) {
                pw.showAsDropDownAt(view)
            }
            return addBtn
        }
    }

    /**
     * Reflects snap_send_status on the status icon: 0 hides it, 1 shows the spinning sending icon,
     * 2 shows the error icon with a retry tap. Any other value leaves the icon in the state a
     * recycled row left it, and a null snap changes nothing.
     */
    private fun updateSendStatus(snap: Snap?, statusView: ImageView) {
        if (snap == null) {
            return
        }
        when (snap.snap_send_status) {
            0 -> {
                // 发送成功
                statusView.visibility = View.GONE
            }
            1 -> {
                // 发送中
                statusView.visibility = View.VISIBLE
                startSendingAnimation(statusView)
            }
            2 -> {
                // 发送失败
                statusView.clearAnimation()
                statusView.setImageResource(R.drawable.svg_icon_chat_send_error)
                statusView.visibility = View.VISIBLE
                // A tap switches the icon back to the spinner first and only then hands the snap
                // to errorClickListener.
                statusView.setOnClickListener { startSendingAnimation(statusView)
                    errorClickListener(snap) }
            }

        }
    }

    /**
     * Runs onChatBox when the snap belongs to a chat box (chatbox_id > 0). Failing that, it runs
     * onChannel when both space_id and channel_id are non-negative; when neither holds, nothing
     * runs.
     */
    private fun dispatchByTarget(snap: Snap, onChatBox: () -> Unit, onChannel: () -> Unit) {
        if (snap.chatbox_id > 0L) {
            onChatBox()
        } else if (snap.space_id >= 0L && snap.channel_id >= 0L) {
            onChannel()
        }
    }

    /**
     * Puts the text on the system clipboard as a plain-text clip labeled message, replacing the
     * current clip.
     */
    private fun copyToClipboard(context: Context, text: String) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val tv: ClipData = ClipData.newPlainText("message", text)
        cm.primaryClip = tv
    }

    /**
     * Opens the image browser at the entry whose path equals url and whose lastModified equals the
     * snap id. When nothing matches it opens at the first entry. Matching both fields tells apart
     * two snaps that share one image url.
     */
    private fun showImagePreview(url: String, snapId: Long) {
        var index = 0
        for (i in imageBeans.indices) {
            if (TextUtils.equals(imageBeans[i].path, url) && imageBeans[i].lastModified == snapId) {
                index = i
                break
            }
        }
        CommonUtils.openImageBrowserList(context, imageBeans, index)
    }

    /**
     * A channel id of 0 is never treated as admin. Otherwise the result is FlagUtils.isBit17
     * applied to the channel flags the application holds.
     */
    private fun isChannelAdmin(channelId: Long): Boolean {
        return if (channelId == 0L) {
            false
        } else FlagUtils.isBit17(CCApplication.getApp().getChannelFlags(channelId))
    }

    // 重建图片预览列表
    override fun release() = updateImageBeans()

    /**
     * Rebuilds imageBeans in list order so the browser can page through all media. Types 2 and 9
     * add img_original_url, type 8 adds each image with id > 0, and type 0 adds play_url with
     * cover_url in tag and selected set to true; other types add nothing. For example, a text, a
     * picture and a two-image type 8 snap give three entries, and the last two share one snap id.
     */
    fun updateImageBeans() {
        imageBeans.clear()
        for (item in snapList) {
            if (item.type == 2) {
                val bean = MISImageBean()
                bean.path = item.img_original_url
                bean.lastModified = item.id
                imageBeans.add(bean)
                continue
            }
            if (item.type == 9) {
                val bean = MISImageBean()
                bean.path = item.img_original_url
                bean.lastModified = item.id
                imageBeans.add(bean)
                continue
            }
            if (item.type == 8) {
                imageBeans.addAll(item.multi_images.filter { it.id > 0 }.map {
                    val bean = MISImageBean()
                    bean.path = it.img_url
                    bean.lastModified = item.id
                    bean
                })
                continue
            }
            if (item.type == 0) {
                val bean = MISImageBean()
                bean.path = item.play_url
                bean.tag = item.cover_url
                bean.selected = true
                bean.lastModified = item.id
                imageBeans.add(bean)
            }
        }
    }

    override fun refresh() {
    }

    /**
     * Drops every row and redraws; imageBeans is not rebuilt here.
     */
    override fun clearSelection() {
        snapList.clear()
        notifyDataSetChanged()
    }

    /**
     * Releases the shared player only while it is playing; playingVoiceUrl and playingIcon are
     * left as they were.
     */
    override fun clearCache() {
        if (voicePlayer.isPlaying())
            voicePlayer.release()
    }

    /**
     * Stores the letter, then makes sure row 0 is the letter row. An existing type 10086 row at
     * the top is rebound; otherwise a placeholder snap with type 10086 is inserted there. On an
     * empty list nothing is inserted, and setSnaps later replaces the list without adding the
     * placeholder.
     */
    fun setLetter(letter: Letter) {
        this.letter = letter
        if (snapList.isNotEmpty()) {
            if (snapList[0].type == 10086) {
                // 有信件内容
                notifyItemChanged(0)
            } else {
                val firstSnap = Snap()
                // create_time 0 keeps the placeholder first when updateSnaps re-sorts by
                // create_time, as long as real snaps carry positive times.
                firstSnap.create_time = 0
                firstSnap.type = 10086
                snapList.add(0, firstSnap)
                notifyItemInserted(0)
            }
        }
    }


    /**
     * Null becomes a no-op. The lambda receives row indexes from showContextMenu.
     */
    override fun setOnSelectionChangedListener(moveToPosition: ((Int) -> Unit)?) {
        this.moveToPositionListener = moveToPosition ?: {}
    }

    /**
     * Full replace followed by a full redraw.
     */
    override fun setSnaps(models: List<Snap>) {
        replaceSnaps(models)
        notifyDataSetChanged()
    }

    /**
     * Appends without sorting or rebuilding imageBeans, so a media snap added here is missing from
     * the preview list until a later rebuild.
     */
    override fun addSnap(snap: Snap) {
        snapList.add(snap)
        notifyItemInserted(snapList.size - 1)
    }

    /**
     * Sorts a copy ascending by create_time. sortedWith is stable, so snaps with equal times keep
     * their incoming order. imageBeans is then rebuilt to match.
     */
    private fun replaceSnaps(list: List<Snap>) {
        snapList.clear()
        snapList.addAll(list.sortedWith(compareBy { it.create_time }))
        updateImageBeans()
    }

    /**
     * Public removal always animates.
     */
    override fun removeSnap(snap: Snap) {
        removeSnap(snap, true)
    }

    /**
     * Removes only the first row carrying this id, if there is one.
     */
    private fun removeSnapById(snapId: Long, animate: Boolean) {
        val list = snapList.filter { it.id == snapId }
        if (list.isNotEmpty()) {
            removeSnap(list[0], animate)
        }
    }

    /**
     * Finds the row by local_id, marks it failed (2) and rebinds it, ignoring unknown local ids.
     * Media rows also rebuild imageBeans, since those entries are derived from the list.
     */
    override fun markSnapFailed(localId: Long) {
        val snap = snapList.firstOrNull { it.local_id == localId } ?: return
        snap.snap_send_status = 2;
        notifyItemChanged(snapList.indexOf(snap))
        if (snap.type == 2 || snap.type == 9 || snap.type == 8 || snap.type == 0) {
            updateImageBeans()
        }
    }

    /**
     * Finds the row by local_id, not server id. If it already holds newId, nothing changes. A
     * positive newId means the send succeeded: adopt newId as the id and mark it sent (0). Otherwise
     * mark it failed (2).
     */
    override fun applySendResult(localId: Long, newId: Long) {
        val snap = snapList.firstOrNull { it.local_id == localId } ?: return
        // A row already holding newId had this result applied before, so it is left untouched.
        if (snap.id == newId) return
        if (newId > 0) {
            snap.id = newId
            snap.snap_send_status = 0
        } else {
            snap.snap_send_status = 2;
        }
        notifyItemChanged(snapList.indexOf(snap))
        // Preview entries are keyed on the snap id, which may have just changed, so picture,
        // emoticon, multi-image and video rows rebuild them.
        if (snap.type == 2 || snap.type == 9 || snap.type == 8 || snap.type == 0) {
            updateImageBeans()
        }
    }

    /**
     * Finds the snap with indexOf, which compares with equals, and ignores a snap not in the list.
     * previousSnapId moves to the preceding row when the removed snap held it; if the removed snap
     * is row 0, the old id stays.
     */
    private fun removeSnap(snap: Snap, animate: Boolean) {
        val id = snap.id
        val index = snapList.indexOf(snap)
        if (index < 0) return
        // 更新之前一条的id
        if (index > 0 && id == previousSnapId) {
            previousSnapId = snapList[index - 1].id
        }
        removeSnapAt(index, animate)

    }

    /**
     * With animate false the list shrinks without any notify, so the caller must refresh.
     * Otherwise an emptied list gets a full refresh, and a partial removal notifies the removal
     * plus a change for every later row. Those rows shift position, and weak-message rows pick
     * their date header by comparing with the row above.
     */
    private fun removeSnapAt(index: Int, animate: Boolean) {
        snapList.removeAt(index)
        if (animate) {
            if (snapList.isEmpty())
                notifyDataSetChanged()
            else {
                notifyItemRemoved(index)
                notifyItemRangeChanged(index, snapList.size - index)
            }
        }
    }

    override fun setOnErrorClickListener(onErrorClick: ((Snap) -> Unit)?) {
        errorClickListener = onErrorClick ?: {}
    }

    override fun setOnSnapDeleteListener(onDeleteSnap: ((Snap) -> Unit)?) {
        deleteListener = onDeleteSnap ?: {}
    }

    /**
     * Applies the change to the matching rows and rebinds every index returned, which can include
     * the row after an updated snap and rows that reply to it.
     */
    override fun updateSnap(updateSnap: Snap) {
        val indexes = updateSnapAndIndexes(updateSnap)
        for (index in indexes) {
            notifyItemChanged(index)
        }
    }

    /**
     * Copies snap into every row with the same id and collects its index; when that row's status
     * is now 1 and a row follows, the next index is collected too. Rows whose replied_snap_id
     * equals the id get the new snap as replied_snap. For example, updating id 42 at index 3 to
     * status 1, with a reply at index 7, returns [3, 4, 7].
     */
    private fun updateSnapAndIndexes(snap: Snap): List<Int> {
        val indexes = ArrayList<Int>()
        for (i in snapList.indices) {
            val s = snapList[i]
            if (s.id == snap.id) {
                s.updateData(snap)
                indexes.add(i)
                if (s.status == 1 && i < snapList.size - 1) {
                    indexes.add(i + 1)
                }
            } else if (s.replied_snap_id == snap.id) {
                s.replied_snap = snap
                indexes.add(i)
            }
        }
        return indexes
    }

    /**
     * Merges a server batch. Own adds carrying a local_id are first written into their local rows
     * through applySendResult. Adds already present by id, and own adds already present by
     * local_id, are then dropped. A batch of one change or fewer without notifyAll takes an
     * animated single-row path; anything larger appends, updates, deletes, re-sorts the whole list
     * and redraws it.
     */
    override fun updateSnaps(addList: List<Snap>, updateList: List<Snap>, deleteIdSet: Set<Long>, notifyAll: Boolean) {
        var addList = addList
        if (addList.isNotEmpty()) {
            // These sets are taken before the loop below, so a server id just written into a local
            // row is not in existIds; the local_id filter is what drops that add.
            val existIds = HashSet<Long>()
            val existLocalIds = HashSet<Long>()
            for (s in snapList) {
                if (s.id > 0) {
                    existIds.add(s.id)
                }
                if (s.local_id > 0) {
                    existLocalIds.add(s.local_id)
                }
            }
            // Example: a local row with local_id 7 is still sending, and the batch adds the user's
            // snap with local_id 7 and id 500. applySendResult gives the row id 500 and status 0.
            // The id filter keeps the add because 500 was not known yet, and the local_id filter
            // drops it, so no duplicate row appears.
            for (add in addList) {
                if (add.ownerId == CCApplication.getApp().currentUser.uid && add.local_id > 0) {
                    applySendResult(add.local_id, add.id)
                }
            }
            addList = addList.filter { !existIds.contains(it.id) }
            addList = addList.filter { !(it.ownerId == CCApplication.getApp().currentUser.uid && existLocalIds.contains(it.local_id)) }
        }
        // The count is taken after filtering, so a batch whose only add was a duplicate can still
        // reach the single update or delete branch.
        if (addList.size + updateList.size + deleteIdSet.size <= 1 && !notifyAll) {
            if (addList.isNotEmpty()) {
                // A single add is appended without a sort, so an add older than the last row stays
                // out of create_time order until the next full re-sort.
                snapList.add(addList[0])
                notifyItemInserted(snapList.size - 1)
                showNewMsgListener()
            } else if (updateList.isNotEmpty()) {
                updateSnap(updateList[0])
            } else if (deleteIdSet.isNotEmpty()) {
                removeSnapById(deleteIdSet.first(), true)
            }

        } else {
            // Bulk path: adds are appended, updates are applied in place, rows whose id is in
            // deleteIdSet are filtered out, and the rest is re-sorted. The result is ordered even
            // when adds are older than existing rows. showNewMsgListener fires here even when the
            // batch held no adds.
            snapList.addAll(addList.sortedWith(compareBy { it.create_time }))
            for (update in updateList) {
                updateSnapAndIndexes(update)
            }
            val remaining = snapList.filter { !deleteIdSet.contains(it.id) }
            snapList.clear()
            snapList.addAll(remaining.sortedWith(compareBy { it.create_time }))
            notifyDataSetChanged()
            showNewMsgListener()
        }
        updateImageBeans()
    }

    /**
     * A null resolver restores the default, which keeps the stored head url.
     */
    override fun setHeadUrlResolver(getNewestHeadUrl: ((Long, String) -> String)?) {
        headUrlProvider = getNewestHeadUrl ?: { _, headUrl -> headUrl }
    }

    override fun setRoleTypeProvider(getNewestHighestRoleType: ((Long, Int) -> Int)?) {
    }

    override fun setNicknameResolver(getNewestNickname: ((Long, String) -> String)?) {
    }

    /**
     * Called after a single add and after every bulk update; null becomes a no-op.
     */
    override fun setShowNewMsgListener(showNewMsg: (() -> Unit)?) {
        this.showNewMsgListener = showNewMsg ?: {}
    }

    override fun getItemCount(): Int {
        return snapList.size
    }

    /**
     * 普通文本消息
     */
    inner class TextHolder(itemView: View) : BaseSnapHolder(itemView) {
        /**
         * Renders text_content as HTML, wires the long press to the context menu, updates the
         * status icon and applies the side colors. The gray background set first is only a
         * default: the closing updateLayoutSide call replaces it for own rows.
         */
        override fun bind(position: Int) {
            super.bind(position)
            itemView.findViewById<AreTextView>(id.chat_text).fromHtml(snapModel.text_content)
            itemView.findViewById<AreTextView>(id.chat_text).setBackgroundResource(R.drawable.app_corners20dp_f6_except_left_top)
            itemView.findViewById<AreTextView>(id.chat_text).setOnLongClickListener { showContextMenu(snapModel, itemView.findViewById<AreTextView>(id.chat_text)) }
            updateSendStatus(snapModel, itemView.findViewById(id.chat_text_error_image))
            updateLayoutSide(isMine)
        }

        /**
         * Does not call the base version, so for text rows it only swaps bubble background and
         * text color. Content gravity and avatar visibility stay as the layout and
         * BaseSnapHolder.bind left them.
         */
        override fun updateLayoutSide(mine: Boolean) {
            if (mine) {
                itemView.findViewById<AreTextView>(id.chat_text).setBackgroundResource(R.drawable.app_corners20dp_3cc1f6_except_left_top)
                itemView.findViewById<AreTextView>(id.chat_text).setTextColor(this@LetterChatContentAdapter.getColorCompat(R.color.fefefe))
            } else {
                itemView.findViewById<AreTextView>(id.chat_text).setBackgroundResource(R.drawable.app_corners20dp_f6_except_left_top)
                itemView.findViewById<AreTextView>(id.chat_text).setTextColor(this@LetterChatContentAdapter.getColorCompat(com.ralnovo.`fun`.emojilibs.R.color.b1a))
            }
        }

    }

    /**
     * 普通语音消息
     */
    inner class VoiceHolder(itemView: View) : BaseSnapHolder(itemView) {
        /**
         * Sizes the bubble from the clip length and colors it by owner. It then picks a blinking
         * pending state or a ready state, starts a one-time download when the clip is not cached,
         * and wires a tap to play or stop through the shared player. The backgrounds set here come
         * after super.bind ran updateLayoutSide, so they replace the ones that method chose.
         */
        override fun bind(position: Int) {
            super.bind(position)
            // The width grows 2.5dp per second on an 80dp base: a 10-second clip gets 105dp and a
            // 60-second clip gets 230dp. A zero or negative duration keeps the width from the
            // layout or from a recycled row.
            if (snapModel.voice_duration > 0) {
                val layoutParams = itemView.findViewById<RelativeLayout>(id.chat_voice_layout).layoutParams
                layoutParams.width = DensityUtil.dpToPx(context, (snapModel.voice_duration * 2.5 + 80).toFloat())
                itemView.findViewById<RelativeLayout>(id.chat_voice_layout).layoutParams = layoutParams
            }
            itemView.findViewById<TextView>(id.chat_voice_time_length).text = context
                    .getString(R.string.voice_second, snapModel.voice_duration)
            if (snapModel.ownerId == CCApplication.getApp().currentUser.uid) {
                itemView.findViewById<RelativeLayout>(id.chat_voice_layout).setBackgroundResource(R.drawable.app_corners20dp_3cc1f6_except_left_top)
                itemView.findViewById<TextView>(id.chat_voice_time_length).setTextColor(context.resources.getColor(com.ralnovo.`fun`.emojilibs.R.color.white))
                itemView.findViewById<ImageView>(id.chat_voice_icon).setBackgroundResource(R.drawable.svg_chat_voice_play_3_normal)
            } else {
                itemView.findViewById<RelativeLayout>(id.chat_voice_layout).setBackgroundResource(R.drawable.app_corners20dp_f6_except_left_top)
                itemView.findViewById<TextView>(id.chat_voice_time_length).setTextColor(context.resources.getColor(R.color.color_1A1A1A))
                itemView.findViewById<ImageView>(id.chat_voice_icon).setBackgroundResource(R.drawable.svg_chat_voice_play_3_other_normal)
            }
            itemView.findViewById<ImageView>(id.chat_voice_tips).setVisibility(View.GONE)
            if (snapModel.ownerId != CCApplication.getApp().currentUser.uid) {
                dispatchByTarget(snapModel, {}, {})
            } else {
                itemView.findViewById<ImageView>(id.chat_voice_tips).setVisibility(View.GONE)
            }
            val voiceUrl = snapModel.voice_url
            // A row is ready only when it has status 0 and its clip is on disk. Otherwise the
            // bubble blinks and hides its length and icon until a rebind finds both conditions
            // true.
            if (snapModel.snap_send_status == 0 && AudioFileUtils.isLocalAvailable(voiceUrl)) {
                itemView.findViewById<RelativeLayout>(id.chat_voice_layout).clearAnimation()
                itemView.findViewById<TextView>(id.chat_voice_time_length).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(id.chat_voice_icon).visibility = View.VISIBLE
            } else {
                startBlinking(itemView.findViewById<RelativeLayout>(id.chat_voice_layout))
                itemView.findViewById<TextView>(id.chat_voice_time_length).visibility = View.GONE
                itemView.findViewById<ImageView>(id.chat_voice_icon).visibility = View.GONE
            }
            // The download goes to the cache path for this url, and at most one download per url
            // is in flight however often rows rebind.
            if (!AudioFileUtils.isLocalAvailable(voiceUrl)) {
                val file = AudioFileUtils.getCachePath(voiceUrl)
                val target = File(file)
                if (loadingVoiceUrls.add(voiceUrl)) {
                    CCApplication.getApp().retrofitClient.download(voiceUrl, target)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : TransferObserver() {
                            override fun onSuccess2(event: TransferEvent) {
                                // After a successful download, the first row with this voice url
                                // is rebound when the context is an Activity that is not
                                // finishing, and that rebind finds the cached file. With any other
                                // context no row is rebound.
                                if (context is Activity && !(context as Activity).isFinishing) {
                                    val index = snapList.indexOfFirst { TextUtils.equals(it.voice_url, voiceUrl) }
                                    notifyItemChanged(index)
                                }
                            }

                            // A failed download deletes whatever file was written at the target
                            // path.
                            override fun onFailure(msg: String) {
                                super.onFailure(msg)
                                if (target.exists()) target.delete()
                            }

                            // Frees the url in the in-flight set so a later bind can start another
                            // download.
                            override fun onEnd() {
                                super.onEnd()
                                loadingVoiceUrls.remove(voiceUrl)
                            }
                        })

                }
            }
            // Every tap marks the snap read in the database, but playback acts only when the clip
            // is cached. If a clip is playing, its icon animation is stopped and the player
            // released, and tapping the clip that was playing ends there. Otherwise this row's
            // animation starts, its icon becomes playingIcon, and the clip plays until completion
            // restores the static icon and clears playingVoiceUrl.
            itemView.findViewById<RelativeLayout>(id.chat_voice_layout).setOnClickListener {

                itemView.findViewById<ImageView>(id.chat_voice_tips).setVisibility(View.GONE)
                ChatDbManager.getInstance().markSnapRead(snapModel.id)
                if (AudioFileUtils.isLocalAvailable(snapModel.voice_url)) {

                    if (voicePlayer.isPlaying()) {
                        if (playingIcon != null && playingIcon?.background is AnimationDrawable) {
                            val frameAnimation = playingIcon?.background as AnimationDrawable
                            if (frameAnimation.isRunning) {
                                frameAnimation.stop()
                            }
                            playingIcon?.clearAnimation()
                        }
                        voicePlayer.release()
                        if (playingVoiceUrl == voiceUrl) {
                            // Set to empty rather than null; both count as nothing playing in the
                            // check below, so the next tap on this row plays it again.
                            playingVoiceUrl = ""
                            return@setOnClickListener
                        }
                    }
                    if (TextUtils.isEmpty(playingVoiceUrl) || playingVoiceUrl != voiceUrl) {

                        val mine = snapModel.ownerId == CCApplication.getApp().currentUser.uid

                        if (mine) {
                            itemView.findViewById<ImageView>(id.chat_voice_icon).setBackgroundResource(R.drawable.chat_play_voice_animation)
                        } else {
                            itemView.findViewById<ImageView>(id.chat_voice_icon).setBackgroundResource(R.drawable.chat_play_voice_animation_other)
                        }
                        var animation: AnimationDrawable? = null
                        if (itemView.findViewById<ImageView>(id.chat_voice_icon).background is AnimationDrawable) {
                            val drawable = itemView.findViewById<ImageView>(id.chat_voice_icon).background as AnimationDrawable
                            animation = drawable
                            drawable.start()
                        }
                        setPlayingIcon(itemView.findViewById(id.chat_voice_icon))
                        voicePlayer.load(voiceUrl).play()
                        voicePlayer.setOnCompletionListener(MediaPlayer.OnCompletionListener {
                            voicePlayer.release()
                            val runningAnimation = animation
                            if (runningAnimation != null && runningAnimation.isRunning) {
                                runningAnimation.stop()
                            }
                            itemView.findViewById<ImageView>(id.chat_voice_icon).clearAnimation()
                            if (mine) {
                                itemView.findViewById<ImageView>(id.chat_voice_icon).setBackgroundResource(R.drawable.svg_chat_voice_play_3_normal)
                            } else {
                                itemView.findViewById<ImageView>(id.chat_voice_icon).setBackgroundResource(R.drawable.svg_chat_voice_play_3_other_normal)
                            }
                            playingVoiceUrl = null
                        })
                        // Recorded after the clip starts, so the next tap can tell stopping this
                        // clip apart from switching to another.
                        playingVoiceUrl = voiceUrl
                    }
                }
            }
            itemView.findViewById<RelativeLayout>(id.chat_voice_layout).setOnLongClickListener { showContextMenu(snapModel,itemView.findViewById<RelativeLayout>(id.chat_voice_layout)) }
            updateSendStatus(snapModel, itemView.findViewById(id.chat_voice_error_image))
        }

        /**
         * Mirrors the voice row. Own rows align the bubble to the end, flip the icon 180 degrees
         * and align it to the end, and place the length label before the bubble and the error icon
         * before the tips icon; other rows get the opposite rules. Each rule is removed before its
         * counterpart is added, so a recycled row never keeps both.
         */
        override fun updateLayoutSide(mine: Boolean) {
            super.updateLayoutSide(mine)
            if (mine) {
                itemView.findViewById<RelativeLayout>(id.chat_voice_layout).setBackgroundResource(R.drawable.app_corners20dp_ffcf23_except_right_bottom)
                var layoutParams = itemView.findViewById<RelativeLayout>(id.chat_voice_layout).layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                itemView.findViewById<ImageView>(id.chat_voice_icon).rotation = 180F
                layoutParams = itemView.findViewById<ImageView>(id.chat_voice_icon).layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                layoutParams = itemView.findViewById<TextView>(id.chat_voice_time_length).layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
                layoutParams = itemView.findViewById<TextView>(id.chat_voice_time_length).layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.END_OF)
                layoutParams.addRule(RelativeLayout.START_OF, R.id.chat_voice_layout)
                layoutParams = itemView.findViewById<ImageView>(id.chat_voice_error_image).layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.END_OF)
                layoutParams.addRule(RelativeLayout.START_OF, R.id.chat_voice_tips)
            } else {
                itemView.findViewById<RelativeLayout>(id.chat_voice_layout).setBackgroundResource(R.drawable.app_corners20dp_f6_except_left_top)
                var layoutParams = itemView.findViewById<RelativeLayout>(id.chat_voice_layout).layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
                itemView.findViewById<ImageView>(id.chat_voice_icon).rotation = 0F
                layoutParams = itemView.findViewById<ImageView>(id.chat_voice_icon).layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
                layoutParams = itemView.findViewById<TextView>(id.chat_voice_time_length).layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                layoutParams = itemView.findViewById<TextView>(id.chat_voice_time_length).layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.START_OF)
                layoutParams.addRule(RelativeLayout.END_OF, R.id.chat_voice_layout)
                layoutParams = itemView.findViewById<ImageView>(id.chat_voice_tips).layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.START_OF)
                layoutParams.addRule(RelativeLayout.END_OF, R.id.chat_voice_layout)
                layoutParams = itemView.findViewById<ImageView>(id.chat_voice_error_image).layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.START_OF)
                layoutParams.addRule(RelativeLayout.END_OF, R.id.chat_voice_tips)
            }
        }

        /**
         * Fades between full and 40% opacity over one second each way, repeating forever, until
         * bind calls clearAnimation on the ready path.
         */
        private fun startBlinking(view: View) {
            val anim = AlphaAnimation(1F, 0.4F)
            anim.duration = 1000
            anim.fillAfter = true
            anim.fillBefore = true
            anim.repeatMode = Animation.REVERSE
            anim.repeatCount = Animation.INFINITE
            view.startAnimation(anim)
        }
    }

    /**
     * 普通图片消息
     */
    inner class ImageHolder(itemView: View) : BaseSnapHolder(itemView) {

        /**
         * Chooses the image source, sizes and shapes the view, loads the picture, and wires
         * preview, menu and status icon.
         */
        override fun bind(position: Int) {
            super.bind(position)
            val path: String
            // A non-empty text_content that names an existing file is used as a local path; in
            // every other case the original url is used.
            path = if (TextUtils.isEmpty(snapModel.text_content)) {
                snapModel.img_original_url
            } else if (File(snapModel.text_content).exists()) {
                snapModel.text_content
            } else {
                snapModel.img_original_url
            }
            itemView.findViewById<FCImageView>(id.chat_image).tag = path
            // img_width is compared directly with minImageWidth in pixels. If 180dp is 540 px, an
            // img_width of 300 gives a 540 px wide view, while 800 gives match_parent.
            val width = if (snapModel.img_width < minImageWidth) minImageWidth else ViewGroup.LayoutParams.MATCH_PARENT
            if (itemView.findViewById<FCImageView>(id.chat_image).layoutParams.width != width) {
                itemView.findViewById<FCImageView>(id.chat_image).layoutParams.width = width
                itemView.findViewById<FCImageView>(id.chat_image).requestLayout()
            }
            // The ratio comes from getAspectRatio, so it always lies between 9:16 and 16:9.
            itemView.findViewById<FCImageView>(id.chat_image).aspectRatio = getAspectRatio(snapModel.img_width.toFloat(), snapModel.img_height.toFloat())
            if (!TextUtils.isEmpty(path)) {
                if (itemView.findViewById<FCImageView>(id.chat_image).tag == path) {
                    // Paths with an http or https scheme load from the network; everything else is
                    // treated as a local file path.
                    if (path.startsWith("http://") || path.startsWith("https://")) {
                        PictureService.loadImage(path, itemView.findViewById<FCImageView>(id.chat_image))
                    } else {
                        PictureService.loadPath(path, itemView.findViewById<FCImageView>(id.chat_image))
                    }
                } else {
                    PictureService.loadResource(R.drawable.svg_icon_chat_default_image, itemView.findViewById<FCImageView>(id.chat_image))
                }
            } else {
                PictureService.loadResource(R.drawable.svg_icon_chat_default_image, itemView.findViewById<FCImageView>(id.chat_image))
            }

            // Preview opens only for snaps with status 0. It looks up the entry by original url
            // plus snap id, since imageBeans stores img_original_url even when the row shows a
            // local file.
            itemView.findViewById<FCImageView>(id.chat_image).setOnClickListener {
                if (snapModel.snap_send_status != 0) return@setOnClickListener
                val original: String = snapModel.img_original_url
                showImagePreview(original, snapModel.id)
            }

            itemView.findViewById<FCImageView>(id.chat_image).setOnLongClickListener { showContextMenu(snapModel,itemView.findViewById<FCImageView>(id.chat_image)) }
            updateSendStatus(snapModel, itemView.findViewById(id.chat_img_error_image))
        }

        /**
         * Rounds three corners, using Fresco's order top-left, top-right, bottom-right,
         * bottom-left: own images keep a square bottom-right corner and other images a square
         * top-left corner. Only the other-user branch also resets the image margins and moves the
         * error icon to the end.
         */
        override fun updateLayoutSide(mine: Boolean) {
            super.updateLayoutSide(mine)
            val params: RelativeLayout.LayoutParams
            if (mine) {
                (itemView.findViewById<DraweeView<GenericDraweeHierarchy>>(id.chat_image).hierarchy).roundingParams = RoundingParams.fromCornersRadii(cornerRadius, cornerRadius, 0f, cornerRadius)
            } else {
                (itemView.findViewById<DraweeView<GenericDraweeHierarchy>>(id.chat_image).hierarchy).roundingParams = RoundingParams.fromCornersRadii(0f, cornerRadius, cornerRadius, cornerRadius)
                params = itemView.findViewById<ImageView>(id.chat_image).layoutParams as RelativeLayout.LayoutParams
                params.marginEnd = dpToPx(25F)
                params.marginStart = 0
                (itemView.findViewById<ImageView>(id.chat_img_error_image).layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.ALIGN_PARENT_START)
                (itemView.findViewById<ImageView>(id.chat_img_error_image).layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_END)
            }
        }
    }

    /**
     * 普通视频消息
     */
    inner class VideoHolder(itemView: View) : BaseSnapHolder(itemView) {
        /**
         * Loads the cover, opens the video player on tap once the snap has status 0, and wires the
         * menu and status icon.
         */
        override fun bind(position: Int) {
            super.bind(position)
            val coverUrl = snapModel.cover_url
            itemView.findViewById<FCImageView>(id.chat_video_cover).tag = coverUrl
            if (!TextUtils.isEmpty(coverUrl)) {
                if (itemView.findViewById<FCImageView>(id.chat_video_cover).tag == coverUrl) {
                    if (coverUrl.startsWith("http://")) {
                        PictureService.loadImage(coverUrl, itemView.findViewById<FCImageView>(id.chat_video_cover))
                    } else {
                        PictureService.loadPath(coverUrl, itemView.findViewById<FCImageView>(id.chat_video_cover))
                    }
                } else {
                    PictureService.loadPath(coverUrl, itemView.findViewById<FCImageView>(id.chat_video_cover))
                }
            } else {
                PictureService.loadPath(coverUrl, itemView.findViewById<FCImageView>(id.chat_video_cover))
            }
            itemView.findViewById<FrameLayout>(id.chat_video_layout).setOnClickListener {
                if (snapModel.snap_send_status != 0) return@setOnClickListener
                CommonUtils.startVideoPreview(context, snapModel.play_url)
            }
            itemView.findViewById<FrameLayout>(id.chat_video_layout).setOnLongClickListener { showContextMenu(snapModel,itemView.findViewById<FrameLayout>(id.chat_video_layout)) }
            updateSendStatus(snapModel, itemView.findViewById(id.chat_video_error_image))

        }

        /**
         * Rounds the cover the way image rows are rounded and mirrors the 25dp side margin. Own
         * rows indent from the start and put the error icon at the start; other rows indent from
         * the end and put it at the end.
         */
        override fun updateLayoutSide(mine: Boolean) {
            super.updateLayoutSide(mine)
            if (mine) {
                (itemView.findViewById<DraweeView<GenericDraweeHierarchy>>(id.chat_video_cover).hierarchy)
                        .roundingParams = RoundingParams.fromCornersRadii(cornerRadius, cornerRadius, 0f, cornerRadius)
                var layoutParams = itemView.findViewById<FrameLayout>(id.chat_video_layout).layoutParams as RelativeLayout.LayoutParams
                layoutParams.marginStart = dpToPx(25F)
                layoutParams.marginEnd = 0
                layoutParams = itemView.findViewById<ImageView>(id.chat_video_error_image).layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
            } else {
                (itemView.findViewById<DraweeView<GenericDraweeHierarchy>>(id.chat_video_cover).hierarchy)
                        .roundingParams = RoundingParams.fromCornersRadii(0f, cornerRadius, cornerRadius, cornerRadius)
                var layoutParams = itemView.findViewById<FrameLayout>(id.chat_video_layout).layoutParams as RelativeLayout.LayoutParams
                layoutParams.marginEnd = dpToPx(25F)
                layoutParams.marginStart = 0
                layoutParams = itemView.findViewById<ImageView>(id.chat_video_error_image).layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            }
        }
    }

    /**
     * 地理位置
     */
    inner class LocationHolder(itemView: View) : BaseSnapHolder(itemView) {
        /**
         * Shows the place name and address and a static map for the coordinates, opens the map
         * activity on tap, and updates the status icon.
         */
        override fun bind(position: Int) {
            super.bind(position)
            itemView.findViewById<FrameLayout>(id.card_view).setBackgroundResource(R.drawable.app_corners20dp_f6_except_left_top)
            itemView.findViewById<TextView>(id.location_name).text = snapModel.location.name
            itemView.findViewById<TextView>(id.location_address).text = snapModel.location.address
            // The map request lists longitude before latitude, with zoom 14 and size 420x180. The
            // view loads it resized to 210x90dp, half of each requested number, in dp.
            var path = "https://restapi.amap.com/v3/staticmap?location="
            path += snapModel.location.longitude.toString() + "," + snapModel.location.latitude +
                    "&zoom=14&size=420*180&key=YOUR_AMAP_KEY"
            PictureService.loadResized(path, itemView.findViewById<FCImageView>(id.item_map_image),
                    dpToPx(210F), dpToPx(90F))
            // The context is cast to Activity on tap, which throws ClassCastException if the
            // adapter was built with any other Context.
            itemView.findViewById<ConstraintLayout>(id.location_item_frame).setOnClickListener {
                val activity = context as Activity
                val intent = Intent(context, AMapLocationActivity::class.java)
                intent.putExtra("Location", snapModel.location)
                activity.startActivity(intent)
            }
            updateSendStatus(snapModel, itemView.findViewById(id.chat_location_error_image))
        }

        /**
         * Own rows align the card to the end, round only the map's bottom-left corner and place
         * the error icon before the card. Other rows align to the start, round all map corners but
         * the top-left, and place the error icon after the card.
         */
        override fun updateLayoutSide(mine: Boolean) {
            super.updateLayoutSide(mine)
            if (mine) {
                itemView.findViewById<ConstraintLayout>(id.location_item_frame).setBackgroundResource(R.drawable.app_corners20dp_e1_except_right_bottom)
                itemView.findViewById<FrameLayout>(id.card_view).setBackgroundResource(R.drawable.app_corners20dp_white_except_right_bottom)
                (itemView.findViewById<DraweeView<GenericDraweeHierarchy>>(id.item_map_image).hierarchy).roundingParams = RoundingParams.fromCornersRadii(0f, 0f, 0f, cornerRadius)
                val layoutParams = itemView.findViewById<ConstraintLayout>(id.location_item_frame).layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                (itemView.findViewById<ImageView>(id.chat_location_error_image).layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.END_OF)
                (itemView.findViewById<ImageView>(id.chat_location_error_image).layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.START_OF, R.id.location_item_frame)
            } else {
                itemView.findViewById<ConstraintLayout>(id.location_item_frame).setBackgroundResource(R.drawable.app_corners20dp_f6_except_left_top)
                itemView.findViewById<FrameLayout>(id.card_view).setBackgroundResource(R.drawable.app_corners20dp_f6_except_left_top)
                (itemView.findViewById<DraweeView<GenericDraweeHierarchy>>(id.item_map_image).hierarchy)
                        .roundingParams = RoundingParams.fromCornersRadii(0f, cornerRadius, cornerRadius, cornerRadius)
                val layoutParams = itemView.findViewById<ConstraintLayout>(id.location_item_frame).layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
                (itemView.findViewById<ImageView>(id.chat_location_error_image).layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.START_OF)
                (itemView.findViewById<ImageView>(id.chat_location_error_image).layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.END_OF, R.id.location_item_frame)
            }
        }
    }

    /**
     * 动态分享
     */
    inner class FeedHolder(itemView: View) : BaseSnapHolder(itemView) {

        /**
         * Parses the feed JSON, hides every optional part, then shows only what the subtype needs,
         * so a recycled row keeps no leftovers. Subtype 1 shows text with an optional style
         * background, 2 a cover plus image count, 3 a cover plus video icon, 4 a voice icon plus
         * duration, 5 a vote cover or default plus vote icon, 6 a cover plus topic icon. Any other
         * subtype shows only the title.
         */
        override fun bind(position: Int) {
            super.bind(position)
            val chatJsonMessage: ChatJsonMessage = GsonUtils.fromJson2(snapModel.json_content, ChatJsonMessage::class.java)
            itemView.findViewById<FCImageView>(id.chat_feed_image).visibility = View.GONE
            itemView.findViewById<TextView>(id.chat_feed_text).visibility = View.GONE
            itemView.findViewById<ImageView>(id.chat_feed_type_icon).visibility = View.GONE
            val frameLayoutParams = itemView.findViewById<ImageView>(id.chat_feed_type_icon)
                    .layoutParams as FrameLayout.LayoutParams
            frameLayoutParams.gravity = Gravity.END
            itemView.findViewById<TextView>(id.chat_feed_type_img).visibility = View.GONE
            itemView.findViewById<TextView>(id.voice_time).visibility = View.GONE
            when (chatJsonMessage.subtype) {
                1 -> {
                    itemView.findViewById<TextView>(id.chat_feed_text).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(id.chat_feed_text).text = chatJsonMessage.content
                    // A positive text_style_id applies that style and its background image when
                    // FeedTextBgManager returns one. Without a style id, the text gets a flat
                    // light-gray background.
                    if (chatJsonMessage.text_style_id > 0) {
                        val feedTextBg = FeedTextBgManager.getInstance(context).getTextBg(chatJsonMessage.text_style_id)
                        if (feedTextBg != null) {
                            itemView.findViewById<FCImageView>(id.chat_feed_image).visibility = View.VISIBLE
                            feedTextBg.loadTextStyle(itemView.findViewById<TextView>(id.chat_feed_text))
                            PictureService.loadResized(feedTextBg.bg, itemView.findViewById<FCImageView>(id.chat_feed_image), dpToPx(60F), dpToPx(60F))
                        }
                    } else {
                        itemView.findViewById<TextView>(id.chat_feed_text).setBackgroundColor(Color.parseColor("#F6F6F6"))
                    }
                }
                2 -> {
                    itemView.findViewById<FCImageView>(id.chat_feed_image).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(id.chat_feed_type_img).visibility = View.VISIBLE
                    PictureService.loadResized(chatJsonMessage.cover, itemView.findViewById<FCImageView>(id.chat_feed_image), dpToPx(60F), dpToPx(60F))
                    itemView.findViewById<TextView>(id.chat_feed_type_img).text = chatJsonMessage.image_count.toString()
                }
                3 -> {
                    itemView.findViewById<FCImageView>(id.chat_feed_image).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(id.chat_feed_type_icon).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(id.chat_feed_type_icon).setImageResource(R.drawable.app_icon_with_video)
                    PictureService.loadResized(chatJsonMessage.cover, itemView.findViewById<FCImageView>(id.chat_feed_image), dpToPx(60F), dpToPx(60F))
                }
                4 -> {
                    itemView.findViewById<FCImageView>(id.chat_feed_image).visibility = View.VISIBLE
                    PictureService.loadResource(R.drawable.chat_icon_feed_with_voice,
                            itemView.findViewById<FCImageView>(id.chat_feed_image))
                    itemView.findViewById<TextView>(id.voice_time).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(id.voice_time).text = context
                            .getString(R.string.number_second, chatJsonMessage.voice_duration)
                }
                5 -> {
                    itemView.findViewById<FCImageView>(id.chat_feed_image).visibility = View.VISIBLE
                    if (TextUtils.isEmpty(chatJsonMessage.cover)) {
                        PictureService.loadResource(R.drawable.chat_icon_feed_with_vote,
                                itemView.findViewById<FCImageView>(id.chat_feed_image))
                    } else {
                        PictureService.loadResized(chatJsonMessage.cover,
                                itemView.findViewById<FCImageView>(id.chat_feed_image), dpToPx(60F), dpToPx(60F))
                    }
                    itemView.findViewById<ImageView>(id.chat_feed_type_icon).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(id.chat_feed_type_icon).setImageResource(R.drawable.app_icon_with_vote)
                }
                6 -> {
                    itemView.findViewById<FCImageView>(id.chat_feed_image).visibility = View.VISIBLE
                    PictureService.loadResized(chatJsonMessage.cover, itemView.findViewById<FCImageView>(id.chat_feed_image), dpToPx(60F), dpToPx(60F))
                    itemView.findViewById<ImageView>(id.chat_feed_type_icon).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(id.chat_feed_type_icon).setImageResource(R.drawable.app_icon_with_topic)
                }
            }

            // An empty content makes the title fall back to the no-text string.
            if (TextUtils.isEmpty(chatJsonMessage.content)) {
                itemView.findViewById<TextView>(id.chat_feed_title).text = context.getString(R.string.chat_feed_link_no_text)
            } else {
                itemView.findViewById<TextView>(id.chat_feed_title).text = chatJsonMessage.content
            }
            itemView.findViewById<CardView>(id.chat_feed_layout).setOnClickListener { }
            itemView.findViewById<CardView>(id.chat_feed_layout).setOnLongClickListener { showContextMenu(snapModel,itemView.findViewById<CardView>(id.chat_feed_layout)) }
        }
    }

    /**
     * 链接消息
     */
    inner class LinkHolder(view: View) : BaseSnapHolder(view) {
        /**
         * Shows the link cover or a default image, and the link text or the no-text string. A tap
         * opens link_url as a page and a long press opens the menu.
         */
        override fun bind(position: Int) {
            super.bind(position)
            val chatJsonMessage: ChatJsonMessage = GsonUtils.fromJson2(snapModel.json_content, ChatJsonMessage::class.java)
            if (TextUtils.isEmpty(chatJsonMessage.cover)) {
                itemView.findViewById<FCImageView>(id.chat_link_image).visibility = View.VISIBLE
                PictureService.loadResource(R.drawable.chat_bg_feed_with_link, itemView.findViewById<FCImageView>(id.chat_link_image))
            } else {
                PictureService.loadResized(chatJsonMessage.cover, itemView.findViewById<FCImageView>(id.chat_link_image), dpToPx(60F), dpToPx(60F))
            }
            if (TextUtils.isEmpty(chatJsonMessage.content)) {
                itemView.findViewById<TextView>(id.chat_link_text).text = context.getString(R.string.chat_feed_link_no_text)
            } else {
                itemView.findViewById<TextView>(id.chat_link_text).text = chatJsonMessage.content
            }
            itemView.findViewById<CardView>(id.chat_link_layout).setOnClickListener { Navigator.openH5Page(context, chatJsonMessage.link_url) }
            itemView.findViewById<CardView>(id.chat_link_layout).setOnLongClickListener { showContextMenu(snapModel,itemView.findViewById<CardView>(id.chat_feed_layout)) }

        }
    }

    /**
     * 系统消息
     */
    inner class SystemNotifyHolder(itemView: View) :
            BaseSnapHolder(itemView) {
        /**
         * Loads the cover, or the launcher icon when there is none, and shows invite_code as the
         * title and content as the description. With a link_url, the button shows and both button
         * and row open the page. Without one the button is hidden and empty listeners replace any
         * a recycled row carried.
         */
        override fun bind(position: Int) {
            super.bind(position)
            val chatJsonMessage: ChatJsonMessage = GsonUtils.fromJson2(snapModel.json_content, ChatJsonMessage::class.java)
            if (TextUtils.isEmpty(chatJsonMessage.cover)) {
                PictureService.loadResource(R.mipmap.ic_launcher, itemView.findViewById<FCImageView>(id.system_image))
            } else {
                PictureService.loadResized(chatJsonMessage.cover, itemView.findViewById<FCImageView>(id.system_image), dpToPx(260F), dpToPx(130F))
            }

            itemView.findViewById<TextView>(id.system_title).text = chatJsonMessage.invite_code
            itemView.findViewById<TextView>(id.system_desc).text = chatJsonMessage.content
            if (TextUtils.isEmpty(chatJsonMessage.link_url)) {
                itemView.findViewById<MaterialButton>(id.btn_detail).visibility = View.GONE
                itemView.findViewById<MaterialButton>(id.btn_detail).setOnClickListener { }
                this.itemView.setOnClickListener { }

            } else {
                itemView.findViewById<MaterialButton>(id.btn_detail).visibility = View.VISIBLE
                itemView.findViewById<MaterialButton>(id.btn_detail).setOnClickListener{ Navigator.openH5Page(context, chatJsonMessage.link_url) }
                this.itemView.setOnClickListener { Navigator.openH5Page(context, chatJsonMessage.link_url) }
            }
        }

    }

    /**
     * 未知类型消息
     */
    inner class UnknownHolder(view: View) : BaseSnapHolder(view) {
        /**
         * Binds only the base shell and logs the position at debug level.
         */
        override fun bind(position: Int) {
            super.bind(position)
            Log.d("ChatContentAdapter", "UnknownHolder:$position")
        }
    }

    /**
     * 普通红包消息
     */
    inner class RedPacketHolder(itemView: View) : BaseSnapHolder(itemView) {
        /**
         * Shows the red packet's message over the base shell.
         */
        override fun bind(position: Int) {
            super.bind(position)
            itemView.findViewById<TextView>(id.red_packet_desc).text = snapModel.red_packet.message
            when (snapModel.red_packet.status) {
                0 -> return
                1 -> return
                2 -> return
            }
        }
    }

    /**
     * 亲密卡片
     */

    inner class IntimacyCardHolder(itemView: View) : BaseSnapHolder(itemView) {

        /**
         * Picks the matched badge from both genders: 1 and 1 gives the xx icon, 2 and 2 the oo
         * icon, any other pair the xo icon. The other side's gender comes from the letter user
         * stored for this chat box, and counts as 1 when none is found.
         */
        private fun matchedIconRes(): Int {
            val me = CCApplication.getApp().currentUser
            val letterUser = ChatDbManager.getInstance().getLetterUser(chatBox.id)
            val mine = me.gender
            val other = letterUser?.gender ?: 1
            return when {
                mine == 1 && other == 1 -> R.drawable.letter_matched_xx_icon
                mine == 2 && other == 2 -> R.drawable.letter_matched_oo_icon
                else -> R.drawable.letter_matched_xo_icon
            }
        }

        /**
         * The title first depends on whether the user started the invitation (public_uid is the
         * user's own); bindIntimacyState may then overwrite it.
         */
        override fun bind(position: Int) {
            super.bind(position)
            val chatJsonMessage: ChatJsonMessage = GsonUtils.fromJson2(snapModel.json_content, ChatJsonMessage::class.java)
            itemView.findViewById<TextView>(id.letter_intimacy_title).text = context.getString(
                    if (isMyUid(chatJsonMessage.public_uid)) R.string.letter_intimacy_invited else R.string.letter_intimacy_invited_your
            )
            bindIntimacyState(chatJsonMessage)
        }

        /**
         * Handles three states. Matched (public_status 3) shows both heads with private-chat and
         * profile buttons. Unmatched with the user as initiator shows a single waiting button.
         * Unmatched with the user as invitee shows accept and reject buttons, collapsed to one
         * waiting button when answer_status is 2.
         */
        private fun bindIntimacyState(message: ChatJsonMessage) {
            if (isMatched(message.public_status)) {
                itemView.findViewById<TextView>(id.letter_intimacy_ok_btn).visibility = View.VISIBLE
                itemView.findViewById<TextView>(id.letter_intimacy_cancel_btn).visibility = View.VISIBLE
                itemView.findViewById<TextView>(id.letter_intimacy_sure_btn).visibility = View.GONE
                itemView.findViewById<AreTextView>(id.letter_intimacy_desc).fromHtml(context.getString(R.string.letter_intimacy_desc_matched))
                itemView.findViewById<TextView>(id.letter_intimacy_title).text = context.getString(R.string.letter_intimacy_matched)

                PictureService.loadResized(message.public_head, itemView.findViewById<FCHeadImageView>(id.letter_intimacy_head), dpToPx(100F), dpToPx(100F))
                itemView.findViewById<TextView>(id.letter_intimacy_ok_btn).text = context.getString(R.string.start_private_chat)
                itemView.findViewById<TextView>(id.letter_intimacy_cancel_btn).text = context.getString(R.string.start_profile)
                // The other party is the answerer when the user is the initiator, and the
                // initiator otherwise.
                val otherUid = if (message.public_uid == CCApplication.getApp().uid) {
                    message.answer_uid
                } else {
                    message.public_uid
                }
                itemView.findViewById<TextView>(id.letter_intimacy_ok_btn).setOnClickListener { Navigator.openPrivateChat(context as CCActivity, otherUid) }
                itemView.findViewById<TextView>(id.letter_intimacy_cancel_btn).setOnClickListener { Navigator.openUserProfile(context, otherUid) }
                // The matched badge is drawn into the base shell's avatar view.
                PictureService.loadResource(matchedIconRes(), itemView.findViewById<FCHeadImageView>(id.base_head_view))
                val layoutParams = itemView.findViewById<FCHeadImageView>(id.letter_intimacy_head).layoutParams as ConstraintLayout.LayoutParams
                layoutParams.marginStart = dpToPx(45F)
                itemView.findViewById<FCHeadImageView>(id.letter_opposite_head).visibility = View.VISIBLE
                PictureService.loadResized(message.answer_head, itemView.findViewById<FCHeadImageView>(id.letter_opposite_head), dpToPx(100F), dpToPx(100F))
            } else {
                if (isMyUid(message.public_uid)) {
                    itemView.findViewById<TextView>(id.letter_intimacy_ok_btn).visibility = View.GONE
                    itemView.findViewById<TextView>(id.letter_intimacy_cancel_btn).visibility = View.GONE
                    itemView.findViewById<TextView>(id.letter_intimacy_sure_btn).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(id.letter_intimacy_sure_btn).text = context.getString(R.string.wait_pubidentity_status)
                    PictureService.loadResized(message.public_head,
                            itemView.findViewById<FCHeadImageView>(id.letter_intimacy_head), dpToPx(100F), dpToPx(100F))
                    // answer_status 0 and 2 set the description, and 2 also changes the button
                    // text to the rejected label. Any other value keeps the waiting text and
                    // whatever description the view already held.
                    when (message.answer_status) {
                        0 -> {
                            itemView.findViewById<AreTextView>(id.letter_intimacy_desc).fromHtml(context.getString(R.string.letter_intimacy_desc))
                        }
                        2 -> {
                            itemView.findViewById<AreTextView>(id.letter_intimacy_desc).fromHtml(context.getString(R.string.letter_intimacy_desc))
                            itemView.findViewById<TextView>(id.letter_intimacy_sure_btn).text = context.getString(R.string.pubidentity_reject)
                        }
                    }
                } else {
                    itemView.findViewById<TextView>(id.letter_intimacy_ok_btn).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(id.letter_intimacy_cancel_btn).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(id.letter_intimacy_sure_btn).visibility = View.GONE
                    itemView.findViewById<TextView>(id.letter_intimacy_title).text = context.getString(R.string.letter_intimacy_invited_your)
                    itemView.findViewById<AreTextView>(id.letter_intimacy_desc).fromHtml(context.getString(R.string.letter_intimacy_desc_your))
                    itemView.findViewById<TextView>(id.letter_intimacy_ok_btn).text = context.getString(R.string.pubidentity_public)
                    itemView.findViewById<TextView>(id.letter_intimacy_cancel_btn).text = context.getString(R.string.pubidentity_wait)
                    PictureService.loadResized(PictureService.buildThumbnailUrl(message.public_head, dpToPx(100F), dpToPx(100F)),
                            itemView.findViewById<FCHeadImageView>(id.letter_intimacy_head), dpToPx(100F), dpToPx(100F))
                    if (message.answer_status == 2) {
                        itemView.findViewById<AreTextView>(id.letter_intimacy_desc).fromHtml(context.getString(R.string.letter_intimacy_desc_your))
                        itemView.findViewById<TextView>(id.letter_intimacy_sure_btn).text = context.getString(R.string.pubidentity_wait)
                        itemView.findViewById<TextView>(id.letter_intimacy_ok_btn).visibility = View.GONE
                        itemView.findViewById<TextView>(id.letter_intimacy_cancel_btn).visibility = View.GONE
                        itemView.findViewById<TextView>(id.letter_intimacy_sure_btn).visibility = View.VISIBLE
                    }
                    // Accept calls publicEventListener with no arguments; reject passes this
                    // snap's id to rejectPublicEventListener.
                    itemView.findViewById<TextView>(id.letter_intimacy_ok_btn).setOnClickListener {
                        publicEventListener()
                    }
                    itemView.findViewById<TextView>(id.letter_intimacy_cancel_btn).setOnClickListener {
                        rejectPublicEventListener(snapModel.id)
                    }
                }
            }
        }

        /**
         * Only public_status 3 counts as matched.
         */
        private fun isMatched(status: Long): Boolean {
            return status == 3L
        }

        private fun isMyUid(publicUid: Long): Boolean {
            return publicUid == CCApplication.getApp().uid
        }
    }

    /**
     * Width over height, or 1 when either side is 0, clamped to [0.5625, 1.7777778], which is 9:16
     * to 16:9. For example, 1080x1920 gives 0.5625, 4000x1000 gives 4 and is clamped to about
     * 1.78, and 800x600 stays 1.333.
     */
    private fun getAspectRatio(w: Float, h: Float): Float {
        var ratio = if (w == 0f || h == 0f) 1f else w / h
        if (ratio < 0.5625f) ratio = 0.5625f else if (ratio > 1.7777778f) {
            ratio = 1.7777778f
        }
        return ratio
    }

    fun getPlayingIcon(): ImageView? {
        return playingIcon
    }

    /**
     * VoiceHolder sets this when a clip starts, so the next tap can stop that icon's animation.
     */
    fun setPlayingIcon(playingIcon: ImageView?) {
        this.playingIcon = playingIcon
    }

    fun getVoicePlayer(): AudioPlayer {
        return voicePlayer
    }

    fun getHighlightSnapId(): Long {
        return highlightSnapId
    }

    /**
     * The next BaseSnapHolder bind of that snap flashes once and resets the value to 0.
     */
    fun setHighlightSnapId(highlightSnapId: Long) {
        this.highlightSnapId = highlightSnapId
    }

    /**
     * Swaps the chat box and redraws all rows, since binding reads it for public-identity and
     * single-chat checks.
     */
    fun updateChatBox(chatBox: ChatBox) {
        this.chatBox = chatBox
        notifyDataSetChanged()
    }

    companion object {
        /**
         * View type ids returned by getItemViewType; 404 is the fallback for snap types with no
         * mapping.
         */
        private const val CHAT_ITEM_TYPE_WEAK_MSG = 100
        private const val CHAT_ITEM_TYPE_TEXT = 101
        private const val CHAT_ITEM_TYPE_PICTURE = 102
        private const val CHAT_ITEM_TYPE_VIDEO = 103
        private const val CHAT_ITEM_TYPE_VOICE = 104
        private const val CHAT_ITEM_TYPE_EMOTICON = 105
        private const val CHAT_ITEM_TYPE_RED_PACKET = 106
        private const val CHAT_ITEM_TYPE_LOCATION = 107
        private const val CHAT_ITEM_TYPE_LINK = 110
        private const val CHAT_ITEM_TYPE_FEED = 111
        private const val CHAT_ITEM_TYPE_SYSTEM_NOTIFY = 113
        private const val CHAT_ITEM_TYPE_INTIMACY_CARD = 114
        private const val CHAT_ITEM_TYPE_LETTER = 115
        private const val CHAT_ITEM_TYPE_UNKNOWN = 404

        /**
         * 20dp in pixels, computed once from the application's density when the companion object
         * initializes, and used as the radius for every rounded image corner.
         */
        val cornerRadius: Float = DensityUtil.dpToPx(BaseApplication.getApp(), 20f).toFloat()
    }

}
