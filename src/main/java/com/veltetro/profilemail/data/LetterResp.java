/*
 * Wraps a single Letter so the whole response can be passed as a Parcelable. The letter is nested
 * with writeParcelable and restored with readParcelable.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LetterResp implements Parcelable {
    private Letter letter;

    public Letter getLetter() {
        return letter;
    }

    public void setLetter(Letter letter) {
        this.letter = letter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.letter, flags);
    }

    protected LetterResp(Parcel in) {
        // The Letter class loader lets the Parcel find Letter's CREATOR; a null letter written by
        // writeParcelable comes back as null.
        this.letter = in.readParcelable(Letter.class.getClassLoader());
    }

    public static final Creator<LetterResp> CREATOR = new Creator<LetterResp>() {
        @Override
        public LetterResp createFromParcel(Parcel source) {
            return new LetterResp(source);
        }

        @Override
        public LetterResp[] newArray(int size) {
            return new LetterResp[size];
        }
    };
}
