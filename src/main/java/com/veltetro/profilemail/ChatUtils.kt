/*
 * Helper functions for a chat feature: bitmap work (blurring, drawing a view into a bitmap,
 * scaling), finding and removing header entries in user lists, checking and stopping a feed's
 * audio player, and turning a snap into a one-line summary. They sit in a companion object and
 * keep no state between calls. blurBitmap and scaleBitmap recycle the bitmap passed in, so callers
 * must not use it afterward. Summary text comes from the application instance's resources.
 */
package com.veltetro.profilemail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.TextUtils
import android.view.View
import com.veltetro.base.util.GsonUtils
import com.veltetro.lightyear.R
import com.veltetro.profilemail.data.ChatJsonMessage
import com.veltetro.profilemail.data.Feed
import com.veltetro.profilemail.data.Snap
import com.veltetro.profilemail.data.User
import com.veltetro.profilemail.media.AudioPlayer

class ChatUtils {
    companion object HELPER {

        fun blurBitmap(context: Context, bitmap: Bitmap, radius: Int): Bitmap {
            // The source is recycled in finally, so the blur is written into this mutable copy.
            // The copy is made before the try block, so the source stays unrecycled if copying or
            // setup fails.
            val result = bitmap.copy(bitmap.config, true)
            val renderScript = RenderScript.create(context)
            val inputAllocation = Allocation.createFromBitmap(renderScript, bitmap)
            val outputAllocation = Allocation.createTyped(renderScript, inputAllocation.type)
            // U8_4 elements match four-byte pixels such as ARGB_8888. The platform accepts radii
            // above 0 up to 25. Other values make setRadius throw, but finally still frees the
            // RenderScript objects and recycles the source.
            val blurIns = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
            try {
                blurIns.setRadius(radius.toFloat())
                blurIns.setInput(inputAllocation)
                blurIns.forEach(outputAllocation)
                outputAllocation.copyTo(result)
            } finally {
                inputAllocation.destroy()
                outputAllocation.destroy()
                blurIns.destroy()
                renderScript.destroy()
                bitmap.recycle()
            }
            return result
        }

        fun viewToBitmap(view: View): Bitmap {
            // Width and height are zero before the view is laid out, and createBitmap throws for a
            // zero size.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            return bitmap
        }

        /**
         * A header entry has header_type 3 and the name FRAGMENT_TAG. A null list counts as having
         * none. For example, a list whose only header is named FRAGMENT_FRIENDS returns true here
         * and false from hasNoFriendsFragmentUser.
         */
        fun hasNoTagFragmentUser(users: List<User>?): Boolean {
            if (users == null) {
                return true
            }
            return users.none { it.header_type == 3 && TextUtils.equals(it.displayNameOrNickName, "FRAGMENT_TAG") }
        }

        fun hasNoFriendsFragmentUser(users: List<User>?): Boolean {
            if (users == null) {
                return true
            }
            return users.none { it.header_type == 3 && TextUtils.equals(it.displayNameOrNickName, "FRAGMENT_FRIENDS") }
        }

        /**
         * Null gives a new empty list. Otherwise the result is a new list with the remaining users
         * in their original order.
         */
        fun excludeFriendsFragmentUsers(users: List<User>?): List<User> {
            if (users == null) {
                return ArrayList()
            }
            return users.filter {
                !(it.header_type == 3 && TextUtils.equals(it.displayNameOrNickName, "FRAGMENT_FRIENDS"))
            }
        }

        fun excludeTagFragmentUsers(users: List<User>?): List<User> {
            if (users == null) {
                return ArrayList()
            }
            return users.filter {
                !(it.header_type == 3 && TextUtils.equals(it.displayNameOrNickName, "FRAGMENT_TAG"))
            }
        }

        fun getLatestFeed(list: List<Feed>): Feed? {
            // Returns the feed with the largest id, so ids 3, 9 and 5 give the feed with 9. On
            // ties the first such feed wins, and an empty list gives null.
            return list.maxByOrNull { it.id }
        }

        fun scaleBitmap(bitmap: Bitmap, scaleFactor: Float): Bitmap {
            val matrix = Matrix()
            matrix.postScale(scaleFactor, scaleFactor)
            var scaled: Bitmap? = null
            try {
                scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                return scaled
            } finally {
                // The source bitmap is recycled whether or not createBitmap succeeds. When the
                // scale is 1 and the whole bitmap is used, createBitmap may hand back the source
                // itself, which is then kept and not recycled.
                if (scaled !== bitmap) {
                    bitmap.recycle()
                }
            }
        }

        fun isFeedAudioPlaying(feed: Feed?): Boolean {
            // A null feed or a feed without a player counts as not playing.
            feed?.audioPlayer?.let {
                return isAudioPlaying(it)
            }
            return false
        }

        fun isAudioPlaying(audioPlayer: AudioPlayer?): Boolean {
            // An unprepared player counts as not playing, and isPlaying is never asked.
            if (audioPlayer == null || !audioPlayer.isPrepared()) {
                return false
            }
            return audioPlayer.isPlaying()
        }

        /** A feed screen pauses: the feed's voice, if playing, stops. The feed is null before it loads. */
        fun onPause(feed: Feed?) {
            stopIfPlaying(feed?.audioPlayer)
        }

        /** Stops the player if it is playing; true when something was stopped. */
        fun stopIfPlaying(audioPlayer: AudioPlayer?): Boolean {
            if (!isAudioPlaying(audioPlayer)) {
                return false
            }
            // isAudioPlaying returned true, so the player is not null here.
            audioPlayer!!.stop()
            return true
        }

        fun getSnapSummary(snap: Snap): String {
            // Types 8 and 2 both map to the image label. Types 1 and 4, and any unlisted type,
            // return text_content unchanged.
            return when (snap.type) {
                8 -> getAppString(R.string.chat_type_img)
                0 -> getAppString(R.string.chat_type_video)
                5 -> getAppString(R.string.chat_type_voice)
                3 -> getAppString(R.string.chat_type_party)
                10 -> getAppString(R.string.chat_type_location)
                9 -> getAppString(R.string.chat_type_sticker)
                2 -> getAppString(R.string.chat_type_img)
                1, 4 -> snap.text_content
                6 -> {
                    val json = snap.json_content
                    // If json_content cannot be parsed, the result is null and the generic share
                    // label is used.
                    val jsonMessage = GsonUtils.fromJson2(json, ChatJsonMessage::class.java)
                    if (jsonMessage == null) {
                        getAppString(R.string.chat_type_share)
                    } else {
                        when (jsonMessage.type) {
                            1, 0 -> {
                                // Empty content, for example "", is replaced by the no-text label
                                // before it fills the share template.
                                val subContent = if (TextUtils.isEmpty(jsonMessage.content)) getAppString(R.string.chat_feed_link_no_text) else jsonMessage.content
                                CCApplication.getInstance().getString(R.string.chat_share_json, subContent)
                            }
                            2 -> {
                                getAppString(R.string.chat_type_space_invite)
                            }
                            else -> getAppString(R.string.chat_type_share)
                        }
                    }
                }
                else -> {
                    snap.text_content
                }
            }
        }

        fun getAppString(id: Int): String {
            // An unknown resource id makes getString throw rather than return an empty string.
            return CCApplication.getInstance().getString(id)
        }
    }
}
