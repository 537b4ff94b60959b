/*
 * Keeps emoji data unpacked from a bundled zip in the app's emoji directory and serves it from
 * memory as a category list sorted by id and a name-to-emoji map. On construction it compares a
 * version stored in app preferences with VERSION and deletes the zip and array config when they
 * differ. updateAllEmojiRes either rereads the two JSON files or, when the array config is missing
 * or empty, copies the zip from assets and unzips it on a worker thread, then loads the data and
 * records the version. The getters reload from disk whenever their in-memory data is empty.
 */
package com.ralnovo.fun.emojilibs;

import android.content.Context;
import android.text.TextUtils;

import com.ralnovo.fun.emojilibs.emoji.LavaEmoji;
import com.ralnovo.fun.emojilibs.emoji.LavaEmojiCategory;
import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.ZipUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EmojiResManager {

    private static final String CONFIG_FILE_NANME = "chat_emoji_array.json";

    private static final String CONFIG_FILE_NANME_MAP = "chat_emoji_dic.json";

    private static final String EMOJI_RES_NAME = "chat_emoji_res.zip";

    private static final int VERSION = 1;

    private Context mContext;

    private static EmojiResManager instance;

    /**
     * A copy-on-write list, because the worker thread refills it while callers may be iterating
     * the instance returned by getEmojiCategorys.
     */
    private CopyOnWriteArrayList<LavaEmojiCategory> mEmojiResData = new CopyOnWriteArrayList<>();

    private Map<String, LavaEmoji> mEmojiResMap = new HashMap<>();

    /**
     * Keeps a second extraction thread from starting while one runs; that thread clears it when it
     * finishes.
     */
    private boolean isCloudQueryingEmoji = false;

    public static synchronized EmojiResManager getInstance(Context context){
        if (instance == null) {
            instance = new EmojiResManager(context);
        }
        return instance;
    }

    private EmojiResManager(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold a
        // shorter-lived context.
        mContext = context.getApplicationContext();
        checkTextBgResVersion();
    }

    private boolean isDataDirResOkay() {
        File file = getConfigFile();
        // A zero-length config counts as missing, which sends updateAllEmojiRes down the
        // extraction path.
        return file.exists() && file.length() > 0;
    }

    private void checkTextBgResVersion() {
        // The stored value defaults to 0, so a first run never matches VERSION and clears any
        // leftover files; the version is written only after an extraction yields a config file.
        if (getEmojiResVersion() != VERSION) {
            File resFile = new File(FileUtils.getEmojiDir(mContext), EMOJI_RES_NAME);
            if (resFile.exists()) {
                resFile.delete();
            }
            File configFile = getConfigFile();
            if (configFile.exists()) {
                configFile.delete();
            }
        }
    }

    private static int getEmojiResVersion() {
        return BaseApplication.getInstance().getAppPreferences().getInt("lava_emoji_res_version", 0);
    }

    private static void setEmojiResVersion(int version) {
        BaseApplication.getInstance().getAppPreferences().edit().putInt("lava_emoji_res_version", version).apply();
    }

    private File getConfigFile() {
        return new File(FileUtils.getEmojiDir(mContext), CONFIG_FILE_NANME);
    }

    private void sortResData(List<LavaEmojiCategory> list) {
        // Orders by id descending with nulls first: for ids 3 and 7 the comparator returns 7 - 3 =
        // 4, so 7 sorts before 3.
        Collections.sort(list, (first, second) -> {
            if (first == null) {
                return -1;
            } else if (second == null) {
                return 1;
            } else {
                return second.getId() - first.getId();
            }
        });
    }

    private void queryEmojiCategorys() {
        File file = getConfigFile();
        String text = FileUtils.readFileToString(file.getAbsolutePath());
        if (!TextUtils.isEmpty(text)) {
            try {
                // Cleared before parsing, so a parse failure leaves the list empty rather than
                // stale; an empty or unreadable file skips this block and keeps the current list.
                mEmojiResData.clear();
                List<LavaEmojiCategory> categoryList = GsonUtils.fromJsonToList(text, LavaEmojiCategory[].class);
                if (categoryList != null) {
                    sortResData(categoryList);
                    mEmojiResData.addAll(categoryList);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        String mapConfig = FileUtils.readFileToString(getConfigMapFile().getAbsolutePath());
        if (!TextUtils.isEmpty(text)) {
            try {
                Map<String, LavaEmoji> map = new Gson().fromJson(mapConfig, new TypeToken<Map<String, LavaEmoji>>() {}.getType());
                if (map != null ) {
                    // The map is replaced whole, never merged, so names absent from the new file
                    // stop resolving.
                    mEmojiResMap = map;
                } else {
                    mEmojiResMap = new HashMap<>();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void queryTextBgEmojiData() {
        if (isCloudQueryingEmoji) {
            return;
        }
        isCloudQueryingEmoji = true;
        new Thread() {
            @Override
            public void run() {
                File file = new File(FileUtils.getEmojiDir(mContext), EMOJI_RES_NAME);
                if (!file.exists()) {
                    // The asset is copied only when no zip exists yet; later runs unzip the copy
                    // already on disk.
                    FileUtils.copyAsset(mContext, EMOJI_RES_NAME, file.getAbsolutePath());
                }
                ZipUtils.unzip(mContext, file, FileUtils.getEmojiDir(mContext));
                // Loading and recording the version wait for the unzipped config to exist, so a
                // failed unzip leaves the old version in place and the files are cleared again on
                // the next construction.
                if (getConfigFile().exists()) {
                    queryEmojiCategorys();
                    setEmojiResVersion(VERSION);
                }
                isCloudQueryingEmoji = false;
            }
        }.start();
    }

    public List<LavaEmojiCategory> getEmojiCategorys() {
        // An empty list triggers a synchronous disk read on the calling thread; the live shared
        // list is returned, so callers see later reloads.
        if (mEmojiResData.isEmpty()) {
            queryEmojiCategorys();
        }
        LogUtil.logDebugDefault("getTextBgData:" + mEmojiResData.size());
        return mEmojiResData;
    }

    public String getResRealPath(String fileName) {
        return new File(FileUtils.getEmojiDir(mContext), fileName).getAbsolutePath();
    }

    public void updateAllEmojiRes() {
        if (!isDataDirResOkay()) {
            queryTextBgEmojiData();
        } else {
            queryEmojiCategorys();
        }
    }

    public LavaEmoji geItemByEmojiName(String name) {
        if (mEmojiResMap == null || mEmojiResMap.isEmpty()) {
            queryEmojiCategorys();
        }
        // Gives null for a name absent from the dictionary file.
        return mEmojiResMap.get(name);
    }

    private File getConfigMapFile() {
        return new File(FileUtils.getEmojiDir(mContext), CONFIG_FILE_NANME_MAP);
    }
}
