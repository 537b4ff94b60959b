/*
 * Discards every emitted item, error and completion signal; subscribing it only leaves a
 * disposable handle on the stream.
 */
package com.veltetro.base.util;

public class EmptyObserver extends io.reactivex.observers.DisposableObserver {
    @Override
    public void onNext(Object o) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
