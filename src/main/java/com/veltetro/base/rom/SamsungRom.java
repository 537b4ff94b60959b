/*
 * Reports Build.DISPLAY after a lowercase prefix word and reads no property.
 */
package com.veltetro.base.rom;

public class SamsungRom extends RomInfo {
    public SamsungRom() {
        super("samsung");
    }

    @Override public String getRomVersion() {
        return "samsung " + display;
    }
}
