/*
 * Pairs an obtained-stamp count with an optional Stamp list for Parcel transfer. The layout is the
 * count, then a 1/0 presence marker, then the list size and each element. The constructor and
 * writeToParcel must keep this order in step.
 */
package com.veltetro.profilemail.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

@SuppressLint("ParcelCreator")
data class ObtainStampData (
     val obtain_count: Int,
     var obtain_stamps: List<Stamp>? = null
) : Parcelable{
    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ObtainStampData> {

            override fun createFromParcel(source: Parcel) = ObtainStampData(source)

            override fun newArray(size: Int): Array<ObtainStampData?> {
                return arrayOfNulls(size)
            }
        }
    }

    private constructor(source: Parcel) : this(
        source.readInt(),
        if (source.readInt() != 0) {
            ArrayList<Stamp>().apply {
                // The size is read inside apply, after the marker. For example, a size of 2 reads
                // two Stamp records in order.
                var i = source.readInt()
                while (i != 0) {
                    this.add(Stamp.CREATOR.createFromParcel(source))
                    i--
                }
            }
        } else {
            null
        }
    )

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(obtain_count)
        val array = obtain_stamps
        if (array != null) {
            writeInt(1)
            // The size is written just before the elements, so the reader knows how many Stamp
            // records follow.
            writeInt(array.size)
            for (i in array) {
                i.writeToParcel(dest,describeContents())
            }
        } else {
            writeInt(0)
        }
    }
}
