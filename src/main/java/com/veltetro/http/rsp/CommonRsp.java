/*
 * Generic reply whose data payload is typed as T, alongside BaseResponse's code and message.
 */
package com.veltetro.http.rsp;

public class CommonRsp<T> extends BaseResponse {

    protected T data;

    public T getData() {
        return data;
    }


}
