package com.veltetro.http;

import com.veltetro.base.util.LogUtil;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer for one API call. onStart runs on subscribe, onSuccess gets each reply, onFailure gets a
 * readable message for an error, and onEnd runs once after the call has finished either way. It is a
 * Disposable, so a screen can keep it and dispose it when it closes.
 */
public abstract class HttpCallback<T> extends DisposableObserver<T> {

    @Override
    protected void onStart() {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.logThrowable(e);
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

    /** The throwable's own message, or its class name when it has none. */
    public static String messageOf(Throwable e) {
        if (e == null) return "";
        String msg = e.getMessage();
        return msg == null || msg.isEmpty() ? e.getClass().getSimpleName() : msg;
    }
}
