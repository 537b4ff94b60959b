/*
 * Carries two integers, a new-letter flag and a stamp catalogue version, and moves them through an
 * Android Parcel. The private constructor reads has_new and then stamp_version, the same order
 * writeToParcel writes them, so the two must change together.
 */
package com.veltetro.profilemail.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class LetterIntRsp(
    // 来信提示   为1：显示来信提示
    var has_new: Int = 0,
    // 集邮图鉴版本号
    var stamp_version: Int = 0
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<LetterIntRsp> {

            override fun createFromParcel(source: Parcel) = LetterIntRsp(source)

            override fun newArray(size: Int): Array<LetterIntRsp?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * True only for exactly 1. Values such as 0, 2 or -1 all give false.
     */
    fun hasNewTip() : Boolean  = this.has_new == 1
    private constructor(
        source: Parcel
    ) : this(
        source.readInt(),
        source.readInt()
    )
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(has_new)
        writeInt(stamp_version)
    }
}
