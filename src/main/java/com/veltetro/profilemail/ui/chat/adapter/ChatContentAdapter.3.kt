package com.veltetro.profilemail.ui.chat.adapter

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.veltetro.base.util.DateUtil
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.view.FCImageView
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.SnapTextHelper
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.base.view.SpaceMemberHeadView
import com.veltetro.profilemail.data.ImageInfo
import com.veltetro.profilemail.data.Snap
import com.chinalwb.are.render.AreTextView
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

@Suppress("DEPRECATION")
class ChatContentAdapter : ChatBaseRecylerAdapter() {

    private val propertyDelegate: ReadWriteProperty<Any?, Any> = Delegates.notNull()
    var onRefresh: (() -> Unit)? = null
    private var onItemAction: ((String, () -> Unit) -> Unit)? = null

    /**
     * Binds a snap to its row: new-message tag, date label, sender head, quoted snap and highlight.
     */
    open inner class MessageViewHolder(itemView: View) : BaseViewHolder(itemView) {
        lateinit var snapModel: Snap
        private val imageViews = ArrayList<FCImageView>()

        override fun bind(position: Int) {
            snapModel = mSnapDataList[position]

            // The first row has no predecessor, so the date label and sender head are always shown
            // and the new-message tag is never shown there.
            if (position == 0) {
                itemView.findViewById<LinearLayout>(id.new_msg_tag).visibility = View.GONE
                itemView.findViewById<SpaceMemberHeadView>(id.chat_frame_head).visibility = View.VISIBLE
                itemView.findViewById<TextView>(id.chat_date_time).visibility = View.VISIBLE
                itemView.findViewById<TextView>(id.chat_date_time).text =
                    CommonUtils.formatChatTime(snapModel.create_time, context)
            } else {
                val preSnap = mSnapDataList[position - 1]
                // The new-message tag sits on the row right after the snap whose id equals
                // conversationId, so it marks the first message past that one.
                if (preSnap.id == conversationId) {
                    itemView.findViewById<LinearLayout>(id.new_msg_tag).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<LinearLayout>(id.new_msg_tag).visibility = View.GONE
                }

                // The date label shows only when this snap's create_time falls on a different day
                // than the previous one.
                if (isSameDayStatic(preSnap.create_time, snapModel.create_time)) {
                    itemView.findViewById<TextView>(id.chat_date_time).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(id.chat_date_time).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(id.chat_date_time).text =
                        CommonUtils.formatChatTime(snapModel.create_time, context)
                }

                // Consecutive snaps in the same group share a single head; only the first of a run
                // shows it.
                if (isSameGroupStatic(preSnap, snapModel)) {
                    itemView.findViewById<SpaceMemberHeadView>(id.chat_frame_head).visibility = View.GONE
                } else {
                    itemView.findViewById<SpaceMemberHeadView>(id.chat_frame_head).visibility = View.VISIBLE
                }
            }

            // Bubble side, like the long-click rule below, is chosen by comparing the owner with
            // the signed-in user's uid.
            setBubbleSide(snapModel.ownerId == CCApplication.getApp().user.uid)
            val name = chatRemarkProvider(snapModel.ownerId, snapModel.owner_head) as String
            val roleType = roleTypeProvider(snapModel.ownerId, snapModel.highest_role_type)
            itemView.findViewById<SpaceMemberHeadView>(id.chat_frame_head).setHead(name, roleType, toPixels(40f), toPixels(40f), toPixels(16f), toPixels(16f))
            itemView.findViewById<SpaceMemberHeadView>(id.chat_frame_head).setOnClickListener(View.OnClickListener {
                // Only a positive ownerId opens a profile; a click with 0 or below does nothing.
                if (snapModel.ownerId > 0) {
                    Navigator.openUserProfileWithSource(context, snapModel.ownerId, profilePanelStyle)
                }
            })

            if (snapModel.ownerId == CCApplication.getApp().user.uid) {
                // Returning true consumes the long click on one's own head, so it does nothing.
                itemView.findViewById<SpaceMemberHeadView>(id.chat_frame_head).setOnLongClickListener(View.OnLongClickListener { true })
            } else {
                itemView.findViewById<SpaceMemberHeadView>(id.chat_frame_head).setOnLongClickListener(View.OnLongClickListener {
                    return@OnLongClickListener messageChecker(snapModel.ownerId, snapModel.owner_name)
                })
            }

            // Both checks are needed: a positive replied_snap_id alone does not mean the quoted
            // snap was loaded, and the `!!` below relies on the null check here.
            if (snapModel.replied_snap_id > 0 && snapModel.replied_snap != null) {
                // Views are recycled, so the quote frame and the cached image list must be emptied
                // before refilling; otherwise an earlier row's quote would remain and imageViews
                // would hold views from a detached layout.
                itemView.findViewById<FrameLayout>(id.item_quote_frame).removeAllViews()
                imageViews.clear()
                val repliedSnap = snapModel.replied_snap!!
                itemView.findViewById<RelativeLayout>(id.item_quote_layout).visibility = View.VISIBLE
                // Tapping the quote hands the replied snap's id to onSnapFocus.
                itemView.findViewById<View>(id.item_quote_cover).setOnClickListener(View.OnClickListener {
                    onSnapFocus(repliedSnap.id)
                })
                itemView.findViewById<AreTextView>(id.chat_frame_quote_name).fromHtml(nicknameProvider(repliedSnap.ownerId, repliedSnap.owner_name) as String)
                itemView.findViewById<TextView>(id.chat_frame_quote_time).text = DateUtil.formatTime(repliedSnap.create_time)

                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                if (repliedSnap.type == 2 || repliedSnap.type == 8) {
                    // Type 8 picks the layout by image count, any other image type shows one
                    // image. A count of 0 or above 8 falls to the nine-image layout, e.g. 3 images
                    // inflate img_3 and 12 inflate img_9.
                    val quotePhotoType = if (repliedSnap.type == 8) repliedSnap.multi_images.size else 1
                    val inflater = LayoutInflater.from(context)
                    val rootView: View
                    val parent = itemView.findViewById<FrameLayout>(id.item_quote_frame)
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
                    tintDividers(rootView)
                    collectImageViews(imageViews, rootView)

                    // For a single-image quote an ImageInfo is built from the replied snap's own
                    // image fields, so bindImages always receives a list.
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
                    // The images are bound under the id of the row's own snap, not the quoted one.
                    bindImages(snapModel.id, infoList, imageViews, false)
                } else {
                    val tv = AreTextView(context)
                    tv.setTextSize(2, 14f)
                    tv.setTextColor(Color.parseColor("#979797"))
                    itemView.findViewById<FrameLayout>(id.item_quote_frame).addView(tv, params)
                    tv.fromHtml(
                        if (repliedSnap.status == 1) {
                            // 被引用的消息已撤回
                            context.getString(R.string.chat_message_withdrawn)
                        } else {
                            SnapTextHelper.getDisplayText(snapModel.replied_snap)
                        }
                    )
                }
            } else {
                itemView.findViewById<RelativeLayout>(id.item_quote_layout).visibility = View.GONE
                itemView.findViewById<FrameLayout>(id.item_quote_frame).removeAllViews()
            }

            // Flash the row whose id matches lastSnapId2: alpha goes 0 → 255 → 0 over 600 ms on a
            // warm tint, then setCurrentUid(0L) runs so the flash is not meant to repeat on every
            // rebind; any other row has its background reset to 0 because recycled views may still
            // carry the tint.
            if (snapModel.id == lastSnapId2) {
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
    }

}
