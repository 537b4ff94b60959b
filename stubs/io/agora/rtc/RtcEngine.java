// Stand-in for Agora's RTC engine (io.agora.rtc.RtcEngine): the real one runs only on a device with its
// native libraries, and its voice service can't be had here. It sends and plays no sound: it keeps the
// state it is given (the channel it joined, audio and video on or off, the camera in use) and reports it back.
package io.agora.rtc;

public class RtcEngine {
    private String channel;
    private boolean audioEnabled = true;
    private boolean videoEnabled;
    private boolean frontCamera = true;

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        channel = channelName;
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        return 0;
    }

    public int enableAudio() {
        audioEnabled = true;
        return 0;
    }

    public int disableAudio() {
        audioEnabled = false;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    /** The channel joined, or null outside one. */
    public String getChannel() {
        return channel;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }
}
