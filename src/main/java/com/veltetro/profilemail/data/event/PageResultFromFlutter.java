/*
 * Carries a page name, an integer result code and an arguments string, all public fields set
 * together by the constructor.
 */
package com.veltetro.profilemail.data.event;

public class PageResultFromFlutter {
    public String page;
    public int resultCode;
    public String arguments;

    public PageResultFromFlutter(String page, int resultCode, String arguments) {
        this.page = page;
        this.resultCode = resultCode;
        this.arguments = arguments;
    }
}
