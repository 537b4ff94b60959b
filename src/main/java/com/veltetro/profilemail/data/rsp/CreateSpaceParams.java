/*
 * Bundles a Space and an Invite into one Parcelable; the Parcel constructor and writeToParcel
 * handle the two fields in the same order, space first and then invite, and CREATOR is how the
 * platform rebuilds an instance.
 */
package com.veltetro.profilemail.data.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.profilemail.data.Invite;
import com.veltetro.profilemail.data.Space;

public class CreateSpaceParams implements Parcelable {

    private Space space;
    private Invite invite;

    protected CreateSpaceParams(Parcel in) {
        space = in.readParcelable(Space.class.getClassLoader());
        // Reads must follow the write order in writeToParcel; swapping either side would hand the
        // Space data to the Invite reader.
        invite = in.readParcelable(Invite.class.getClassLoader());
    }

    public static final Creator<CreateSpaceParams> CREATOR = new Creator<CreateSpaceParams>() {
        @Override
        public CreateSpaceParams createFromParcel(Parcel in) {
            return new CreateSpaceParams(in);
        }

        @Override
        public CreateSpaceParams[] newArray(int size) {
            return new CreateSpaceParams[size];
        }
    };

    public Invite getInvite() {
        return invite;
    }

    public Space getSpace() {
        return space;
    }

    public void setInvite(Invite invite) {
        this.invite = invite;
    }

    public void setSpace(Space space) {
        this.space = space;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Either field may be null here; writeParcelable records the null and the matching read
        // returns null.
        parcel.writeParcelable(space, i);
        parcel.writeParcelable(invite, i);
    }

}
