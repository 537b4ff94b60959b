/*
 * Holds one letter as a Parcelable data class whose snake_case fields each map to one server
 * field, plus a helper that turns its text and attached picture into one markup string.
 * writeToParcel and Creator.createFromParcel are the two halves of one byte layout, so they must
 * read and write the same fields in the same order. Nested stamp and background records go through
 * a presence flag and Stamp's own parcel code, while image and voice go through writeParcelable.
 * Properties declared in the class body are outside this layout and outside the data class equals
 * and copy.
 */
package com.veltetro.profilemail.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.veltetro.base.BaseApplication
import com.veltetro.base.util.DensityUtil
import com.veltetro.lightyear.R

@SuppressLint("ParcelCreator")
data class Letter(
    var id: Long = 0,
    var uid: Long = 0,
    var root_id: Long = 0,
    var sender_uid: Long = 0,
    var receiver_uid: Long = 0,
    var title: String? = "",
    var content: String? = "",
    var gender: Int = 0,
    var type: Int = 0,
    var stamp_id: Long = 0,
    var create_time: Long = 0,
    var background_id: Long = 0,
    var plate_type: Int = 0,

    var status: Int = 0,

    var img_id: Long = 0,
    var img_path: String? = "",

    var creator_name: String? = "",

    var receiver_name: String? = "",

    var unread_count: Int = 0,
    var readed_person_count: Int = 0,
    var replied_person_count: Int = 0,
    var stamp: Stamp? = null,
    var background: Stamp? = null,
    var image: ImageInfo? = null,
    var me_send: Int = 0,
    var voice: Voice? = null,
    var voice_id:Long = 0,
    var local_id:Long = 0,
    var is_mine: Int = 0,
    var avatar_url: String? = "",
    var constellation: String? = "",
    var birthday: String? = "",
    var letter_type: Int = 0,
    var age_section:String? = "",
    // The server's notice for a letter that is shown as a warning (e.g. deleted), in place of its content
    var alert_msg: String? = ""


) : Parcelable {

    /**
     * Declared in the body, not the primary constructor, so these three values are left out of
     * equals, hashCode, toString and copy, and are never written to the parcel: a parceled copy
     * comes back with 0, 0 and false.
     */
    var showType: Int = 0
    var totalCount: Int = 0
    var isShowHead: Boolean = false

    companion object {
        const val LETTER_WRITER_MODE_EMPTY = 0  //空模式
        const val LETTER_WRITER_MODE_TEXT_IMG = 1 //纯有文本或者是文本+小图模式
        const val LETTER_WRITER_MODE_OLD_TEXT_IMG = 2 //旧的文本+小图模式
        const val LETTER_WRITER_MODE_LARGE_IMG = 3 //有大图
        const val LETTER_WRITER_MODE_OLD_VERTICAL = 4 //旧版本的竖排
        const val LETTER_WRITER_MODE_VERTICAL = 5 //竖排
        const val LETTER_WRITER_MODE_VOICE = 6 //语音模式

        @JvmField
        val CREATOR = Creator()
    }

    /**
     * Each secondary constructor starts from the all-defaults primary constructor and sets only
     * its own fields; this one and the next differ only by the second argument being a String or
     * an Int.
     */
    constructor(type: Int, name: String) : this() {
        this.type = type
        this.creator_name = name
    }

    constructor(showType: Int, totalCount: Int) : this() {
        this.showType = showType
        this.totalCount = totalCount
    }

    constructor(plate_type: Int) : this() {
        this.plate_type = plate_type
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a present image whose img_url is null or "" still
     * counts as no picture.
     */
    fun endWithimg(): Boolean {
        return image != null && !TextUtils.isEmpty(image?.img_url)
    }

    /**
     * A null content becomes empty text. For example, content "Hi" with no usable image returns
     * "Hi", and with one it returns "Hi" followed by the emoji tag, the view_pic string and the
     * styled suffix.
     */
    fun getContentWithImg(): String {

        val sb = StringBuilder()
        sb.append(content ?: "")
        // The picture marker is appended only after the text, so it always ends the string.
        if (endWithimg()) {
            sb.append(" ")
            // The emoji size is 14dp converted to pixels for the current screen density, so the
            // marker scales with the display.
            sb.append("<emoji src=\"${R.mipmap.ic_picture_flag}\" size=\"${DensityUtil.dpToPx(
                BaseApplication.getInstance(),
                14f
            )}\" />")
            sb.append(" @")
            sb.append(BaseApplication.getInstance().getString(R.string.view_pic))
            sb.append("(1:0:0:0:0:FF8282FF:0) ")
        }
        return sb.toString()
    }

    /**
     * Only the exact value 1 counts as mine; 0 or any other number gives false.
     */
    val isMyCretor: Boolean
        get() = is_mine == 1

    /**
     * The stamp that the letter layouts (since 1.1.7) draw in the corner: the letter's own stamp.
     */
    fun getStamp_v117(): Stamp? = stamp

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(uid)
        parcel.writeLong(root_id)
        parcel.writeLong(sender_uid)
        parcel.writeLong(receiver_uid)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeInt(gender)
        parcel.writeInt(type)
        parcel.writeLong(stamp_id)
        parcel.writeLong(create_time)
        parcel.writeLong(background_id)
        parcel.writeInt(plate_type)
        parcel.writeInt(status)
        parcel.writeLong(img_id)
        parcel.writeString(img_path)
        parcel.writeString(creator_name)
        parcel.writeString(receiver_name)
        parcel.writeInt(unread_count)
        parcel.writeInt(readed_person_count)
        parcel.writeInt(replied_person_count)
        // A 1 or 0 flag is written before the stamp so that the reader knows whether any Stamp
        // bytes follow; for 0 nothing else is written for this field.
        if(stamp != null){
            parcel.writeInt(1)
            stamp?.writeToParcel(parcel,0)
        }else{
            parcel.writeInt(0)
        }
        if(background != null){
            parcel.writeInt(1)
            background?.writeToParcel(parcel,0)
        }else{
            parcel.writeInt(0)
        }
        // writeParcelable records the class and handles null on its own, so no flag is needed
        // here; the reader must use a class loader that can find ImageInfo.
        parcel.writeParcelable(image,flags)
        parcel.writeInt(me_send)
        parcel.writeParcelable(voice,flags)
        parcel.writeLong(voice_id)
        parcel.writeLong(local_id)
        parcel.writeInt(is_mine)
        parcel.writeString(avatar_url)
        parcel.writeString(constellation)
        parcel.writeString(birthday)
        parcel.writeInt(letter_type)
        parcel.writeString(age_section)
        parcel.writeString(alert_msg)
    }

    /**
     * Letter holds no file descriptors, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator :  Parcelable.Creator<Letter> {
        override fun createFromParcel(parcel: Parcel): Letter {
            // Kotlin evaluates named arguments in the order they are written at the call site, so
            // this list is the read order and must match the order in writeToParcel exactly.
            return Letter(
               id = parcel.readLong(),
                uid = parcel.readLong(),
                root_id = parcel.readLong(),
                sender_uid = parcel.readLong(),
                receiver_uid = parcel.readLong(),
                title = parcel.readString(),
                content = parcel.readString(),
                gender = parcel.readInt(),
                type = parcel.readInt(),
                stamp_id = parcel.readLong(),
                create_time = parcel.readLong(),
                background_id = parcel.readLong(),
                plate_type = parcel.readInt(),
                status = parcel.readInt(),
                img_id = parcel.readLong(),
                img_path = parcel.readString(),
                creator_name = parcel.readString(),
                receiver_name = parcel.readString(),
                unread_count = parcel.readInt(),
                readed_person_count = parcel.readInt(),
                replied_person_count = parcel.readInt(),
                stamp =if(parcel.readInt() == 0) null else Stamp.CREATOR.createFromParcel(parcel),
                background = if(parcel.readInt() == 0) null else Stamp.CREATOR.createFromParcel(parcel),
                image = parcel.readParcelable<ImageInfo>(Letter::class.java.classLoader),
                me_send = parcel.readInt(),
                voice = parcel.readParcelable<Voice>(Letter::class.java.classLoader),
                voice_id = parcel.readLong(),
                local_id = parcel.readLong(),
                is_mine = parcel.readInt(),
                avatar_url = parcel.readString(),
                constellation = parcel.readString(),
                birthday = parcel.readString(),
                letter_type = parcel.readInt(),
                age_section = parcel.readString(),
                alert_msg = parcel.readString()
            )
        }

        /**
         * Returns an array of nulls that the framework fills when it unparcels a Letter array.
         */
        override fun newArray(size: Int): Array<Letter?> {
            return arrayOfNulls(size)
        }

    }

}
