/*
 * Pairs a chatbox id with one video path, both set by the constructor, and lets all three fields
 * be changed through setters. video_id is not a constructor argument, so it stays 0 until
 * setVideo_id is called.
 */
package com.veltetro.profilemail.ui.im.data;

public class ImVideoMessage {

    private long chatboxId ;// 聊天盒子的ID
    private String videoPath ; // 视频路径
    private long video_id;

    public ImVideoMessage(long chatboxId, String videoPath) {
        this.chatboxId = chatboxId;
        this.videoPath = videoPath;
    }

    public long getChatboxId() {
        return chatboxId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public long getVideo_id() {
        return video_id;
    }

    public void setChatboxId(long chatboxId) {
        this.chatboxId = chatboxId;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }
}
