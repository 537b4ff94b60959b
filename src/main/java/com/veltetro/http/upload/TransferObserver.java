/*
 * Routes each TransferEvent to a subclass hook: success goes to onSuccess2, progress to
 * onProgress, and any other kind is dropped. onComplete and onError both finish with onEnd.
 * onError first shows a fixed failure string as a toast, but only on the main thread.
 */
package com.veltetro.http.upload;

import android.os.Looper;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.R;

public abstract class TransferObserver extends io.reactivex.observers.DisposableObserver<TransferEvent> {

    @Override
    public void onNext(TransferEvent event) {

        if (event.getEvent() == TransferEvent.UPLOAD_SUCCESS) {
            onSuccess2(event);

        } else if (event.getEvent() == TransferEvent.UPLOAD_PROGRESS) {
            onProgress(event);
        }
    }

    public abstract void onSuccess2(TransferEvent event);

    @Override
    public void onComplete() {
        LogUtil.logDebug("lzf", "UpDownloadObserver onComplete");
        onEnd();
    }

    public void onProgress(TransferEvent event) {
    }

    public void onFailure(String msg) {
        // A failure reported from a background thread shows no toast.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            CommonUtils.showToast(msg);
        }
    }

    public void onEnd() {

    }


    @Override
    public void onError(Throwable e) {
        // The Throwable's own text, such as "404:Not Found", is not shown; only the download_fail
        // string is.
        onFailure(BaseApplication.getInstance().getString(R.string.download_fail));
        LogUtil.logDebug("lzf", "onError");
        onEnd();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }
}
