/*
 * Callback for the add-routine-task request; its success handler does nothing.
 */
package com.veltetro.profilemail.ui.task.adapter

import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp

class AddRoutineTaskCallback : HttpCallback<CommonRsp<Any>>() {
    override fun onSuccess(rsp: CommonRsp<Any>) {
    }
}
