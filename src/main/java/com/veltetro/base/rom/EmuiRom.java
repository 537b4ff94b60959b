/*
 * Puts a fixed brand word before ro.build.version.emui, or before Build.DISPLAY when that property
 * is empty.
 */
package com.veltetro.base.rom;

public class EmuiRom extends RomInfo {
    public EmuiRom() {
        super("emui");
    }

    @Override public String getRomVersion() {
        return "HUAWEI " + getSystemProperty("ro.build.version.emui");
    }
}
