package com.veltetro.profilemail.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class StampType(
        val id: Long,
        val type: Int,
        val create_time: String,
        val name: String,
        // 1 = the current user has gotten stamps of this type
        val is_get: Int = 0,
        // 1 = the type has stamps the user has not seen yet (red dot on its tab)
        val is_new: Int = 0
) : Parcelable {

    val isGottenType: Boolean
        get() = is_get == 1

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order id, type, create_time, name, is_get, is_new must match createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(id)
            writeInt(type)
            writeString(create_time)
            writeString(name)
            writeInt(is_get)
            writeInt(is_new)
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
                        readString() ?: "",
                        readString() ?: "",
                        readInt(),
                        readInt()
                )
            }
        }

        override fun newArray(size: Int): Array<StampType?> {
            return arrayOfNulls(size)
        }

    }
}
