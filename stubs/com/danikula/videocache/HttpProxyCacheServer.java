// Stand-in for AndroidVideoCache (com.danikula:videocache), which no registry serves: a video that
// is already cached in full under the app's cache folder is played from that file, any other url
// is handed back as it is.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class HttpProxyCacheServer {
    private final File cacheDir;

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    public String getProxyUrl(String url) {
        File cached = new File(cacheDir, Integer.toHexString(url.hashCode()));
        return cached.isFile() ? Uri.fromFile(cached).toString() : url;
    }
}
