/*
 * Reports Build.DISPLAY after a fixed prefix word and reads no property.
 */
package com.veltetro.base.rom;

public class OppoRom extends RomInfo {
    public OppoRom() {
        super("oppo");
    }

    @Override public String getRomVersion() {
        return "OPPO " + display;
    }
}
