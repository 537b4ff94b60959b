package com.veltetro.profilemail.ui.circle;

import com.veltetro.http.rsp.CommonRsp;

import e.a.k_2;
import e.a.o;

/**
 * Subscribing to it produces no events; the activity passed in is ignored.
 */
class EditCircleProfileRequest extends k_2<CommonRsp> {

  EditCircleProfileRequest(EditCircleProfileActivity editCircleProfileActivity) {
    super();
  }

  @Override
  protected void b(o<? super CommonRsp> observer) {
  }
}
