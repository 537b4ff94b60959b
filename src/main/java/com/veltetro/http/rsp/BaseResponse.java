/*
 * Base class for server replies that carry an integer code and a message, with named constants for
 * known error codes. Reading the code through getCode detects an expired session (code 20) and
 * reports it to the application once per response object. Subclasses can override onSessionInvalid
 * to react differently. The Parcel constructor reads code and then msg.
 */
package com.veltetro.http.rsp;

import android.os.Parcel;

import com.veltetro.base.BaseApplication;

public class BaseResponse {

    public static final int OVERDUE_SESSION = 20;

    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_9000 = 9000; // 写操作失败
    public static final int ERROR_9001 = 9001; // 系统错误,服务异
    public static final int ERROR_9003 = 9003; // 请求超过限制
    public static final int ERROR_9004 = 9004; // 检测到数据被修改
    public static final int ERROR_9005 = 9005; // 不支持的payload数据
    public static final int ERROR_9006 = 9006; // 超过自定义UID申请次数
    public static final int ERROR_9007 = 9007; // UID格式不正确
    public static final int ERROR_9008 = 9008; // Payload没有数据
    public static final int ERROR_9009 = 9009; // 无与此号码关联的账号
    public static final int ERROR_9010 = 9010; // 密码错误
    public static final int ERROR_9011 = 9011; // 账号禁用
    public static final int ERROR_9012 = 9012; // 认证类型不支持
    public static final int ERROR_9013 = 9013; // 无效的审核状态
    public static final int ERROR_9014 = 9014; // 微信支付失败
    public static final int ERROR_9015 = 9015; // 应用宝订单生成失败
    /**
     * Guards getCode so the overdue callback fires at most once per instance, however often the
     * code is read.
     */
    private boolean overdueSended = false;

    protected int code;
    protected String msg;

    public int getCode() {
        // The side effect happens when the code is read, not in setCode, so a response whose code
        // is never read never reports the expired session.
        if (code == BaseResponse.OVERDUE_SESSION && !overdueSended) {
            overdueSended = true;
            onSessionInvalid();
        }
        return code;
    }

    public String getMsg() {
        return msg;
    }

    protected void onSessionInvalid() {
        BaseApplication.getInstance().onSessionOverdue();
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Reads an int and then a string, so the Parcel must have been written in that same order or
     * the fields come out shifted.
     */
    protected BaseResponse(Parcel in) {
        code = in.readInt();
        msg = in.readString();
    }

    public BaseResponse() {

    }

}
