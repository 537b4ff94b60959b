/*
 * Shows a mixed list of search results in a RecyclerView, where each entry is a User, a LetterUser
 * or a ChatRecords object held in one untyped list. getItemViewType turns an entry's class, and a
 * User's header_type, into a view-type code. onCreateViewHolder maps that code to one of four
 * holders, whose getColorCompat reads listData[position] and fills the views. Names, nick names
 * and chat text are marked using the current keyword. setData and clear replace the list and
 * redraw every row. setKeyword only swaps the keyword, so rows pick up a new one when they are
 * next bound.
 */
package com.veltetro.profilemail.ui.mail.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.db.ChatDbManager
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.base.FunRecylerAdapter
import com.veltetro.profilemail.data.ChatBox
import com.veltetro.profilemail.data.ChatRecords
import com.veltetro.profilemail.data.LetterUser
import com.veltetro.profilemail.data.User
import kotlinx.android.synthetic.main.search_adapter_chatbox.view.*
import kotlinx.android.synthetic.main.search_adapter_header.view.*
import kotlinx.android.synthetic.main.search_adapter_more.view.*
import kotlinx.android.synthetic.main.search_adapter_user.view.*
import java.util.regex.Pattern

class SearchAdapter(context: Context, key: String) : FunRecylerAdapter(context) {

    /**
     * Both highlighting helpers check TextUtils.isEmpty on this value, so an empty keyword marks
     * nothing.
     */
    private var keyword = ""
    /**
     * Holds entries of different classes; both the view type and each holder's bind logic are
     * chosen by runtime type checks on these elements.
     */
    private val listData = ArrayList<Any>()

