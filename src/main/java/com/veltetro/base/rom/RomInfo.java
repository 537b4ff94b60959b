/*
 * Base for the ROM detectors. isAvailable passes romName to
 * com.veltetro.base.util.RomInfo.outputContains, and each subclass's getRomVersion either reads a
 * build property or uses Build.DISPLAY.
 */
package com.veltetro.base.rom;

import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;

public abstract class RomInfo {

    static final String display = Build.DISPLAY;
    String romName;

    public RomInfo(String romName) {
        this.romName = romName;
    }

    public boolean isAvailable() {
        return com.veltetro.base.util.RomInfo.outputContains(romName);
    }

    /**
     * Reloads the properties through BuildPropUtil on every call; an empty value and an
     * IOException both give Build.DISPLAY.
     */
    String getSystemProperty(String key) {
        try {
            String r = com.veltetro.base.util.BuildPropUtil.load().getProperty(key);
            if (TextUtils.isEmpty(r)) {
                return display;
            }
            return r;
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return display;
    }

    public abstract String getRomVersion();
}
