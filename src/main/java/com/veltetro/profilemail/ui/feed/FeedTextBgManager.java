/*
 * Provides the list of text backgrounds described in res.json inside the emoji directory.
 * ensureRes checks whether that file is present and non-empty, and if not, a background thread
 * copies the bundled feed_res.zip asset into the directory, unzips it and loads the list. The
 * resource version stored in preferences is set to 2 after loading succeeds. When the stored
 * version differs, the constructor deletes the old zip and json, so the next ensureRes unpacks
 * again. Lookups load the list lazily, sorted by id from high to low.
 */
package com.veltetro.profilemail.ui.feed;

import android.content.Context;
import android.text.TextUtils;

import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.ZipUtils;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.data.FeedTextBg;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedTextBgManager {
    /**
     * Copy-on-write, so callers can iterate the returned list while the unzip thread refills it.
     */
    private CopyOnWriteArrayList<FeedTextBg> textBgs = new CopyOnWriteArrayList<>();
    private Context context;
    private static FeedTextBgManager instance;
    private boolean downloading = false;

    private FeedTextBgManager(Context context) {
        // Only the application context is kept, because the singleton lives as long as the
        // process.
        this.context = context.getApplicationContext();
        clearOldRes();
    }

    private File getResJsonFile() {
        return new File(FileUtils.getEmojiDir(context), "res.json");
    }

    private boolean hasResJson() {
        File file = getResJsonFile();
        return file.exists() && file.length() > 0;
    }

    /**
     * The list is cleared before parsing, so malformed JSON leaves it empty; an empty or
     * unreadable file leaves the current list untouched.
     */
    private synchronized List<FeedTextBg> loadResJson() {
        String json = FileUtils.readFileToString(getResJsonFile().getAbsolutePath());
        if (!TextUtils.isEmpty(json)) {
            try {
                this.textBgs.clear();
                List<FeedTextBg> list = CommonUtils.fromJsonArray(json, FeedTextBg[].class);
                sortBgs(list);
                this.textBgs.addAll(list);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return this.textBgs;
    }

    private void downloadRes() {
        // Re-entry guard: a second call while the thread is running returns at once.
        if (downloading) return;
        downloading = true;
        new Thread() {
            @Override
            public void run() {
                File file = new File(FileUtils.getEmojiDir(context), "feed_res.zip");
                // An existing zip is reused; clearOldRes deletes it on a version change, so a new
                // copy is made.
                if (!file.exists()) {
                    FileUtils.copyAsset(context, "feed_res.zip", file.getAbsolutePath());
                }
                ZipUtils.unzip(context, file, FileUtils.getEmojiDir(context));
                if (getResJsonFile().exists()) {
                    loadResJson();
                    AppPrefs.saveFeedTextBgResVersion(2);
                }
                downloading = false;
            }
        }.start();
    }

    private void clearOldRes() {
        int version = AppPrefs.getFeedTextBgResVersion();
        if (version != 2) {
            File file = new File(FileUtils.getEmojiDir(context), "feed_res.zip");
            if (file.exists()) {
                file.delete();
            }
            file = getResJsonFile();
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public void ensureRes() {
        if (!hasResJson()) {
            downloadRes();
        }
    }

    public static synchronized FeedTextBgManager getInstance(Context context) {
        if (instance == null) {
            instance = new FeedTextBgManager(context);
        }
        return instance;
    }

    public List<FeedTextBg> getTextBgs() {
        if (textBgs.isEmpty()) {
            loadResJson();
        }
        LogUtil.logDebugDefault("getTextBgData:" + textBgs.size());
        return this.textBgs;
    }

    private void sortBgs(List<FeedTextBg> list) {
        // Null entries sort first, and the rest sort by descending id: 3, 7, 5 becomes 7, 5, 3.
        Collections.sort(list, (o1, o2) -> {
            if (o1 == null) return -1;
            if (o2 == null) return 1;
            return o2.getId() - o1.getId();
        });
    }

    public FeedTextBg getTextBg(long id) {
        // Called for its side effect of loading the list when it is empty; returns null when no
        // entry matches the id.
        getTextBgs();
        for (FeedTextBg bg : textBgs) {
            if (bg.getId() == id) {
                return bg;
            }
        }
        return null;
    }

    /**
     * Resolves a name inside the emoji directory without checking that the file exists.
     */
    public String getResPath(String fileName) {
        return new File(FileUtils.getEmojiDir(context), fileName).getAbsolutePath();
    }
}
