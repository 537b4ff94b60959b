package com.veltetro.profilemail.ui.chat.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.FunRecylerAdapter
import com.veltetro.profilemail.data.Channel

/**
 * The channels of the current space, to pick one to forward a message into. A tap reports the
 * channel to the click listener (action 0).
 */
class RewardChannelAdapter(context: Context) : FunRecylerAdapter(context) {

    private val channels: List<Channel> = CCApplication.getInstance().currentSpace?.channels ?: emptyList()

    override fun getItemCount(): Int = channels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        ChannelHolder(inflater.inflate(R.layout.list_item_simple_user, parent, false))

    private inner class ChannelHolder(view: View) : BaseViewHolder(view) {

        override fun bind(position: Int) {
            val channel = channels[position]
            rootView.findViewById<TextView>(R.id.user_name).text = channel.name
            rootView.setOnClickListener { listener?.onAction(0, channel) }
        }
    }
}
