// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): receives the reply to a message.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
