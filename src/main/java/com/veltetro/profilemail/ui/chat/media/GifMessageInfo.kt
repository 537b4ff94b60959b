package com.veltetro.profilemail.ui.chat.media

/**
 * 自定GIF消息
 *
 */

class GifMessageInfo(private val id: Long, private val width: Long, private val height: Long, private val fileSize: Long, private val gifUrl: String,
                     private val frameCount: Int, private val loopCount: Int) {

    /**
     * @return GIF消息的宽度
     */
    fun getWidth(): Long {
        return width
    }

    /**
     * @return GIF消息的高度
     */
    fun getHeight(): Long {
        return height
    }

    /**
     * 返回GIF消息的大小
     */
    fun getFileSize(): Long {
        return fileSize
    }

    /**
     * 返回Gif消息的地址

     * @return 地址
     */
    fun getGifUrl(): String {
        return gifUrl
    }

    /**
     * 返回GIF图片的loop圈数
     */
    fun getLoopCount(): Int {
        return loopCount
    }

    /**
     * Every field is fixed at construction and this class has no setters, so a changed GIF needs a
     * new instance.
     */
    fun getId(): Long {
        return id
    }

    /**
     * 返回GIF图片的总帧数
     */
    fun getFrameCount(): Int {
        // Frame and loop counts are stored exactly as given; nothing here checks them.
        return frameCount
    }

    // The chats build this as (spaceId, channelId, chatboxId, imgId, imgUrl, width, height);
    // SnapManager reads the slots under those names.
    val spaceId: Long get() = id
    val channelId: Long get() = width
    val chatboxId: Long get() = height
    val imgId: Long get() = fileSize
    val imgUrl: String get() = gifUrl
    val imgWidth: Int get() = frameCount
    val imgHeight: Int get() = loopCount
}
