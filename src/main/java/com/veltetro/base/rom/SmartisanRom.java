/*
 * Reports Build.DISPLAY unchanged as the ROM version and reads no property.
 */
package com.veltetro.base.rom;

public class SmartisanRom extends RomInfo {
    public SmartisanRom() {
        super("smartisan");
    }

    @Override public String getRomVersion() {
        return display;
    }
}
