/*
 * Wraps a single Channel so it can cross Android Parcel boundaries; the Parcel constructor,
 * reached through CREATOR, reads back exactly the one Parcelable that writeToParcel writes.
 */
package com.veltetro.profilemail.data.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.profilemail.data.Channel;

public class ChannelParams implements Parcelable {

    private Channel channel;

    protected ChannelParams(Parcel in) {
        // The Channel class loader lets the parcel find Channel's own creator while unpacking, and
        // a null channel written by writeToParcel reads back as null.
        channel = in.readParcelable(Channel.class.getClassLoader());
    }

    public static final Creator<ChannelParams> CREATOR = new Creator<ChannelParams>() {
        @Override
        public ChannelParams createFromParcel(Parcel in) {
            return new ChannelParams(in);
        }

        @Override
        public ChannelParams[] newArray(int size) {
            return new ChannelParams[size];
        }
    };

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(channel, i);
    }

}
