package com.veltetro.profilemail.ui.circle;

import com.veltetro.http.rsp.CommonRsp;

import e.a.k_2;
import e.a.o;

/**
 * Its subscribe hook emits nothing, so an observer never gets a value, an error or completion; the
 * constructor argument is ignored.
 */
class CreateCircleSloganRequest extends k_2<CommonRsp> {

  CreateCircleSloganRequest(CreateCircleSloganActivity createCircleSlogan) {
    super();
  }

  @Override
  protected void b(o<? super CommonRsp> observer) {
  }
}
