package com.veltetro.profilemail.ui.chat.adapter

import android.content.Context
import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veltetro.base.util.GsonUtils
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R as LightyearR
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCImageView
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.R
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.data.ChatJsonMessage
import com.veltetro.profilemail.data.Snap
import com.veltetro.profilemail.data.Space
import com.veltetro.profilemail.data.rsp.CircleJoinParams
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.properties.Delegates

class ChatContentAdapter : ChatBaseRecylerAdapter() {

    private var context: Context by Delegates.notNull()

    private var errorClickListener: ((Snap) -> Unit)? = null

    inner class SpaceHolder(itemView: View): BaseSnapViewHolder(itemView) {

        override fun getColorCompat(position: Int) {
            super.getColorCompat(position)
            // A recycled holder may still have a request in flight for the message it showed
            // before; disposing it keeps that late reply from binding another message's space into
            // this row.
            requestDisposable?.let {  CommonUtils.disposeQuietly(it) }
            val message = GsonUtils.fromJson<ChatJsonMessage>(snapModel.json_content, ChatJsonMessage::class.java)
            PictureService.loadResource(message.spaceDefaultBgDrawable, itemView.findViewById<FCImageView>(R.id.space_bg_image))

            // The card is filled in two passes: the default background now, then the space details
            // once the join-params reply arrives on the main thread.
            requestDisposable = CCApplication.getApp().getApiService().getCircleJoinParams(message.invite_code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object: HttpCallback<CommonRsp<CircleJoinParams>>() {

                        override fun onSuccess(commonRsp: CommonRsp<CircleJoinParams>) {
                            // Any nonzero code is shown as a closed invite, the same as a network
                            // error or failure, so the row never stays on the default background
                            // only.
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

            itemView.findViewById<CardView>(R.id.chat_space_layout).setOnLongClickListener(object : View.OnLongClickListener{
                override fun onLongClick(view: View?): Boolean {
                    return showMessageMenu(snapModel, itemView.findViewById<CardView>(R.id.chat_space_layout))
                }
            })

        }

        private var requestDisposable : Disposable? = null

        /**
         * Every branch sets the visibility of all the toggled views, because a recycled row keeps
         * whatever the previous binding left visible.
         */
        fun bindSpace(space: Space?, isExpired: Boolean, inviteCode: String) {
            // one of two background variants is picked at random
            var curVarient = 0
            if (Math.random() > 0.5) {
                curVarient = 1
            }
            // A null space is the shared path for nonzero codes, errors and failures; it hides the
            // cover image and shows the unknown-space name and closed-invite text.
            if (space == null) {
                if (curVarient != 0) {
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
                // The return ends the null case before any use of space below.
                return
            } else {
                if (curVarient != 0) {
                    PictureService.loadResource(LightyearR.drawable.chat_space_bg_1, itemView.findViewById<FCImageView>(R.id.space_bg_image))
                } else {
                    PictureService.loadResource(LightyearR.drawable.chat_space_bg_2, itemView.findViewById<FCImageView>(R.id.space_bg_image))
                }
                itemView.findViewById<ImageView>(R.id.space_image).visibility = View.VISIBLE
                // The cover is requested at 70 by 70 after conversion with toPixels.
                PictureService.loadResized(space.cover_url, itemView.findViewById<FCImageView>(R.id.space_image), toPixels(70f), toPixels(70f))
                itemView.findViewById<TextView>(R.id.space_name).text = space.name

                // A known space with an expired code keeps its name and cover but swaps the member
                // count for the closed-invite text.
                if (isExpired) {
                    itemView.findViewById<TextView>(R.id.space_count).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    itemView.findViewById<TextView>(R.id.space_count).text = context.getString(LightyearR.string.star_invite_code_closed)

                    itemView.findViewById<LinearLayout>(R.id.invalid_bg).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.space_join_desc).visibility = View.GONE
                    itemView.findViewById<View>(R.id.space_join_divider).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.space_join).visibility = View.GONE

                    itemView.findViewById<TextView>(R.id.invite_invalid).visibility = View.VISIBLE
                    // This branch wires ConfirmClickListener2, while the null-space branch wires
                    // ConfirmClickListener, so the two closed-invite states can be told apart on
                    // click.
                    itemView.findViewById<TextView>(R.id.invite_invalid).setOnClickListener(
                            ConfirmClickListener2(this, inviteCode)
                    )
                } else {
                    // Only the joinable state shows the leading dot drawable; the closed states
                    // clear it with zeros.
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
                    // The invalid-invite view is hidden here so a row reused from a closed invite
                    // does not keep showing it.
                    itemView.findViewById<TextView>(R.id.invite_invalid).visibility = View.GONE
                }

            }
        }

    }


    inner class RedPacketHolder(itemView: View): BaseSnapViewHolder(itemView){

        override fun getColorCompat(position: Int) {
            super.getColorCompat(position)

            itemView.findViewById<TextView>(R.id.red_packet_desc).apply {
                // The description text is replaced on every bind, so a recycled red-packet row
                // never keeps the previous message.
                text = snapModel.red_packet.message
            }
            snapModel.red_packet.status
        }

    }


}
