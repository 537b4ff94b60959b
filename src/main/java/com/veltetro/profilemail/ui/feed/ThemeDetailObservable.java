/*
 * Declares an RxJava Observable of a common response wrapping a string-to-string map, created from
 * a theme detail activity.
 */
package com.veltetro.profilemail.ui.feed;

import com.veltetro.http.rsp.CommonRsp;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.Map;

class ThemeDetailObservable extends Observable<CommonRsp<Map<String, String>>> {

    ThemeDetailObservable(ThemeDetailActivity onDataFinish) {
    }

    @Override
    protected void subscribeActual(Observer<? super CommonRsp<Map<String, String>>> observer) {

    }
}
