// Stand-in for AndroidVideoCache (com.danikula.videocache): hands back the URL a video can be played
// from. A video that is already cached is served from its local file; otherwise the original URL is
// given back and the video is cached in the background for the next time.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Until a video is fully cached, this stub hands back the remote URL unchanged and downloads the
 * whole file on one background thread, with no limit on the cache size. AndroidVideoCache instead
 * returns a local proxy address that streams the video and caches it at the same time, and trims
 * its cache to a size limit (512 MB by default).
 */
public class HttpProxyCacheServer {
    private final File cacheDir;
    private final Set<String> loading = new HashSet<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public HttpProxyCacheServer(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        cacheDir = new File(base, "video-cache");
    }

    public String getProxyUrl(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        File cached = cacheFile(url);
        if (cached.isFile() && cached.length() > 0) {
            return Uri.fromFile(cached).toString();
        }
        cacheInBackground(url, cached);
        return url;
    }

    private synchronized void cacheInBackground(final String url, final File target) {
        if (!loading.add(url)) {
            return;
        }
        executor.execute(() -> {
            File partial = new File(target.getPath() + ".download");
            try {
                cacheDir.mkdirs();
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[16384];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                if (!partial.renameTo(target)) {
                    partial.delete();
                }
            } catch (IOException e) {
                partial.delete();
            } finally {
                synchronized (HttpProxyCacheServer.this) {
                    loading.remove(url);
                }
            }
        });
    }

    private File cacheFile(String url) {
        String name;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes())) {
                hex.append(String.format("%02x", b));
            }
            name = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            name = Integer.toHexString(url.hashCode());
        }
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot >= 0 && path.length() - dot <= 5) {
            name += path.substring(dot);
        }
        return new File(cacheDir, name);
    }
}
