/*
 * Per-ucode state for one video tile: the SurfaceView it renders into, a volume, an enable flag
 * and an avatar URL. equals and hashCode look only at ucode, so two instances with the same ucode
 * but different views count as the same entry in sets and maps.
 */
package com.veltetro.profilemail.ui.im.data;

import android.view.SurfaceView;

public class VideoStatusData {

    private SurfaceView surfaceView;
    private int volume;
    private boolean isEnable;
    private int ucode;
    private String avatarUrl;

    /**
     * The status flags are separate bits, 1 and 2, so both can be combined with OR into 3 and
     * tested with AND; 0 means neither is set.
     */
    public static final int DEFAULT_STATUS = 0;
    public static final int VIDEO_MUTED = 1;
    public static final int AUDIO_MUTED = 1 << 1;

    public static final int DEFAULT_VOLUME = 0;

    public VideoStatusData() {}

    public VideoStatusData(int ucode, SurfaceView view) {
        this.surfaceView = view;
        this.ucode = ucode;
    }

    @Override
    public int hashCode() {
        // Hashes only ucode, which keeps it consistent with equals.
        return new Long(ucode).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if(o == null || !(o instanceof VideoStatusData))
            return false;
        if(o == this) return true;
        VideoStatusData based = (VideoStatusData) o;
        return (ucode == based.ucode);
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public int getUcode() {
        return ucode;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setUcode(int ucode) {
        this.ucode = ucode;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        // The mask prints ucode as an unsigned value, so a ucode of -1 shows as 4294967295.
        return "VideoStatusData{" +
                "mUid=" + (ucode & 0xFFFFFFFFL) +
                ", mView=" + surfaceView +
                ", mVolume=" + volume +
                '}';
    }


}
