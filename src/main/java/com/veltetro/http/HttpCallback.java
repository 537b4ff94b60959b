package com.veltetro.http;

import android.os.Looper;
import android.text.TextUtils;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.rsp.BaseResponse;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer for one API call. onStart runs on subscribe, onSuccess gets each reply, onFailure gets a
 * readable message for an error, and onEnd runs once after the call has finished either way. It is a
 * Disposable, so a screen can keep it and dispose it when it closes.
 */
public abstract class HttpCallback<T> extends DisposableObserver<T> {

    /** 0 while the call goes well; a failed reply's code, the HTTP status of a failed call, or -1. */
    protected int errorCode;

    @Override
    protected void onStart() {
    }

    @Override
    public void onNext(T t) {
        errorCode = t instanceof BaseResponse && isFailure((BaseResponse) t) ? ((BaseResponse) t).getCode() : 0;
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.logThrowable(e);
        errorCode = e instanceof retrofit2.HttpException ? ((retrofit2.HttpException) e).code() : -1;
        onFailure(messageOf(e));
        onEnd();
    }

    @Override
    public void onComplete() {
        onEnd();
    }

    public void onSuccess(T rsp) {
    }

    public void onFailure(String msg) {
    }

    public void onEnd() {
    }

    /** Whether the reply reports a failure: there is none, or its code is not 0. */
    public boolean isFailure(BaseResponse rsp) {
        return rsp == null || rsp.getCode() != BaseResponse.ERROR_SUCCESS;
    }

    public boolean isFailed(BaseResponse rsp) {
        return isFailure(rsp);
    }

    public boolean hasError(BaseResponse rsp) {
        return isFailure(rsp);
    }

    /** Like isFailure, and on the main thread shows the server's message of a failure. */
    public boolean isError(BaseResponse rsp) {
        boolean failed = isFailure(rsp);
        if (failed && rsp != null && !TextUtils.isEmpty(rsp.getMsg()) && Looper.myLooper() == Looper.getMainLooper()) {
            CommonUtils.showToast(rsp.getMsg());
        }
        return failed;
    }

    public boolean handleError(BaseResponse rsp) {
        return isError(rsp);
    }

    /** True for a failed reply, whose server message is shown (as SocketRsp.showCommonRspFailMsg does). */
    public boolean showCommonRspFailMsg(BaseResponse rsp) {
        if (!isFailure(rsp)) return false;
        showMessage(rsp);
        return true;
    }

    /** Shows the reply's message, if it has one, on the main thread (success or failure). */
    public void showMessage(BaseResponse rsp) {
        if (rsp != null && !TextUtils.isEmpty(rsp.getMsg()) && Looper.myLooper() == Looper.getMainLooper()) {
            CommonUtils.showToast(rsp.getMsg());
        }
    }

    /** The throwable's own message, or its class name when it has none. */
    public static String messageOf(Throwable e) {
        if (e == null) return "";
        String msg = e.getMessage();
        return msg == null || msg.isEmpty() ? e.getClass().getSimpleName() : msg;
    }
}
