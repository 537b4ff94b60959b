/*
 * Reports Build.DISPLAY unchanged as the ROM version and reads no property.
 */
package com.veltetro.base.rom;

public class LeRom extends RomInfo {
    public LeRom() {
        super("le");
    }

    @Override public String getRomVersion() {
        return display;
    }
}
