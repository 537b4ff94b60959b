/*
 * Carries a single letter id in a public field that the constructor sets.
 */
package com.veltetro.profilemail.data.event;

/**
 * Description : 邮件下一步点击事件
 */
public class LetterNextEvent {

    public long letterid;
    public LetterNextEvent(long letterid) {
        this.letterid = letterid;
    }
}
