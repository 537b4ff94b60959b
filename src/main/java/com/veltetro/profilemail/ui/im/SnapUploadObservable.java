/*
 * An Observable of CommonRsp that uploadImages returns from its flatMap for each transfer event.
 */
package com.veltetro.profilemail.ui.im;

import com.veltetro.http.rsp.CommonRsp;

import io.reactivex.Observable;
import io.reactivex.Observer;

class SnapUploadObservable extends Observable<CommonRsp> {
    SnapUploadObservable(ImMessageThread owner) {
    }

    @Override
    protected void subscribeActual(Observer<? super CommonRsp> observer) {
    }
}
