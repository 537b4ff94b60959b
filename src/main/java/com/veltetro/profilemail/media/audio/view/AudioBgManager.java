/*
 * Supplies the list of background music tracks. It unpacks a bundled asset zip into the app's
 * audio_bg files folder and parses its res.json into a list sorted by id. A stored resource
 * version controls reuse: the constructor deletes the zip and res.json unless version 3 is
 * recorded, and the background unpack records 3 once res.json exists. prepare starts that unpack
 * when res.json is missing or empty, and getBgList loads the list from the file on first need.
 */
package com.veltetro.profilemail.media.audio.view;

import android.content.Context;
import android.text.TextUtils;

import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.ZipUtils;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.data.AudioBg;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioBgManager {
    /**
     * Copy-on-write so readers can iterate the returned list while the unpack thread refills it.
     */
    private CopyOnWriteArrayList<AudioBg> bgList = new CopyOnWriteArrayList<>();
    private static AudioBgManager instance;
    private Context context;

    /**
     * Keeps prepare from starting a second unpack thread while one is running.
     */
    private boolean downloading = false;

    private AudioBgManager(Context context) {
        // The application context is kept, so the singleton does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
        clearOldRes();
    }

    private File getResFile() {
        return new File(getResDir(), "res.json");
    }

    private boolean isResReady() {
        File file = getResFile();
        return file.exists() && file.length() > 0;
    }

    private synchronized List<AudioBg> loadFromFile() {
        String json = FileUtils.readFileToString(getResFile().getAbsolutePath());
        // Empty file contents leave the current list unchanged, while a JSON error after the clear
        // leaves it empty.
        if (TextUtils.isEmpty(json)) {
            return bgList;
        }
        try {
            bgList.clear();
            List<AudioBg> list = CommonUtils.fromJsonArray(json, AudioBg[].class);
            sortBgList(list);
            bgList.addAll(list);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return bgList;
    }

    private void downloadRes() {
        if (downloading) {
            return;
        }
        downloading = true;
        new Thread() {
            @Override
            public void run() {
                String res_name = "record_music_res.zip";
                File zip = new File(getResDir(), res_name);
                // The asset is copied only when no zip is present; clearOldRes deletes an old zip
                // so a new copy is made.
                if (!zip.exists()) {
                    FileUtils.copyAsset(context, res_name, zip.getAbsolutePath());
                }
                ZipUtils.unzip(context, zip, getResDir());
                if (getResFile().exists()) {
                    loadFromFile();
                    // The version is saved only after res.json appears, so a failed unpack is
                    // tried again by the next prepare.
                    AppPrefs.saveFeedTextBgResVersion(3);
                }
                downloading = false;
            }
        }.start();
    }

    private void clearOldRes() {
        if (AppPrefs.getFeedTextBgResVersion() != 3) {
            String res_name = "record_music_res.zip";
            File zip = new File(getResDir(), res_name);
            if (zip.exists()) {
                zip.delete();
            }
            File resFile = getResFile();
            if (resFile.exists()) {
                resFile.delete();
            }
        }
    }

    private File getResDir() {
        File resPath = new File(context.getFilesDir(), "audio_bg");
        if (!resPath.exists()) {
            resPath.mkdirs();
        }
        return resPath;
    }

    public void prepare() {
        if (!isResReady()) {
            downloadRes();
        }
    }

    public synchronized static AudioBgManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioBgManager(context);
        }
        return instance;
    }

    public List<AudioBg> getBgList() {
        // Loads from disk only while the list is empty, so before the unpack finishes this can
        // return an empty list.
        if (bgList.isEmpty()) {
            loadFromFile();
        }
        LogUtil.logDebugDefault("getTextBgData:" + bgList.size());
        return bgList;
    }

    private void sortBgList(List<AudioBg> list) {
        Collections.sort(list, (o1, o2) -> {
            // Null entries go to the end, and the rest are ordered by ascending id.
            if (o1 == null) return 1;
            if (o2 == null) return -1;
            return o1.id - o2.id;
        });
    }

    /**
     * 根据名字获取文件绝对路径
     */
    public String getFilePath(String name){
        // The path is built without checking that the file exists.
        File file = new File(getResDir(),name);
        return file.getAbsolutePath();
    }

}
