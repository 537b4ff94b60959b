/*
 * Reports Build.DISPLAY after a fixed uppercase prefix and reads no property.
 */
package com.veltetro.base.rom;

public class VivoRom extends RomInfo {
    public VivoRom() {
        super("vivo");
    }

    @Override public String getRomVersion() {
        return "VIVO " + display;
    }
}
