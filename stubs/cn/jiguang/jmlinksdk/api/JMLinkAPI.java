// Stand-in for JMLink (cn.jiguang.jmlinksdk), a deep-link service that can't be had here. Handlers
// are registered under a key; router(uri) sends a link such as lightyear://feed?f=12 to the handler
// registered for its host (or, failing that, its first path segment) with the query parameters as
// its map, and to the default handler when no key matches. A link routed before any handler exists
// waits; deferredRouter and checkYYB route the waiting link.
package cn.jiguang.jmlinksdk.api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class JMLinkAPI {
    private static final JMLinkAPI instance = new JMLinkAPI();

    private final Map<String, JMLinkCallback> handlers = new HashMap<>();
    private JMLinkCallback defaultHandler;
    private Uri pending;
    private boolean debug;

    public static JMLinkAPI getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void register(String key, JMLinkCallback callback) {
        handlers.put(key, callback);
    }

    public void registerDefault(JMLinkCallback callback) {
        defaultHandler = callback;
    }

    public void router(Uri uri) {
        if (uri == null) {
            return;
        }
        if (handlers.isEmpty() && defaultHandler == null) {
            pending = uri;
            return;
        }
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        JMLinkCallback handler = uri.getHost() == null ? null : handlers.get(uri.getHost());
        if (handler == null && !uri.getPathSegments().isEmpty()) {
            handler = handlers.get(uri.getPathSegments().get(0));
        }
        if (handler == null) {
            handler = defaultHandler;
        }
        if (debug) {
            Log.d("JMLink", "route " + uri + " -> " + (handler == null ? "nothing" : "handler"));
        }
        if (handler != null) {
            handler.execute(params, uri);
        }
    }

    /** Routes a link that arrived before the handlers were registered. */
    public void deferredRouter() {
        Uri uri = pending;
        pending = null;
        router(uri);
    }

    /** Reports success after routing a waiting link, failure when none waits. */
    public void checkYYB(YYBCallback callback) {
        if (pending != null) {
            deferredRouter();
            callback.onSuccess();
        } else {
            callback.onFailed();
        }
    }
}