    init {
        keyword = key
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    /**
     * A User with header_type 0 is a plain user row (1001); any other header_type is returned
     * unchanged, so 1000 gives a header and, for example, 1003 falls to the "more" row. A
     * LetterUser is also a user row, and every other object, ChatRecords included, becomes 1002.
     */
    override fun getItemViewType(position: Int): Int {
        val obj = listData[position]
        if (obj is User) {
            if (obj.header_type == 0) return 1001
            return obj.header_type
        } else if (obj is LetterUser) return 1001
        else return 1002
    }

    // Colors every case-insensitive occurrence of the keyword in the text
    private fun highlightKeyword(str: String?): CharSequence {
        val spannableStr = SpannableString(str)
        // The isEmpty guard matters because contains with an empty keyword returns true, and the
        // later find loop would then keep finding zero-length matches.
        if (spannableStr.contains(keyword, true) && !TextUtils.isEmpty(keyword)) {
            // Pattern.quote makes regex metacharacters in the keyword literal, so "a.b" matches
            // only the text "a.b" and not "axb".
            val pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE or Pattern.MULTILINE)
            val matcher = pattern.matcher(spannableStr)
            // Each match gets its own span. For keyword "an" and text "Anna and", spans cover
            // [0,2) and [5,7), colouring "An" and "an".
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                spannableStr.setSpan(ForegroundColorSpan(Color.parseColor("#FF4E4E")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannableStr
    }

    /**
     * Returns true only if the keyword is non-empty and occurs in str, ignoring case. The user row
     * uses it to decide what the description line shows.
     */
    private fun containsKeyword(str: String): Boolean {
        if (str.contains(keyword, true) && !TextUtils.isEmpty(keyword)) {
            val pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(str)
            return matcher.find()
        }
        return false
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            // 1000: section header, 1001: user, 1002: chat records, anything else: "more" row
            1000 -> {
                HeaderViewHolder(mInflater.inflate(R.layout.search_adapter_header, group, false))
            }
            1001 -> {
                UserViewHolder(mInflater.inflate(R.layout.search_adapter_user, group, false))
            }
            1002 -> {
                ChatBoxViewHolder(mInflater.inflate(R.layout.search_adapter_chatbox, group, false))
            }
            else -> {
                MoreViewHolder(mInflater.inflate(R.layout.search_adapter_more, group, false))
            }
        }
    }

    inner class HeaderViewHolder(inflate: View) : BaseViewHolder(inflate) {
        /**
         * getColorCompat serves as the bind step here and receives the adapter position. Non-User
         * entries leave the title text unchanged.
         */
        override fun getColorCompat(position: Int) {
            val item = listData[position]
            if (item is User) {
                contentView.search_title.text = item.displayNameOrNickName
            }
        }
    }

    inner class UserViewHolder(inflate: View) : BaseViewHolder(inflate) {
        override fun getColorCompat(position: Int) {
            val item = listData[position]
            if (item is User) {
                PictureService.loadResized(item.avatar_url, contentView.search_head, dpToPx(45f), dpToPx(45f))
                // The display name is shown only when it is set and differs from the nick name;
                // otherwise the nick name is shown, and either one is passed through
                // highlightKeyword.
                if (!item.display_name.isNullOrEmpty() && item.display_name != item.nick_name) {
                    contentView.search_name.text = highlightKeyword(item.display_name)
                } else {
                    contentView.search_name.text = highlightKeyword(item.nick_name)
                }
                contentView.search_letter.visibility = View.GONE
                // The `!!` is reached only with a non-empty display_name, because `||`
                // short-circuits. If the shown name explains the match, the gender icon and info
                // line appear. Otherwise the match must be in the nick name, which the description
                // then shows after its label. Example: display "Bob", nick "Robert", keyword "rob"
                // gives the label plus "Robert" with "Rob" coloured.
                if (item.display_name.isNullOrEmpty() || containsKeyword(item.display_name!!) || item.display_name == item.nick_name) {
                    contentView.search_gender.visibility = View.VISIBLE
                    contentView.search_gender.setImageResource(if (item.gender == 2) R.drawable.search_sex_female_icon else R.drawable.search_sex_male_icon)
                    contentView.search_desc.text = context.getString(R.string.letter_intimacy_user_info, item.constellation, item.age_section)
                } else {
                    contentView.search_gender.visibility = View.GONE
                    contentView.search_desc.text = SpannableStringBuilder(context.getString(R.string.nick_name2))
                            .append(highlightKeyword(item.nick_name))
                }
                // Tapping the avatar opens the profile directly, while tapping elsewhere on the
                // row goes to the listener below.
                contentView.search_head.setOnClickListener {
                    Navigator.openUserProfile(context, item.uid)
                }
            }
            if (item is LetterUser) {
                // For a LetterUser a thumbnail URL is built first and then loaded at 45dp. The
                // letter icon is also shown, picked by gender 1 versus any other value.
                PictureService.loadResized(PictureService.buildThumbnailUrl(item.avatar_url, dpToPx(45f), dpToPx(45f)), contentView.search_head, dpToPx(45f), dpToPx(45f))
                contentView.search_name.text = highlightKeyword(item.nick_name)
                contentView.search_gender.visibility = View.VISIBLE
                contentView.search_gender.setImageResource(if (item.gender == 2) R.drawable.search_sex_female_icon else R.drawable.search_sex_male_icon)
                contentView.search_desc.text = context.getString(R.string.letter_intimacy_user_info, item.constellation, item.age_section)
                contentView.search_letter.visibility = View.VISIBLE
                if (item.gender == 1) {
                    contentView.search_letter.setImageResource(R.drawable.letter_msg_male_icon)
                } else {
                    contentView.search_letter.setImageResource(R.drawable.letter_msg_female_icon)
                }
            }
            // This is set for every bound entry whatever its class, and reports the position and
            // the raw list element.
            contentView.setOnClickListener {
                listener?.onAction(position, item)
            }
        }
    }


    inner class ChatBoxViewHolder(inflate: View) : BaseViewHolder(inflate) {
        override fun getColorCompat(position: Int) {
            val item = listData[position]
            if (item is ChatRecords) {
                val chatBox: ChatBox? = item.chatBox
                val snaps = item.snaps
                // A null or empty snaps list counts as 0, which selects the "clear content" case
                // below.
                val snap_size = if (snaps.isNullOrEmpty()) 0 else snaps.size

                if (chatBox != null) {
                    // A non-zero type is handled as a letter chat built around a LetterUser, while
                    // type 0 takes the single-user branch further down.
                    if (chatBox.type != 0) {
                        // The LetterUser attached to the chat box is preferred, and ChatDbManager
                        // is queried by the box id only when it is absent. If both are null, this
                        // row's name, icon and content are left unchanged.
                        val user = if (chatBox.letterUser != null) chatBox.letterUser else ChatDbManager.getInstance().getLetterUser(chatBox.id)
                        if (user != null) {
                            val myUser = CCApplication.getApp().currentUser
                            contentView.search_chat_name.text = user.nick_name
                            contentView.search_chat_letter.visibility = View.VISIBLE
                            // Time starts hidden here and is shown only in the single-snap case
                            // when searchUser is set.
                            contentView.search_chat_time.visibility = View.GONE
                            if (user.gender == 1) {
                                contentView.search_chat_letter.setImageResource(R.drawable.letter_msg_male_icon)
                            } else {
                                contentView.search_chat_letter.setImageResource(R.drawable.letter_msg_female_icon)
                            }
                            // With no snaps the content is cleared, and the name, content and
                            // time listeners at the end are still set for this row.
                            // Several matching snaps are summarized as a count, with the other
                            // user's avatar. A single snap shows its text with the keyword
                            // highlighted.
                            if (snap_size == 0) {
                                contentView.search_chat_content.text = ""
                            } else if (snap_size > 1) {
                                // With several matches the other user's thumbnail is loaded and
                                // the content becomes a count string. For example, 3 snaps formats
                                // chat_record_hint_count with 3.
                                val url = PictureService.buildThumbnailUrl(user.avatar_url, dpToPx(45f), dpToPx(45f))
                                PictureService.loadResized(url, contentView.search_chat_head, dpToPx(45f), dpToPx(45f))
                                contentView.search_chat_content.text = context.getString(R.string.chat_record_hint_count, snap_size)
                            } else {
                                val snap = snaps?.get(0)
                                if (snap != null) {
                                    CommonUtils.setKeywordEllipsizedText(contentView.search_chat_content, snap.text_content, keyword, true)
                                    // A single snap the current user wrote, found through a user
                                    // search, is shown with the current user's own avatar and name
                                    // and with the letter icon hidden. Any other snap shows the
                                    // other user's thumbnail.
                                    if (snap.ownerId == myUser.uid && item.searchUser) {
                                        val user = CCApplication.getApp().currentUser
                                        PictureService.loadResized(user.avatar_url, contentView.search_chat_head, dpToPx(45f), dpToPx(45f))
                                        contentView.search_chat_name.text = myUser.displayNameOrNickName
                                        contentView.search_chat_letter.visibility = View.GONE
                                    } else {
                                        val url = PictureService.buildThumbnailUrl(user.avatar_url, dpToPx(45f), dpToPx(45f))
                                        PictureService.loadResized(url, contentView.search_chat_head, dpToPx(45f), dpToPx(45f))
                                    }
                                    // In letter chats an avatar tap goes to the listener. Type 0
                                    // chats instead open the other user's profile directly.
                                    contentView.search_chat_head.setOnClickListener {
                                        listener?.onAction(position, item)
                                    }
                                    if (item.searchUser) {
                                        contentView.search_chat_time.visibility = View.VISIBLE
                                        contentView.search_chat_time.text = CommonUtils.formatRelativeDate(snap.create_time, context)
                                    } else {
                                        contentView.search_chat_time.visibility = View.GONE
                                    }
                                }
                            }
                        }
                    } else {
                        // If no user is returned here, the avatar, name and avatar click are left
                        // unchanged, but the icons and content below are still updated.
                        val user = chatBox.getSingleUser(CCApplication.getApp().uid)
                        if (user != null) {
                            PictureService.loadResized(user.avatar_url, contentView.search_chat_head, dpToPx(45f), dpToPx(45f))
                            contentView.search_chat_name.text = user.displayNameOrNickName
                            contentView.search_chat_head.setOnClickListener {
                                Navigator.openUserProfile(context, user.uid)
                            }
                        }
                        contentView.search_chat_letter.visibility = View.GONE
                        contentView.search_chat_time.visibility = View.GONE
                        // As above, zero snaps clears the content; the listeners at the end are still set.
                        if (snap_size == 0) {
                            contentView.search_chat_content.text = ""
                        } else if (snap_size > 1) {
                            // Unlike the letter branch, the count case here loads no avatar, so
                            // the head set just above stays.
                            contentView.search_chat_content.text = context.getString(R.string.chat_record_hint_count, snap_size)
                        } else {
                            val snap = snaps?.get(0)
                            if (snap != null) {
                                CommonUtils.setKeywordEllipsizedText(contentView.search_chat_content, snap.text_content, keyword, true)
                                if (item.searchUser) {
                                    contentView.search_chat_time.visibility = View.VISIBLE
                                    contentView.search_chat_time.text = CommonUtils.formatRelativeDate(snap.create_time, context)
                                } else {
                                    contentView.search_chat_time.visibility = View.GONE
                                }
                            }
                        }
                    }
                }
            }
            // These three listeners are attached for every bound entry, even when it is not a
            // ChatRecords or its chatBox is null.
            contentView.search_chat_name.setOnClickListener {
                listener?.onAction(position, item)
            }
            contentView.search_chat_content.setOnClickListener {
                listener?.onAction(position, item)
            }
            contentView.search_chat_time.setOnClickListener {
                listener?.onAction(position, item)
            }
        }
    }

    inner class MoreViewHolder(inflate: View) : BaseViewHolder(inflate) {
        /**
         * Any view type other than 1000 to 1002 lands here; only a User entry sets the title, but
         * the whole row always reports clicks to the listener.
         */
        override fun getColorCompat(position: Int) {
            val item = listData[position]
            if (item is User) {
                contentView.serach_more_title.text = item.displayNameOrNickName
            }
            contentView.setOnClickListener {
                listener?.onAction(position, item)
            }
        }
    }

    /**
     * No notify is issued, so rows already on screen keep their old highlighting until they are
     * rebound, for example by the next setData.
     */
    fun setKeyword(key: String) {
        keyword = key
    }

    /**
     * The elements of query are copied into the adapter's own list, so later changes to the
     * caller's list do not reach the adapter. notifyDataSetChanged then rebinds every row.
     */
    fun setData(query: List<Any>) {
        listData.clear()
        listData.addAll(query)
        notifyDataSetChanged()
    }

    /**
     * Empties the list and triggers a full redraw, after which getItemCount reports 0.
     */
    fun clear() {
        listData.clear()
        notifyDataSetChanged()
    }
}
