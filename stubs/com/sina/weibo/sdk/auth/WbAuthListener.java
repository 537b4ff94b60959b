// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), a sign-in and share service that cannot be had here: receives the outcome of a sign-in.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
