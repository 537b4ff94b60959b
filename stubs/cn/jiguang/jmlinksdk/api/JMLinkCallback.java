// Stand-in for JMLink (cn.jiguang.jmlinksdk): a handler that a routed link reaches, with the link's parameters.
package cn.jiguang.jmlinksdk.api;

import android.net.Uri;

import java.util.Map;

public interface JMLinkCallback {
    void execute(Map<String, String> paramMap, Uri uri);
}
