/*
 * Adapts an RxJava DisposableObserver into success, failure and end callbacks. Each non-null item
 * goes to onSuccess, while a null item or a stream error sends the app's network-error string to
 * onFailure. onEnd runs after both completion and error.
 */
package com.veltetro.profilemail.socket.rsp;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.LogUtil;

import io.reactivex.observers.DisposableObserver;

public abstract class SocketCommonObserver<T> extends DisposableObserver<T> {
    @Override
    public void onComplete() {
        LogUtil.logDebug("tester", "onComplete");
        onEnd();
    }

    @Override
    public void onError(Throwable e) {
        onFailure(BaseApplication.getInstance().getString(R.string.app_net_error));
        LogUtil.logDebug("tester", "onError");
        onEnd();
    }

    @Override
    public void onNext(T t) {
        // A null item is treated as a failure, so onSuccess never receives null.
        if (t != null) {
            onSuccess(t);
        } else {
            onFailure(BaseApplication.getInstance().getString(R.string.app_net_error));
        }
    }

    public void onFailure(String error) {

    }

    public abstract void onSuccess(T t);

    public void onEnd() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
