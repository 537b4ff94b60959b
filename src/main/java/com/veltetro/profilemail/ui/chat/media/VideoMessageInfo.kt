package com.veltetro.profilemail.ui.chat.media

/**
 * 自定义视频消息
 */

class VideoMessageInfo {

    private var id: Long = 0
    private var duration: Long = 0
    private var timestamp: Long = 0
    private var videoPath: String = ""

    /**
     * The id and duration are not set here, so they stay 0.
     */
    constructor(timestamp: Long, videoPath: String) {
        this.timestamp = timestamp
        this.videoPath = videoPath;
    }

    /**
     * 返回时长
     */
    fun getDuration(): Long {
        return duration
    }

    /**
     * 产生时间
     */
    fun getTimestamp(): Long {
        return timestamp
    }

    fun getId(): Long {
        return id
    }

    /**
     * @return 视频文件路径
     */
    fun getVideoPath(): String {
        return videoPath
    }

    /**
     * The timestamp is not set here, so it stays 0.
     */
    constructor(id: Long, duration: Long, videoPath: String) {
        this.id = id
        this.duration = duration
        this.videoPath = videoPath;
    }

    /**
     * Only the path is set; the id, duration and timestamp all stay 0.
     */
    constructor(videoPath: String) {
        this.videoPath = videoPath;
    }

    // The chats build this as (spaceId, channelId, videoPath) or, for a letter chat box,
    // (chatboxId, videoPath); SnapManager reads the slots under those names.
    val spaceId: Long get() = id
    val channelId: Long get() = duration
    val chatboxId: Long get() = timestamp
}
