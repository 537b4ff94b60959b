/*
 * Reports ro.build.display.id as the ROM version, or else Build.DISPLAY.
 */
package com.veltetro.base.rom;

public class FlymeRom extends RomInfo {
    public FlymeRom() {
        super("flyme");
    }

    @Override public String getRomVersion() {
        return getSystemProperty("ro.build.display.id");
    }
}
