/*
 * Shows a list of channels and forwards a chat message to the one the user taps. onCreate reads
 * the message from the Intent and builds the list. A tap on a row goes through the adapter's click
 * listener to shareToChannel. shareToChannel hands the message to SnapManager, then shows a result
 * toast and closes the screen. The chatMessage field is the only shared state: it is cleared on
 * the first tap, which gates every later forward.
 */
package com.veltetro.profilemail.ui.chat

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.veltetro.base.recycler.DividerItemDecoration2
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.data.Channel
import com.veltetro.profilemail.data.ChatJsonMessage
import com.veltetro.profilemail.ui.chat.adapter.RewardChannelAdapter

class ChannelRewardActivity : CCActivity() {
    /**
     * Null when the Intent has no message, and after the first forward has been sent; either way,
     * taps on the list do nothing.
     */
    private var chatMessage: ChatJsonMessage? = null
    private lateinit var lavaFriendsAdapter: RewardChannelAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_private_chat_selector)
        // The nullable cast allows a missing extra, which leaves chatMessage null.
        chatMessage = intent.getParcelableExtra<Parcelable>("com.veltetro.fun.ui.profile.TaInfoActivity_data_key") as ChatJsonMessage?
        initViews()
        initExtras()
    }

    private fun initViews() {
        findViewById<TextView>(R.id.toolbar_title).setText(getText(R.string.to_lava_channels))
        findViewById<TextView>(R.id.cancel).setOnClickListener { onBackPressed() }
        lavaFriendsAdapter = RewardChannelAdapter(this)
        // The action argument is ignored, and any item event is treated as a channel pick with its
        // data cast to Channel.
        lavaFriendsAdapter.setClickListener(BaseViewHolder.OnItemActionListener { action, data ->
            shareToChannel(
                data as Channel
            )
        })
        findViewById<FrameLayout>(R.id.recycler_view_frame).setBackgroundColor(Color.parseColor("#F6F6F6"))
        val lp = findViewById<RecyclerView>(R.id.recycler_view).layoutParams as ViewGroup.MarginLayoutParams
        // Adds a 10 dp gap above the list, converted to pixels for the current screen density.
        lp.topMargin = this.dpToPx(10f)
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
            DividerItemDecoration2(
                this, com.ralnovo.`fun`.emojilibs.R.color.color_f6f6f6,
                1
            )
        )
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = lavaFriendsAdapter
    }

    private fun shareToChannel(clickedItem: Channel) {
        // The message is copied to a local before the field is cleared, so the callback still
        // holds it while later taps find null.
        val message = chatMessage
        if (message != null) {
            chatMessage = null
            // The forward goes into the picked channel of its space. The callback shows either a
            // success toast naming the channel or the server's error message.
            SnapManager
                .forwardJsonSnapWithChatbox(clickedItem.space_id, clickedItem.id, message) { isSuccess, errorMsg ->
                    if (isSuccess) {
                        showNotifyToast(
                            R.drawable.ic_operation_success,
                            getString(R.string.shared_to, clickedItem.name)
                        )
                    } else {
                        showNotifyToast(
                            R.drawable.ic_operation_failed,
                            errorMsg
                        )
                    }
                    // The screen closes 2 seconds after either outcome, so the toast has time to
                    // show. Further taps do nothing, as the message is forwarded only once.
                    findViewById<RecyclerView>(R.id.recycler_view).postDelayed({ finish() }, 2000)
                }
        }
    }


    private fun initExtras() {

    }
}
