/*
 * A Parcelable pair of today's reply count and a finish text, written and read as an Int and then
 * a nullable String.
 */
package com.veltetro.profilemail.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class LetterReplyCountData(
        var replied_count_today: Int = 0,
        var finish_text: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This field order must match the argument order read in createFromParcel below.
        dest.writeInt(replied_count_today)
        dest.writeString(finish_text)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LetterReplyCountData> = Creator()
    }

    class Creator : Parcelable.Creator<LetterReplyCountData> {
        override fun newArray(size: Int): Array<LetterReplyCountData?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): LetterReplyCountData {
            // Reads the Int first, then the String. readString returns null when null was written.
            return LetterReplyCountData(
                    source.readInt(),
                    source.readString()
            )
        }
    }
}
