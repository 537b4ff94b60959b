/*
 * Lets the user choose a chat box to forward the ChatJsonMessage passed in the starting intent.
 * onCreate sets the layout, reads the message, builds the list in initViews and then fills it
 * through loadChatBoxes, which runs ChatBoxLoader on the io scheduler. Tapping a chat box forwards
 * the message with SnapManager, shows a toast with the result and closes the screen two seconds
 * later. Views are looked up through getCachedView, so each id is searched for only once.
 */
package com.veltetro.profilemail.ui.chat

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.R
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.data.ChatBox
import com.veltetro.profilemail.data.ChatJsonMessage
import com.veltetro.profilemail.ui.chat.adapter.RewardFriendsAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class PrivateChatRewardActivity : CCActivity() {

    lateinit var rewardFriendsAdapter: RewardFriendsAdapter

    private var chatJsonMessage: ChatJsonMessage? = null

    /**
     * Created on the first getCachedView call.
     */
    private var viewCache: HashMap<Int, View>? = null

    // Looks up a view by id, caching it for later calls
    fun getCachedView(viewId: Int): View? {
        val cache = this.viewCache ?: HashMap<Int, View>().also {
            this.viewCache = it
        }

        // A cached view skips the search. A view that is not found is not cached, so a later call
        // searches again.
        val view = cache[viewId] ?: findViewById<View>(viewId)
        if (view != null) {
            cache[viewId] = view
        }
        // This returns null for an id that is not in the layout, and the callers cast the result
        // directly, so each id they use must exist.
        return view
    }

    private fun initViews() {
        (getCachedView(R.id.toolbar_title) as TextView).text = getText(com.veltetro.lightyear.R.string.to_lava_friends)

        (getCachedView(R.id.cancel) as TextView).setOnClickListener { onBackPressed() }

        rewardFriendsAdapter = RewardFriendsAdapter(this)
        rewardFriendsAdapter.setClickListener(object : BaseViewHolder.OnItemActionListener {
            override fun onAction(type: Int, chatBox: Any?) {
                // The action type is ignored, and every item is treated as a ChatBox.
                onFriendClicked(chatBox as ChatBox)
            }
        })
        (getCachedView(R.id.recycler_view_frame) as FrameLayout).setBackgroundColor(Color.WHITE)
        (getCachedView(R.id.recycler_view) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (getCachedView(R.id.recycler_view) as RecyclerView).adapter = rewardFriendsAdapter
    }

    private fun loadChatBoxes() {
        val disposable = Observable.create(ChatBoxLoader.instance)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object: DisposableObserver<List<ChatBox>>() {

                    override fun onNext(query: List<ChatBox>) {
                        // Each emission replaces the adapter's whole list.
                        rewardFriendsAdapter.setData(query)
                    }

                    // A load error leaves the list as it is and shows the empty view if nothing is loaded.
                    override fun onError(throwable: Throwable) {
                        if (rewardFriendsAdapter.isEmpty2) {
                            showEmptyView(findViewById<View>(com.veltetro.lightyear.R.id.empty_container) as ViewGroup,
                                    com.veltetro.lightyear.R.drawable.ic_empty_message,
                                    getString(com.veltetro.lightyear.R.string.no_friends))
                        }
                    }

                    // The empty view is shown or removed only after the list has arrived.
                    override fun onComplete() {
                        if (rewardFriendsAdapter.isEmpty2) {
                            showEmptyView(findViewById<View>(com.veltetro.lightyear.R.id.empty_container) as ViewGroup,
                                    com.veltetro.lightyear.R.drawable.ic_empty_message,
                                    getString(com.veltetro.lightyear.R.string.no_friends))

                        } else {
                            removeEmptyView()
                        }
                    }
                })

        subscribe(disposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.veltetro.lightyear.R.layout.ac_private_chat_selector)
        // If this extra is missing, the message stays null and tapping a friend does nothing.
        chatJsonMessage = intent.getParcelableExtra("com.veltetro.fun.ui.profile.TaInfoActivity_data_key")
        initViews()
        loadChatBoxes()
    }

    private fun onFriendClicked(clickedItem: ChatBox) {
        chatJsonMessage?.let {msg ->
            // Forwarded once: taps during the 2 seconds before the screen closes send nothing.
            chatJsonMessage = null
            // A successful forward shows a toast with the chat box name as seen by the current
            // uid, and a failed one shows the returned error message.
            SnapManager.forwardJsonSnap(clickedItem.id, msg) { suc, errorMsg ->
                if (suc) {
                    showNotifyToast(com.veltetro.lightyear.R.drawable.ic_operation_success, getString(com.veltetro.lightyear.R.string.shared_to, clickedItem.getChatboxName(CCApplication.getApp().uid)))
                } else {
                    showNotifyToast(com.veltetro.lightyear.R.drawable.ic_operation_failed, errorMsg)
                }
                (getCachedView(R.id.recycler_view) as RecyclerView).postDelayed({
                    finish()
                }, 2000)

            }
        }

    }
}
