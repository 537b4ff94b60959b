/*
 * Pairs a chatbox id with a list of image paths. The list reference is stored and returned as
 * given, so later changes the caller makes to that list show through getImgPaths.
 */
package com.veltetro.profilemail.ui.im.data;

import java.util.List;

/**
 * 图片消息信息
 */
public class ImImageMessage {

    private long chatboxId ;// 聊天盒子的ID
    private List<String> imgPaths ; // 图片的路径列表

    public ImImageMessage(long chatboxId, List<String> imgPaths) {
        this.chatboxId = chatboxId;
        this.imgPaths = imgPaths;
    }

    public long getChatboxId() {
        return chatboxId;
    }

    public List<String> getImgPaths() {
        return imgPaths;
    }

    public void setChatboxId(long chatboxId) {
        this.chatboxId = chatboxId;
    }

    public void setImgPaths(List<String> imgPaths) {
        this.imgPaths = imgPaths;
    }
}
