/*
 * Observes a generic common response, passing it to isError on success and keeping the base
 * behavior otherwise.
 */
package com.veltetro.profilemail.ui.chat

import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp

class SnapCommonRspObserver internal constructor() : HttpCallback<CommonRsp<*>>() {
    override fun onSuccess(userCommonRsp: CommonRsp<*>) {
        this.isError(userCommonRsp)
    }

    override fun onEnd() {
        super.onEnd()
    }
}
