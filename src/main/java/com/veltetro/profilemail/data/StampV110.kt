/*
 * Wraps a list of stamps with a version string and a version_change value for parcelling. The list
 * is written as a count followed by each Stamp's own writeToParcel, and read back by calling
 * Stamp.CREATOR that many times before the two trailing fields are read.
 */
package com.veltetro.profilemail.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

@SuppressLint("ParcelCreator")
data class StampV110(
        val records: ArrayList<Stamp>,
        val version_change: Int,
        val version: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            records.run {
                writeInt(size)
                for (s in this) {
                    s.writeToParcel(dest, 0)
                }
            }
            writeInt(version_change)
            writeString(version)

        }
    }

    companion object CREATOR : Parcelable.Creator<StampV110> {
        override fun createFromParcel(parcel: Parcel): StampV110 {
            parcel.run {
                var size = readInt()
                val recordsTemp = ArrayList<Stamp>(size)
                // A count of 0 gives an empty list. For a count of 3, three stamps are read, and
                // version_change and version come after them.
                while (size != 0) {
                    recordsTemp.add(Stamp.CREATOR.createFromParcel(parcel))
                    size--
                }
                return StampV110(
                        recordsTemp,
                        readInt(),
                        readString()!!,
                )
            }
        }

        override fun newArray(size: Int): Array<StampV110?> {
            return arrayOfNulls(size)
        }

    }
}
