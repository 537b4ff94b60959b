/*
 * Wraps one socket reply message and unpacks its payload into protobuf types through
 * ProtoConverter. The show methods read the shared CommonRsp payload and treat code 0 as success.
 * They raise toasts only when called on the main looper, except for the missing-reply toast in
 * showCommonRspMsg.
 */
package com.veltetro.profilemail.socket.rsp;

import android.os.Looper;
import android.text.TextUtils;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.profilemail.socketcmd.proto.ProtoConverter;
import com.veltetro.proto.base.AuvCommon;
import com.veltetro.proto.base.AuvMessage;
import com.google.protobuf.Message;

/**
 * socket返回包装
 */
public class SocketRsp {

    protected AuvMessage.Message message;

    public SocketRsp(AuvMessage.Message message) {
        this.message = message;
    }

    public AuvMessage.Message getMessage() {
        return message;
    }

    /**
     * 获取socket返回数据
     */
    public <T extends Message> T getRsp(Class<T> clazz) {
        if (message != null) {
            return ProtoConverter.unpackMessage(clazz, message.getMessageObject());
        }
        return null;
    }

    /**
     * 获取公共返回数据
     */
    public AuvCommon.CommonRsp getCommonRsp() {
        if (message != null) {
            return getRsp(AuvCommon.CommonRsp.class);
        }
        return null;
    }

    /**
     * 返回CommonRsp并显示msg
     */
    public boolean showCommonRspMsg() {
        // On the main thread, a non-empty server msg is toasted and then a generic success or
        // failure toast follows, so two toasts can appear. Off the main thread nothing is shown,
        // but the result is still code == 0.
        AuvCommon.CommonRsp rsp = getCommonRsp();
        if (rsp == null) {
            CommonUtils.showToastRes(R.string.operate_failure);
            return false;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (!TextUtils.isEmpty(rsp.getMsg())) {
                CommonUtils.showToast(rsp.getMsg());
            }
            if (rsp.getCode() != 0) {
                CommonUtils.showToastRes(R.string.operate_failure);
            } else {
                CommonUtils.showToastRes(R.string.operate_sucess);
            }
        }

        return rsp.getCode() == 0;
    }

    /**
     * 返回CommonRsp，code不为0时显示msg
     */
    public boolean showCommonRspFailMsg() {
        // Returns true for failure, the opposite sense of showCommonRspMsg: a missing CommonRsp
        // and a non-zero code both give true. Only the server msg is toasted, and never a success
        // toast.
        AuvCommon.CommonRsp rsp = getCommonRsp();
        if (rsp == null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                CommonUtils.showToastRes(R.string.operate_failure);
            }
            return true;
        }

        if (rsp.getCode() != 0) {
            if (!TextUtils.isEmpty(rsp.getMsg()) && Looper.getMainLooper() == Looper.myLooper()) {
                CommonUtils.showToast(rsp.getMsg());
            }
            return true;
        }

        return false;
    }
}
