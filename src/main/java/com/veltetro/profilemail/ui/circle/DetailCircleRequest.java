package com.veltetro.profilemail.ui.circle;

import com.veltetro.http.rsp.CommonRsp;

import e.a.k_2;
import e.a.o;

/**
 * Its subscribe hook emits nothing and the activity argument is not kept.
 */
class DetailCircleRequest extends k_2<CommonRsp> {

  DetailCircleRequest(DetailCircleActivity detailCircle) {
    super();
  }

  @Override
  protected void b(o<? super CommonRsp> observer) {
  }
}
