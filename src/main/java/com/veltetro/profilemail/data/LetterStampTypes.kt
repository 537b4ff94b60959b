/*
 * Holds a stamp catalogue version plus an optional list of stamp types, and moves them through a
 * Parcel. writeToParcel writes the version, then a 1/0 marker for whether the list exists, then
 * the size and each element. The private constructor reads them back in that exact order, so a
 * null list and an empty list stay distinct.
 */
package com.veltetro.profilemail.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

@SuppressLint("ParcelCreator")
data class LetterStampTypes(
    // 图鉴版本号
    var stamp_version: Int = 0,
    var stamp_type_list: List<StampType>?
) :Parcelable {
    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<LetterStampTypes> {

            override fun createFromParcel(source: Parcel) = LetterStampTypes(source)

            override fun newArray(size: Int): Array<LetterStampTypes?> {
                return arrayOfNulls(size)
            }
        }
    }
    private constructor(
        source: Parcel
    ) : this(
        source.readInt(),
        source.takeIf {  it.readInt() != 0 }?.let {
            val size = it.readInt()
            val  array = ArrayList<StampType>(size)
            // Counts down from size. For example, a size of 3 reads three StampType records back
            // to back from the same Parcel.
            var i = size
            while ( i != 0) {
                array.add(StampType.CREATOR.createFromParcel(source))
                i--
            }
            array
        })

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(stamp_version)
        val array = stamp_type_list
        if (array != null) {
            writeInt(1)
            writeInt(array.size)
            for (i in array) {
                i.writeToParcel(dest, describeContents())
            }
        } else {
            writeInt(0)
        }
    }
}
