package com.veltetro.profilemail.ui.chat.adapter

import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCImageView
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.dlg.CommonPopup
import com.veltetro.profilemail.base.view.SpaceMemberHeadView
import com.veltetro.profilemail.data.ImageInfo
import com.veltetro.profilemail.data.Snap
import com.chinalwb.are.render.AreTextView

class ChatContentAdapter : ChatBaseRecylerAdapter() {

    private val scope: f.t.c_2
    private var onRefresh: (() -> Unit)? = null
    private var nicknameProvider: ((Long, String) -> String)? = null

    /**
     * TextMessageHolder
     * 负责展示普通文字消息和发送状态
     */
    inner class TextMessageHolder(itemView: View) : MessageViewHolder(itemView) {
        /**
         * getColorCompat
         * 绑定文本内容、长按菜单和发送失败样式
         */
        override fun getColorCompat(position: Int) {
            super.getColorCompat(position)
            itemView.findViewById<AreTextView>(id.chat_text).fromHtml(snapModel.text_content)
            itemView.findViewById<View>(id.chat_text).setOnLongClickListener {
                showMessageMenu(snapModel, itemView.findViewById(id.chat_text))
            }
            updateSendStatus(snapModel, itemView.findViewById(id.chat_text_error_image))
        }

        /**
         * setBubbleSide
         * 设置文本气泡的左右样式
         */
        override fun setBubbleSide(right: Boolean) {
            super.setBubbleSide(right)
            // Each branch removes the rule set by the other side before adding its own. This keeps
            // a recycled view from holding both alignments at once.
            if (right) {
                itemView.findViewById<View>(id.chat_text).setBackgroundResource(R.drawable.app_corners20dp_ffcf23_except_right_bottom)
                itemView.findViewById<AreTextView>(id.chat_text).setTextColor(getColor(R.color.fefefe))
                val chat_text_params = itemView.findViewById<TextView>(id.chat_text).layoutParams as RelativeLayout.LayoutParams
                chat_text_params.removeRule(RelativeLayout.ALIGN_PARENT_START)
                chat_text_params.addRule(RelativeLayout.ALIGN_PARENT_END)
                val error_params =
                    itemView.findViewById<ImageView>(id.chat_text_error_image).layoutParams as RelativeLayout.LayoutParams
                error_params.removeRule(RelativeLayout.END_OF)
                error_params.addRule(RelativeLayout.START_OF, R.id.chat_text)
            } else {
                itemView.findViewById<View>(id.chat_text).setBackgroundResource(R.drawable.app_corners20dp_f6_except_left_bottom)
                itemView.findViewById<AreTextView>(id.chat_text).setTextColor(getColor(com.ralnovo.`fun`.emojilibs.R.color.b1a))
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
     * MessageViewHolder
     * 负责消息公共布局、图片绑定和长按菜单
     */
    open inner class MessageViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Must be assigned before any method reads it; the subclass bind reads it right after
         * super.getColorCompat, so the base bind is expected to set it.
         */
        lateinit var snapModel: Snap
        private val imageViews = arrayListOf<FCImageView>()

        /**
         * setBubbleSide
         * 设置消息头像与气泡方向
         */
        open fun setBubbleSide(right: Boolean) {
            // 更改气泡方向
            val bubble = itemView.findViewById<FrameLayout>(id.item_frame).getChildAt(0) ?: return
            val layoutParams = bubble.layoutParams as FrameLayout.LayoutParams
            if (right) {
                // Gravity is changed and a layout requested only when it differs, so rebinding a
                // row on the same side costs no layout pass.
                if (layoutParams.gravity != Gravity.END) {
                    layoutParams.gravity = Gravity.END
                    bubble.requestLayout()
                }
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
            // Recursion stops at any view that is not a LinearLayout, so nested layouts below a
            // non-linear child are skipped.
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
            // The list acts as a cache: once filled it is never scanned again, so a holder reused
            // for a layout with a different image count keeps its first set of views.
            if (list.isNotEmpty()) return
            // Looks up ids chat_pic_1 through chat_pic_9 by name and stops at the first one
            // missing, so the views must be numbered without gaps.
            for (i in 1..9) {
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
            // Both lists must be non-empty here, or indexing element 0 throws.
            val imageView = list[0]
            val image: ImageInfo = infoList[0]
            // The single-image layout applies only when there is exactly one image and exactly one
            // view; every other case uses the square grid.
            if (infoList.size == 1 && list.size == 1) {
                val margin = imageView.layoutParams.width
                // Images narrower than snapCount get a fixed width of snapCount; wider ones get -1
                // (MATCH_PARENT). For example, with snapCount 300 an image 200 wide is shown 300
                // wide.
                val width = if (image.width < snapCount) snapCount else -1
                // The width is written and a layout is requested only when it changed, which
                // avoids extra layout passes when rows are rebound.
                if (margin != width) {
                    imageView.layoutParams.width = width
                    imageView.requestLayout()
                }
                imageView.setAspectRatio(clampAspectRatio(image.width.toFloat(), image.height.toFloat()))
                loadImage(imageView, image, modeMulti, id)
            } else {
                // Walks the views, not the images, so infoList must hold at least as many entries
                // as there are views, or infoList[index] throws.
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
                if (modeMulti) {
                    imageView.setOnClickListener { openImagePreview(imageInfo.img_url,id) }
                }
            } else {
                PictureService.loadResource(R.drawable.svg_icon_chat_default_image, imageView)
                // Replaces any listener left from an earlier bind, so a placeholder never opens a
                // preview.
                imageView.setOnClickListener { }
            }
        }

        /**
         * showMessageMenu
         * 展示消息长按操作菜单
         */
        fun showMessageMenu(snap: Snap, view: View): Boolean {
            // A row whose top lies above the list is scrolled into view first, so the popup has
            // room to anchor.
            if (itemView.y < 0) {
                callback_move_to_position(mSnapDataList.indexOf(snap))
            }
            var shouldShow = false
            val popup = CommonPopup(mContext)
            // Types 9 and 2 carry an img_id; type 8 qualifies only with exactly one image in
            // multi_images. Every other case yields 0, which hides the add-GIF item.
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
                popup.addTextItem(mContext.getString(R.string.chat_add_gif), OpenImageAction(this, imgId))
            }
            if (snap.type == 1) {
                shouldShow = true
                popup.addTextItem(mContext.getString(R.string.copy), CopyTextAction(this, view))
            }
            showSnapActions(snap, EmptyAction, NoOpAction)
            // Withdraw is offered only for the current user's messages whose send status is 0.
            // Other messages get delete only when isSnapDisplayed allows it for the channel.
            val is_self =
                snap.snap_send_status == 0 && snap.ownerId == CCApplication.getApp().user.uid
            if (is_self) {
                popup.addTextItem(mContext.getString(R.string.withdraw_message), SnapInvokeAction(this, snap))
                shouldShow = true
            } else {
                if (isSnapDisplayed(snap.channel_id)) {
                    shouldShow = true
                    popup.addTextItem(mContext.getString(com.ralnovo.`fun`.emojilibs.R.string.delete), SnapInvokeAction2(this, snap))
                }
            }
            // With no items the popup is never shown and false is returned, so the long press is
            // not consumed.
            if (shouldShow) {
                popup.showAsDropDownAt(view)
            }
            return shouldShow
        }
    }

    /**
     * WeakMessageHolder
     * 负责弱提示消息和日期分隔展示
     */
    inner class WeakMessageHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * getColorCompat
         * 绑定弱提示文本和日期分隔逻辑
         */
        override fun getColorCompat(position: Int) {
            val snap = mSnapDataList[position]
            // The first item always shows a date. Later items show one only when their day differs
            // from the item above, so the list order decides where separators appear.
            if (position == 0) {
                itemView.findViewById<TextView>(id.chat_weak_date).visibility = View.VISIBLE
                itemView.findViewById<TextView>(id.chat_weak_date).text = formatDateLabel(snap.create_time)
            } else {
                val prev = mSnapDataList[position - 1]
                if (isSameDayStatic(prev.create_time, snap.create_time)) {
                    itemView.findViewById<TextView>(id.chat_weak_date).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(id.chat_weak_date).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(id.chat_weak_date).text = formatDateLabel(snap.create_time)
                }
            }
            itemView.findViewById<AreTextView>(id.chat_weak_msg).fromHtml(snap.text_content)
        }
    }
}
