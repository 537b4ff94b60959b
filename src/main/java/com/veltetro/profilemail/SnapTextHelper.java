package com.veltetro.profilemail;

import com.veltetro.profilemail.data.Snap;

/**
 * The one-line text of a snap, as a quote shows it: its own text for text snaps, else a bracketed
 * label of its kind (the same labels as the chat list preview).
 */
public class SnapTextHelper {

    public static String getDisplayText(Snap snap) {
        if (snap == null) {
            return "";
        }
        switch (snap.getType()) {
            case 1:
            case 4:
                return snap.getText_content() == null ? "" : snap.getText_content();
            case 3:
                return "[Party消息]";
            case 2:
            case 8:
                return "[图片消息]";
            case 0:
                return "[视频消息]";
            case 5:
                return "[语音消息]";
            case 9:
                return "[表情消息]";
            case 10:
                return "[地理位置]";
            case 6:
                return "[分享消息]";
            default:
                return "";
        }
    }
}
