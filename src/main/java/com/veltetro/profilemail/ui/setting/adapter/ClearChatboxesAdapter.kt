/*
 * Backs a selectable list of chatboxes that the user can clear. The selection is kept as row
 * positions in checkList, with a flag that records whether every row is selected. Callbacks report
 * the selected count and each change into or out of the all-selected state. setChatboxes and
 * deleteChecked both reset the selection. getCheckedIds resolves positions against the current
 * rows, so it must run before deleteChecked changes them. Each row shows an avatar and name
 * according to the chatbox type, and tapping it toggles its selection.
 */
package com.veltetro.profilemail.ui.setting.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.db.ChatDbManager
import com.veltetro.profilemail.base.FunRecylerAdapter
import com.veltetro.profilemail.data.ChatBox
import kotlinx.android.synthetic.main.adapter_clear_chatbox.view.*

class ClearChatboxesAdapter(context: Context) : FunRecylerAdapter(context) {


    private var chatboxes: ArrayList<ChatBox> = arrayListOf()

    // Holds indexes into chatboxes, not ids, and is re-sorted ascending after each change, so
    // getCheckedIds returns ids in row order.
    private var checkList = arrayListOf<Int>()

    // Kept apart from isAllChecked() so that toggleCheck fires allListener or unAllListener only
    // when the state actually flips.
    private var allChecked = false

    private var allListener: () -> Unit = {}
    private var unAllListener: () -> Unit = {}
    private var countEvent: (Int) -> Unit = {}

    override fun getItemCount(): Int = chatboxes.size

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): BaseViewHolder {
        val view = inflater.inflate(R.layout.adapter_clear_chatbox, group, false)
        return ChatboxViewHolder(view)
    }

    // Counts match for an empty list too, so this gives true when there are no rows.
    fun isAllChecked(): Boolean = checkList.size == chatboxes.size

    fun setAllListener(allListener: () -> Unit) {
        this.allListener = allListener
    }

    fun setUnAllListener(unAllListener: () -> Unit) {
        this.unAllListener = unAllListener
    }

    fun setCountEvent(countEvent: (Int) -> Unit) {
        this.countEvent = countEvent
    }

    // The new list replaces the old rows, and checked positions are cleared since they no longer
    // refer to the same chatboxes.
    fun setChatboxes(list: List<ChatBox>) {
        chatboxes.clear()
        if (!list.isEmpty()) {
            chatboxes.addAll(list)
        }
        // Also reports a count of 0 and fires unAllListener.
        uncheckAll()
    }

    // Adds only the missing indexes, so there are no duplicates. For example, with 3 rows and [1]
    // checked, checkList becomes [0, 1, 2] and countEvent receives 3.
    fun checkAll() {
        (0 until chatboxes.size).forEach {
            if (!checkList.contains(it)) {
                checkList.add(it)
            }
        }
        checkList.sort()
        notifyDataSetChanged()
        allChecked = true
        countEvent(checkList.size)
        allListener()
    }

    fun uncheckAll() {
        checkList.clear()
        notifyDataSetChanged()
        allChecked = false
        countEvent(checkList.size)
        unAllListener()
    }

    // Each position is looked up in the current chatboxes, so the ids are only valid until the
    // rows change.
    fun getCheckedIds() : List<Long> {
        if (checkList.size == 0){
            return emptyList()
        }else {
            val result = arrayListOf<Long>()
            (0 until checkList.size).forEach {
                result.add(chatboxes[checkList[it]].id)
            }
            return  result
        }
    }

    fun deleteChecked() {
        if (allChecked) {
            chatboxes.clear()
            uncheckAll()
        } else {
            // The selected rows are collected first and then removed together, because removing
            // them one by one by index would shift the positions of later rows.
            val list = arrayListOf<ChatBox>()
            (0 until checkList.size).forEach {
                list.add(chatboxes[checkList[it]])
            }
            chatboxes.removeAll(list)
            // The redraw comes from uncheckAll's notifyDataSetChanged, which also clears the stale
            // positions.
            uncheckAll()
        }
    }


    inner class ChatboxViewHolder(view: View) : BaseViewHolder(view) {
        override fun getColorCompat(position: Int) {
            val chatbox = chatboxes[position]
            var letterUser = chatbox.letterUser
            // For types other than 0 and 4, only the message count and check box below are set.
            when (chatbox.type) {
                // single chat
                0 -> {
                    val user = chatbox.getSingleUser(CCApplication.getApp().getUid())
                    if (user != null) {
                        PictureService.loadResized(
                            user.avatar_url,
                            rootView.clear_head,
                            dpToPx(50f), dpToPx(50f)
                        )
                        rootView.clear_letter.visibility = View.GONE
                        rootView.clear_intimacy_score.visibility = View.GONE
                        rootView.clear_name.text = user.getDisplayNameOrNickName()
                    }

                }
                // letter chat
                4 -> {

                    if (letterUser == null) {
                        // Falls back to a database lookup by chatbox id when the chatbox carries
                        // no letterUser. The result stays local and is not stored back.
                        letterUser = ChatDbManager.getInstance().getLetterUser(chatbox.id)
                    }

                    if (letterUser != null) {
                        PictureService.loadResized(
                                PictureService.buildThumbnailUrl(letterUser.avatar_url, dpToPx(50f), dpToPx(50f)),
                                rootView.clear_head,
                                dpToPx(50f), dpToPx(50f)
                        )
                        rootView.clear_intimacy_score.visibility = View.VISIBLE
                        rootView.clear_intimacy_score.text = context.getString(R.string.percent_count, chatbox.intimacy_score)
                        rootView.clear_letter.visibility = View.VISIBLE
                        // Gender 1 gets the male icon, and any other value gets the female one.
                        if (letterUser.gender == 1) {
                            rootView.clear_letter.setImageResource(R.drawable.letter_msg_male_icon)
                        } else {
                            rootView.clear_letter.setImageResource(R.drawable.letter_msg_female_icon)
                        }
                        rootView.clear_name.text = letterUser.nick_name
                    }

                }
            }
            rootView.clear_size.text = context.getString(R.string.msg_count, chatbox.setLoadSnapsCount())

            // Read from checkList on every bind, so a recycled view shows the state of the
            // position now bound.
            rootView.clear_check.isChecked = checkList.contains(position)
            rootView.setOnClickListener {
                toggleCheck(position)
            }
        }

    }

    // Unchecking always leaves the all-selected state. Checking enters it only when the set
    // becomes complete. For example, with 3 rows and [0, 2] checked, toggling 1 gives [0, 1, 2],
    // allListener fires and countEvent receives 3.
    fun toggleCheck(position: Int?) {
        if (checkList.contains(position)) {
            position?.let { checkList.remove(it) }
            if (allChecked) {
                allChecked = false
                unAllListener()
            }
        } else {
            position?.let { checkList.add(it) }
            if (!allChecked && isAllChecked()) {
                allChecked = true
                allListener()
            }
        }
        checkList.sort()
        // Only the toggled row is redrawn.
        notifyItemChanged(position!!)
        countEvent(checkList.size)
    }


}
