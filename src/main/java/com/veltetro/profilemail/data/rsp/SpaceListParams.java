/*
 * Parcelable wrapper for a list of Space objects; writeToParcel writes it as a typed list and the
 * Parcel constructor, called through CREATOR, rebuilds it with Space.CREATOR.
 */
package com.veltetro.profilemail.data.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.profilemail.data.Space;

import java.util.List;

public class SpaceListParams implements Parcelable {

    private List<Space> spaces;

    protected SpaceListParams(Parcel in) {
        // createTypedArrayList pairs with writeTypedList, giving back a new ArrayList, or null if
        // a null list was written.
        spaces = in.createTypedArrayList(Space.CREATOR);
    }

    public static final Creator<SpaceListParams> CREATOR = new Creator<SpaceListParams>() {
        @Override
        public SpaceListParams createFromParcel(Parcel in) {
            return new SpaceListParams(in);
        }

        @Override
        public SpaceListParams[] newArray(int size) {
            return new SpaceListParams[size];
        }
    };

    public List<Space> getSpaces() {
        return spaces;
    }

    public void setSpaces(List<Space> spaces) {
        this.spaces = spaces;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(spaces);
    }

}
