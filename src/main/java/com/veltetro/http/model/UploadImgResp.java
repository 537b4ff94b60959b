/*
 * Wraps an image upload reply with a code, a message and the image. It does not extend
 * BaseResponse, so getCode here never triggers session-overdue handling.
 */
package com.veltetro.http.model;

public class UploadImgResp {
    protected int code;
    protected String msg;
    private HttpImage img;

    public int getCode() {
        return code;
    }

    public HttpImage getData() {
        return img;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(HttpImage img) {
        this.img = img;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
