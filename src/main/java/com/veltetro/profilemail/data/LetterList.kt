/*
 * Sends an optional list of Letter objects through an Android Parcel by hand. writeToParcel writes
 * a presence flag, then the count, then each Letter in order. Creator.createFromParcel reads the
 * same fields back in the same order, so the two must change together.
 */
package com.veltetro.profilemail.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class LetterList(
        var list: List<Letter>?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        when {
            // A non-null list is written as 1, the size, then each Letter. For example, two
            // letters give 1, 2, Letter, Letter.
            list != null -> {
                dest.writeInt(1)
                list!!.size.let {
                    dest.writeInt(it)
                    list!!.forEach { model ->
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
        val CREATOR: Parcelable.Creator<LetterList> = Creator()
    }

    class Creator : Parcelable.Creator<LetterList> {
        override fun newArray(size: Int): Array<LetterList?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): LetterList {
            return LetterList(
                    when (source.readInt()) {
                        // A zero flag gives back a null list. An empty list was written as 1 then
                        // 0, so it comes back as an empty list, not null.
                        0 -> null
                        else -> source.readInt().let {
                            mutableListOf<Letter>().apply {
                                for (i in 0 until it) {
                                    add(Letter.CREATOR.createFromParcel(source))
                                }
                            }
                        }
                    }
            )
        }
    }
}
