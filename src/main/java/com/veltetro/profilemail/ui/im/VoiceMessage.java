/*
 * Carries a recorded voice clip's chatbox id and url to ImMessageThread, which copies its fields
 * into a type 5 snap.
 */
package com.veltetro.profilemail.ui.im;

public class VoiceMessage {

    private long chatboxId;
    /**
     * The constructor sets only the chatbox id and url, so voiceId and duration read 0.
     */
    private long voiceId;
    private int duration;
    private String url;

    public VoiceMessage(long chatboxId, String path) {
        this.chatboxId = chatboxId;
        this.url = path;
    }

    public long getChatboxId() {
        return chatboxId;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getUrl() {
        return url;
    }

    public long getVoiceId() {
        return this.voiceId;
    }
}
