/*
 * Bundles a registration response, made of a count, an optional Stamp, a text and an optional
 * Letter, so it can travel in a Parcel. Writer and reader walk the fields in the same order: Int,
 * flagged Stamp, String, flagged Letter. Each nullable Parcelable is preceded by 1 when present
 * and 0 when null.
 */
package com.veltetro.profilemail.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class RegistraionLetterRsp(
        var writed: Int = 0,
        var register_stamp: Stamp? = null,
        var register_text: String? = null,
        var register: Letter? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(writed)
        // Without the flag, createFromParcel could not tell whether Stamp fields follow or whether
        // the next value is already the text.
        when {
            register_stamp != null -> {
                dest.writeInt(1)
                register_stamp!!.writeToParcel(dest, 0)
            }
            else -> {
                dest.writeInt(0)
            }
        }

        dest.writeString(register_text)

        when {
            register != null -> {
                dest.writeInt(1)
                register!!.writeToParcel(dest, 0)
            }
            else -> {
                dest.writeInt(0)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegistraionLetterRsp> = Creator()
    }

    class Creator : Parcelable.Creator<RegistraionLetterRsp> {
        override fun newArray(size: Int): Array<RegistraionLetterRsp?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): RegistraionLetterRsp {
            return RegistraionLetterRsp(
                    source.readInt(),
                    when (source.readInt()) {
                        0 -> null
                        else -> Stamp.CREATOR.createFromParcel(source)
                    },
                    source.readString(),
                    when (source.readInt()) {
                        0 -> null
                        else -> Letter.CREATOR.createFromParcel(source)
                    }
            )
        }
    }
}
