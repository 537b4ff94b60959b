/*
 * Declares an RxJava Observable typed to CommonRsp; its constructor takes the circle detail
 * activity but stores no reference to it.
 */
package com.veltetro.profilemail.ui.circle;

import com.veltetro.http.rsp.CommonRsp;

import io.reactivex.Observable;
import io.reactivex.Observer;

class DetailCircleRequest extends Observable<CommonRsp> {

  DetailCircleRequest(DetailCircleActivity detailCircle) {
    super();
  }

  @Override
  protected void subscribeActual(Observer<? super CommonRsp> observer) {
  }
}
