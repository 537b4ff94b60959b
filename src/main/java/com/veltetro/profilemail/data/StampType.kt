package com.veltetro.profilemail.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class StampType(
        val id: Long,
        val type: Int,
        val create_time: String,
        val name: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order id, type, create_time, name must match createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(id)
            writeInt(type)
            writeString(create_time)
            writeString(name)
        }
    }

    companion object CREATOR : Parcelable.Creator<StampType> {
        /**
         * readString can return null, which would fail the non-null create_time or name.
         */
        override fun createFromParcel(parcel: Parcel): StampType {
            parcel.run {
                return StampType(
                        readLong(),
                        readInt(),
                        readString(),
                        readString()
                )
            }
        }

        override fun newArray(size: Int): Array<StampType?> {
            return arrayOfNulls(size)
        }

    }
}
