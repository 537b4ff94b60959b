// Stand-in for JMLink (cn.jiguang.jmlinksdk): outcome of the check for a link that was waiting for the app.
package cn.jiguang.jmlinksdk.api;

public interface YYBCallback {
    void onSuccess();

    void onFailed();
}
