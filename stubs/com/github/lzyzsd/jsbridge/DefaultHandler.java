// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): takes the page's messages that name no handler; it answers each with the data it got.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(data);
        }
    }
}
