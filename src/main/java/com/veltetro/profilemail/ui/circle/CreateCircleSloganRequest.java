/*
 * Declares an RxJava Observable typed to CommonRsp; its constructor takes the slogan-creation
 * activity but keeps no reference to it.
 */
package com.veltetro.profilemail.ui.circle;

import com.veltetro.http.rsp.CommonRsp;

import io.reactivex.Observable;
import io.reactivex.Observer;

class CreateCircleSloganRequest extends Observable<CommonRsp> {

  CreateCircleSloganRequest(CreateCircleSloganActivity createCircleSlogan) {
    super();
  }

  @Override
  protected void subscribeActual(Observer<? super CommonRsp> observer) {
  }
}
