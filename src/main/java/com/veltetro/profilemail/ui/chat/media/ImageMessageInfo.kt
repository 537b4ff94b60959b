package com.veltetro.profilemail.ui.chat.media

/**
 * 自定义图片消息
 *
 */

class ImageMessageInfo {

    private var id: Long = 0
    private var size: Long = 0
    private var timestamp: Long = 0
    private var imgPaths: ArrayList<String> = ArrayList()

    /**
     * 图片的大小
     */
    fun getSize(): Long {
        return size
    }

    /**
     * 产生时间的时间戳
     */
    fun getTimestamp(): Long {
        return timestamp;
    }

    /**
     * 图片路径
     */
    fun getImgPaths(): ArrayList<String> {
        // This is the same list the constructor received, so edits made by a caller show up here.
        return imgPaths;
    }

    fun getId(): Long {
        return id;
    }

    /**
     * The id and size are not set here, so they stay 0.
     */
    constructor(timestamp: Long, imgPaths: ArrayList<String>) {
        this.timestamp = timestamp;
        this.imgPaths = imgPaths;
    }

    /**
     * Only the paths are set; the id, size and timestamp all stay 0.
     */
    constructor(imgPaths: ArrayList<String>) {
        this.imgPaths = imgPaths;
    }

    constructor(id: Long, size: Long, imgPaths: ArrayList<String>) {
        this.id = id
        this.size = size
        this.imgPaths = imgPaths
    }

    // The chats build this as (spaceId, channelId, imgPaths) or, for a letter chat box,
    // (chatboxId, imgPaths); SnapManager reads the slots under those names.
    val spaceId: Long get() = id
    val channelId: Long get() = size
    val chatboxId: Long get() = timestamp
}
