package com.veltetro.profilemail.ui.chat.media

/**
 * 自定义语音消息
 */
class VoiceMessageInfo {
    private var id: Long = 0
    private var duration: Long = 0
    private var createTime: Long = 0
    private var voicePath: String = ""
    /**
     * No constructor sets status or size, so both always read 0.
     */
    private var status: Int = 0
    private var size: Long = 0

    /**
     * The createTime is not set here, so getTimestamp returns 0.
     */
    constructor(id: Long, duration: Long, voicePath: String) {
        this.id = id
        this.duration = duration
        this.voicePath = voicePath;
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
        return createTime
    }

    fun getStatus(): Int {
        return status
    }

    fun getId(): Long {
        return id
    }

    fun getSize(): Long {
        return size
    }

    /**
     * @return 语音文件路径
     */
    fun getVoicePath(): String {
        return voicePath
    }

    /**
     * Only this constructor sets createTime; the id and duration stay 0.
     */
    constructor(createTime: Long, voicePath: String) {
        this.createTime = createTime
        this.voicePath = voicePath;
    }

    constructor(voicePath: String) {
        this.voicePath = voicePath;
    }

    // The chats build this as (spaceId, channelId, voicePath) or, for a letter chat box,
    // (chatboxId, voicePath); SnapManager reads the slots under those names.
    val spaceId: Long get() = id
    val channelId: Long get() = duration
    val chatboxId: Long get() = createTime
    val voiceUrl: String get() = voicePath
    // For SnapManager the voice id and duration travel in the size and status slots.
    val voiceId: Long get() = size
    val voiceDuration: Int get() = status
}
