/*
 * Wraps a nullable list of Letter objects, defaulting to null, so it can pass through a Parcel. It
 * uses the same flag, count and items layout as LetterList.
 */
package com.veltetro.profilemail.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class LetterListData(
        var letters: List<Letter>? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        when {
            // The leading 1 tells the reader that a count and that many Letter records follow; a
            // null list writes only 0.
            letters != null -> {
                dest.writeInt(1)
                letters!!.size.let {
                    dest.writeInt(it)
                    letters!!.forEach { model ->
                        model.writeToParcel(dest, 0)
                    }
                }
            }
            else -> {
                dest.writeInt(0)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LetterListData> = Creator()
    }

    class Creator : Parcelable.Creator<LetterListData> {
        override fun newArray(size: Int): Array<LetterListData?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): LetterListData {
            return LetterListData(
                    when (source.readInt()) {
                        // Only a zero flag means null. Any other value is taken as the presence
                        // marker and is followed by the count read next.
                        0 -> null
                        else -> source.readInt().let {
                            mutableListOf<Letter>().apply {
                                for (i in 0 until it) {
                                    // Each Letter.CREATOR call must consume exactly what
                                    // Letter.writeToParcel wrote, or every later item is read from
                                    // the wrong place.
                                    add(Letter.CREATOR.createFromParcel(source))
                                }
                            }
                        }
                    }
            )
        }
    }
}
